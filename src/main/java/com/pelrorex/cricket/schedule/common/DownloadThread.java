/*
 * Background thread that downloads the schedule file, parses it, and on a non-empty result
 * replaces MemoryStore.gameList; an empty parse deletes the file instead.
 */
package com.pelrorex.cricket.schedule.common;

import android.content.Context;
import android.os.AsyncTask;

import com.pelrorex.cricket.schedule.net.Download;
import com.pelrorex.cricket.utils.LogUtil;

import java.io.File;
import java.util.List;

public class DownloadThread extends Thread{

	private Context mContext;
	private String mFilename;
	/**
	 * Volatile so a cancel call from another thread is visible to this thread without locking.
	 */
	public volatile boolean isStop = false;
	private static final String TAG = "DownloadThread";
	private File mMainXmlFile;
	
	public DownloadThread(Context cnxt, String fname, File mainXmlFile)
	{
		mContext = cnxt;
		mFilename = fname;
		mMainXmlFile = mainXmlFile;
	}
	@Override
	public void run() {
		LogUtil.log(TAG,"Threas has been started");
		String yqlUrl = MemoryStore.getScheduleUrl(mContext);
		// File.lastModified gives 0 when the file is absent, so the before and after log lines
		// show whether the download wrote it.
		LogUtil.log(TAG,"Last Modified time before download " + mMainXmlFile.lastModified());
		// Download.downloadMainXML takes an AsyncTask; the DummyTask passed here is only
		// constructed, never executed.
		AsyncTask<Void, Integer, Void> task  = new DummyTask();
		boolean isSuccessFull = Download.downloadMainXML(mContext, yqlUrl, mFilename,this,task );
		
		LogUtil.log(TAG,"Last Modified time after download " + mMainXmlFile.lastModified());
		LogUtil.log(TAG,"Download attempt in background was " + isSuccessFull);
		if(isSuccessFull)
		{
			List<Game> gameList = YqlParser.getGameListFromMainXml(mContext,"mainYqlXml"); 
			YqlParser.assignTeamIconAndDisplayNameToList(gameList);
			// An empty parse leaves the old in-memory list in place and deletes the file.
			if(gameList.size() == 0)
			{
				//TODO: Inform user about it.
				mMainXmlFile.delete();
			}
			else
			{
				MemoryStore.gameList = gameList;
			}
		}
		
	}
	
	public void cancel()
	{
		isStop = true;
	}

}
