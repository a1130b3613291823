package com.pelrorex.cricket.utils;

import android.util.Log;

/**
 * Writes to Android's log; each line carries the number that LoadingActivity draws on each launch.
 */
public class LogUtil {

	/**
	 * This stays 0 until it is set, so lines logged before that carry 0.
	 */
	public static int random;

	public static void log(String tag, String msg) {
		Log.d(tag, random + " " + msg);
	}
}
