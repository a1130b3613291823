package com.pelrorex.cricket.schedule.common;

import android.content.Context;
import android.os.AsyncTask;

import com.pelrorex.cricket.schedule.net.Download;
import com.pelrorex.cricket.utils.DateFormatterUtils;
import com.pelrorex.cricket.utils.FileCopyUtility;
import com.pelrorex.cricket.utils.LogUtil;

import java.io.File;
import java.util.List;

/**
 * Loads games from a cached query result file, downloading it again when it is missing or more
 * than a month old.
 */
public class YqlImpl implements DownloadAndParseInterface
{
    private static final String TAG = "YqlImpl";
    /**
     * This method will download the main list of games if needed, then parse the file
     * and return the list of games
     */

    public List<Game> getGameList(Context context, AsyncTask task)
    {
	List<Game> gameList;
	// check if file exist & file creation date is greater than a month old or not
	String fileName = "mainYqlXml";
	// The parser call below reads this same file.
	String filePath = context.getFilesDir().getPath() + "/" + fileName;
	File mainXmlFile = new File(filePath);
	boolean isFileExist = mainXmlFile.exists();
	LogUtil.log(TAG, "Does file exist " + isFileExist);
	// With no usable file, the download blocks before parsing; otherwise the existing file is
	// parsed now and refreshed by a background thread.
	if (!(mainXmlFile.exists()) || DateFormatterUtils.isDateDiffGreaterThanMonth(mainXmlFile.lastModified(), System.currentTimeMillis()))
	{
	    // download the main file immediately before parsing
	    LogUtil.log(TAG, "Need to download the file immediately");
	    final String url = MemoryStore.getScheduleUrl(context);
	    // This thread is never started; it is only passed to the download call, with isStop
	    // cleared.
	    DownloadThread thread = new DownloadThread(null, null, null);
	    thread.isStop = false;
	    boolean isSuccess = Download.downloadMainXML(context, url, fileName, thread, task);
	    LogUtil.log(TAG, "Download attempt was " + isSuccess);
	}
	else
	{
	    LogUtil.log(TAG, "Start Download in a thread in background");
	    DownloadThread thread = new DownloadThread(context, fileName, mainXmlFile);
	    // Stored so other code can reach the running refresh thread.
	    MemoryStore.downloadThread = thread;
	    thread.start();
	}
	LogUtil.log(TAG, "Start Parsing  with file size " + mainXmlFile.length());
	// The background refresh rewrites this same file through FileCopyUtility, whose lock keeps it
	// from doing so while the file is parsed.
	synchronized (FileCopyUtility.class)
	{
	    gameList = YqlParser.getGameListFromMainXml(context, fileName);
	}
	
	YqlParser.assignTeamIconAndDisplayNameToList(gameList);
	LogUtil.log(TAG, "Parsig done with file size and gameList as " + mainXmlFile.length() + " " + gameList);
	// An empty parse deletes the file, forcing a fresh download on the next launch.
	if (gameList.size() == 0)// empty
	{
	    mainXmlFile.delete();
	}
	return gameList;
    }

}
