/*
 * Application subclass that keeps one Google Analytics tracker for the process and sends events
 * through it. onCreate records the application context and a static self reference and then builds
 * the tracker, so getInstance, getAppContext and sendEvent give useful results only after onCreate
 * has run.
 */
package com.pelrorex.cricket.schedule.common;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelrorex.cricket.schedule.R;

public class AnalyticsApplication extends Application  {
    private Tracker mTracker;
    private Context context;
    private static AnalyticsApplication instance;


    /**
     * Called when the application is starting, before any other application objects have been created.
     *
     */
    @Override
    public void onCreate() {
          super.onCreate();
          context = this.getApplicationContext();
          instance = this;
          mTracker = getDefaultTracker();
    }

    /**
     * Synchronized so two threads asking at once cannot each build a tracker; the first call
     * creates it from the global_tracker XML resource, and later calls return that same object.
     */
    synchronized public Tracker getDefaultTracker() {
          if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(true);
          }

          return mTracker;
    }

    public Context getAppContext()
    {
          return context;
    }

    
    public static AnalyticsApplication getInstance() {
          return instance;
    }

    public void sendEvent(String category, String action, String optional_label, int optional_value){
        HitBuilders.EventBuilder eventBuilders = new HitBuilders.EventBuilder();

        // Build and send an Event.
        eventBuilders.setCategory(category);
        eventBuilders.setAction(action);

        // A null label is left off the hit, and -1 marks "no value", so sendEvent(c, a, null, -1)
        // sends only the category and action.
        if(optional_label != null)
            eventBuilders.setLabel(optional_label);

        if(optional_value != -1)
            eventBuilders.setValue(optional_value);

        mTracker.send(eventBuilders.build());
      }
}
