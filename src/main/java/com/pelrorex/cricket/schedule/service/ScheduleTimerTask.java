/*
 * Posts a fixed test notification through the service it was given, each time the timer runs it.
 */
package com.pelrorex.cricket.schedule.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.utils.LogUtil;

import java.util.TimerTask;

public class ScheduleTimerTask extends TimerTask {

    /**
     * Supplies the Context for the PendingIntent, the builder and the system notification service.
     */
    CricketService serviceInstance = null;

    public ScheduleTimerTask(CricketService cricketService) {
        this.serviceInstance = cricketService;
    }

    public void run() {

        LogUtil.log("ScheduleTimerTask", "Calling notification");
        Intent intent1 = new Intent();
        // The content intent wraps an empty Intent under request code 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(serviceInstance,
                1, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(serviceInstance)
                        .setSmallIcon(R.drawable.ic_today_black_24dp)
                        .setColor(0x3F51B5)
                        .setContentTitle("My notification")
                        .setContentText("Hello World!")
                        .setTicker("Cricket Match Soon")
                        .setContentIntent(pendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager =
                (NotificationManager) serviceInstance.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 1, each run replaces the previous run's notification instead of adding
        // another. Unlike the reminders in AlarmReceiver, it sets no sound and no auto-cancel.
        mNotificationManager.notify(1, mBuilder.build());
        LogUtil.log("ScheduleTimerTask", "Norification Called");
    }

}
