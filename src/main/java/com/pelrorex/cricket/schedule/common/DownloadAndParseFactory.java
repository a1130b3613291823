package com.pelrorex.cricket.schedule.common;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Single place that picks the download and parse implementation; callers see only the interface.
 */
public class DownloadAndParseFactory {

	/**
	 * Downloads and parses the game list using the YQL implementation.
	 */
	public List<Game> getGameList(Context context, AsyncTask task)
	{
		// A new implementation instance is made on every call.
		DownloadAndParseInterface impl = new YqlImpl();
		return impl.getGameList(context,task);
	}
}
