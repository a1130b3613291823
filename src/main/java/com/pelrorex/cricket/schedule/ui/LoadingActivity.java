/*
 * Splash screen that starts the game-list download and decides where to go once it finishes.
 * onCreate seeds LogUtil.random, sets the title font, records the start time in MemoryStore and
 * runs a LoadViewTask. The task fetches the games on a worker thread and stores them in
 * MemoryStore.gameList. Back on the UI thread it either opens UserOption or offers a retry dialog.
 * mShouldCancel is shared by the task and onDestroy: it is cleared only on a successful hand-off,
 * so leaving for UserOption does not cancel MemoryStore.downloadThread.
 */
package com.pelrorex.cricket.schedule.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.DownloadAndParseFactory;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.utils.DateFormatterUtils;
import com.pelrorex.cricket.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * This activity handles download and parsing the XML's form YQL api.
 * A AsyncTask is executed to do the job.
 *
 */
public class LoadingActivity extends Activity{
	
    LoadingActivity mActivityInstance = null;
    private static final String TAG = "YqlImpl";
    /**
     * While true, onDestroy cancels MemoryStore.downloadThread; only the successful path in
     * onPostExecute sets it to false.
     */
    private boolean mShouldCancel = true;
    
    LoadViewTask mLoadViewTask = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mActivityInstance = this;
	Random random = new Random();
	mShouldCancel = true;
	random.setSeed(System.currentTimeMillis());
	// nextInt(1000) gives a value from 0 to 999 inclusive.
	LogUtil.random = random.nextInt(1000);
	setContentView(R.layout.loading);
	
	boolean fromNotification = false;
	// A missing intent or extras counts as a normal launch, not one from a notification.
	if(getIntent()!=null && getIntent().getExtras()!=null)
	    fromNotification = getIntent().getExtras().getBoolean(Constants.LAUNCH_USING_NOTIFICATION, false);
	if(fromNotification){
		AnalyticsApplication.getInstance().sendEvent(Constants.CATEGORY_NOTIFICATION_CLICK,
	    		Constants.ACTION_LAUNCHED_USING_NOTIFICATION, null, -1);
	}
	TextView titleView = (TextView) findViewById(R.id.custom_title);
	Typeface type = Typeface.createFromAsset(getAssets(),"fonts/candice.ttf");
	titleView.setTypeface(type);
	LogUtil.log(TAG, "+++++++++++++++ Starting Cricket Fixture +++++++++++++++");
	MemoryStore.loadingStartTime = System.currentTimeMillis();
	mLoadViewTask = new LoadViewTask(this);
	mLoadViewTask.execute();

    } 
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Both the shared download thread and the current task are stopped, unless the task already
	// handed off to UserOption.
	if((MemoryStore.downloadThread != null && mShouldCancel)){
		MemoryStore.downloadThread.cancel();
	}
	if(mLoadViewTask!=null){
	    // cancel(true) may also interrupt the worker thread if doInBackground is still running.
	    mLoadViewTask.cancel(true);
	}
    }
    
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
	   
	   LoadingActivity activity;
	    public LoadViewTask(LoadingActivity loadingActivity) {
		// The weak reference is used only for the isFinishing checks before touching the UI; the
		// strong activity field is still passed on when the task is retried.
		loadingActivityWeakRef = new WeakReference<LoadingActivity>(loadingActivity);
		this.activity = loadingActivity;
	    }

	    private final WeakReference<LoadingActivity> loadingActivityWeakRef;

	    @Override
	    // can use UI thread here
	    protected void onPreExecute() {
	    }

	    @Override
	    // automatically done on worker thread (separate from UI thread)
	    protected Void doInBackground(final Void... args) {
		LogUtil.log(TAG, "Do in Background started");
		DownloadAndParseFactory downloadFactory = new DownloadAndParseFactory();
		// The factory gets both the activity and this task.
		List<Game> gameList = downloadFactory.getGameList(mActivityInstance, this);
		// Written on the worker thread and read back in onPostExecute on the UI thread.
		MemoryStore.gameList = gameList;
		return null;
	    }

	    @Override
	    // can use UI thread here
	    protected void onPostExecute(final Void unused) {
		String filename = "mainYqlXml";
		// If the cached file is missing, File.lastModified returns 0, and that 0 is what the age
		// check receives.
		String filePath = mActivityInstance.getFilesDir().getPath() + "/" + filename;
		File mainXmlFile = new File(filePath);
		// The retry dialog is shown when there are no games or when DateFormatterUtils judges the
		// cached XML older than a month; otherwise the app continues.
		if (MemoryStore.gameList == null || MemoryStore.gameList.size() == 0
			|| DateFormatterUtils.isDateDiffGreaterThanMonth(mainXmlFile.lastModified(),
				System.currentTimeMillis())){
		    LogUtil.log(TAG, "Need to show pop up");
		    LogUtil.log(TAG, "Game Lists is " + MemoryStore.gameList);
		    // The dialog and the navigation are both skipped if the activity has gone or is
		    // finishing.
		    if (loadingActivityWeakRef.get() != null
				&& !loadingActivityWeakRef.get().isFinishing()) {

			    // The spinner is hidden while the dialog is up and shown again on Retry.
			    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			    progressBar.setVisibility(View.GONE);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						mActivityInstance);
				alertDialogBuilder.setTitle("Data Not Found");
				alertDialogBuilder
					.setMessage(
						"Cannot Connect to Internet.\nDo you want to try again?")
					.setCancelable(false)
					.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
						    public void onClick(
							    DialogInterface dialog,
							    int id) {
							ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
							progressBar
								.setVisibility(View.VISIBLE);
							LogUtil.log(TAG, "Need to call execute again");
							// An AsyncTask instance can run only once, so Retry creates a new
							// task. Storing it in mLoadViewTask lets onDestroy cancel this newer
							// task.
							mLoadViewTask = new LoadViewTask(activity);
							mLoadViewTask.execute();
							LogUtil.log(TAG, "Execute called successfully");
						    }
						})
					.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
						    public void onClick(
							    DialogInterface dialog,
							    int id) {
							// Declining finishes with mShouldCancel still true, so onDestroy also
							// cancels the download thread.
							mActivityInstance.finish();
						    }
						});
				AlertDialog alertDialog = alertDialogBuilder
					.create();
				 
				alertDialog.show(); 
			    }
			
		  
		} else {
		    if (loadingActivityWeakRef.get() != null
				&& !loadingActivityWeakRef.get().isFinishing()) {
			    Intent intent = new Intent();
			    intent.setClass(mActivityInstance, UserOption.class);
			    startActivity(intent);
			    // Cleared before finish() so the onDestroy that follows leaves
			    // MemoryStore.downloadThread running.
			    mShouldCancel = false;
			    LoadingActivity.this.finish();
			} 

		}
	    }

	    
	}
}
