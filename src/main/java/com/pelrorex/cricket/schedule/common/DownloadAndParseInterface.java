/*
 * Contract for fetching and parsing the game list, given a context and task.
 */
package com.pelrorex.cricket.schedule.common;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public interface DownloadAndParseInterface {

	List<Game> getGameList(Context context, AsyncTask task);
}
