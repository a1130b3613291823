/*
 * Starts CricketService with the reminder reason on each broadcast it receives, so the alarm chain
 * gets set again, unless notifications are turned off.
 */
package com.pelrorex.cricket.schedule.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.utils.LogUtil;

public class BootCompleteReceiver extends BroadcastReceiver {

    /**
     * Filled on the first broadcast and reused by later ones while the class stays loaded.
     */
    static SharedPreferences sharedPreferences = null;

    @Override
    public void onReceive(Context context, Intent i) {
        LogUtil.log("BootCompleteReceiver", "onReceive");
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
        // The preference counts as on when it was never saved.
        if (sharedPreferences.getBoolean("notifcation", true)) {
            Intent serviceIntent = new Intent(context, CricketService.class);
            serviceIntent.putExtra(Constants.INTENT_REASON_SERVICE_START,
                    Constants.EXTRA_REASON_REMINDER);
            context.startService(serviceIntent);
        }
    }

}
