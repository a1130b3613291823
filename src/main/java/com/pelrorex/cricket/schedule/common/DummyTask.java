/*
 * AsyncTask whose background work does nothing and returns null.
 */
package com.pelrorex.cricket.schedule.common;

import android.os.AsyncTask;

public class DummyTask extends AsyncTask<Void, Integer, Void>
{

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
}
