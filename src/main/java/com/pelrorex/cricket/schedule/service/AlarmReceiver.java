/*
 * Handles a reminder alarm. When notifications are on and the alarm's game still fits its time and
 * the team or series criteria, it posts a notification whose title gives the game's start in local
 * 12-hour time. It then walks the game list in MemoryStore, rebuilding it from the stored schedule
 * file when empty. During that walk it posts notifications for other matching games due within the
 * same minute, then sets one alarm for the next game. Each alarm targets this receiver again, so
 * every firing chains to the next. A request-code counter kept in shared preferences and
 * MemoryStore.pendingIntent hold the chain's state.
 */
package com.pelrorex.cricket.schedule.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.YqlParser;
import com.pelrorex.cricket.schedule.ui.LoadingActivity;
import com.pelrorex.cricket.utils.DateFormatterUtils;
import com.pelrorex.cricket.utils.LogUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
        super();
    }

    /**
     * The extras read below are the ones that CricketService and this method put on the alarms
     * they set. In those extras startTime is the game's start instant, while the alarm itself
     * fires at that start minus the reminder.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.log("ScheduleTimerTask", "Calling notification");

        SharedPreferences mSharedPreferences = context.getSharedPreferences(MemoryStore.SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        boolean validationFailed = false;
        // With the preference off (it counts as on when never saved), nothing runs and no further
        // alarm is set, so the chain stops here.
        if (mSharedPreferences.getBoolean("notifcation", true)) {
            String stringToDisplay = intent.getExtras().getString(Constants.INTENT_NOTIFICATION);
            int currentGameID = intent.getExtras().getInt(Constants.INTENT_EXTRA_GAME_ID);
            long startTime = intent.getExtras().getLong(Constants.INTENT_EXTRA_START_TIME);
            String firstTeam = intent.getExtras().getString(Constants.INTENT_EXTRA_FIRST_TEAM);
            String secondTeam = intent.getExtras().getString(Constants.INTENT_EXTRA_SECOND_TEAM);
            String seriesName = intent.getExtras().getString(Constants.INTENT_EXTRA_SERIES);
            // reminderTime is in seconds: it is multiplied by 1000 here and added as
            // Calendar.SECOND in the loop below.
            int reminderTime = MemoryStore
                    .getReminderTime(mSharedPreferences.getInt("reminder", 0));
            long actualTime = System.currentTimeMillis() + (reminderTime * 1000);
            LogUtil.log("AlarmReceiver", "Actual Time is " + actualTime);
            LogUtil.log("AlarmReceiver", "startTime Time is " + startTime);
            LogUtil.log("AlarmReceiver",
                    "doesCriteriaMatch  is "
                            + MemoryStore.doesCriteriaMatch(context, firstTeam, secondTeam,
                            seriesName));

            // The alarm fires at start minus reminder, so at firing time actualTime is about the
            // start, and the 10 s slack accepts a firing up to 10 s early. With a 1800 s reminder,
            // a firing 5 s early gives actualTime = start − 5 s, and start − 10 s is not greater,
            // so the check passes. A firing 20 s early fails and sets validationFailed, which lets
            // the loop set this same game again.
            if ((startTime - 10000) <= actualTime
                    && MemoryStore.doesCriteriaMatch(context, firstTeam, secondTeam, seriesName)) {
                GregorianCalendar cal = new GregorianCalendar();

                cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                cal.setTimeInMillis(startTime);
                // Resolve the fields in GMT, then read them back in the local time zone
                cal.get(Calendar.HOUR_OF_DAY);
                cal.getTimeInMillis();
                cal.setTimeZone(TimeZone.getDefault());
                int startHour = cal.get(Calendar.HOUR_OF_DAY);
                int startMinutes = cal.get(Calendar.MINUTE);

                // Turns the local 24-hour value into the title's label. Exactly 0:00 is Midnight
                // and 12:00 is Noon. Hours below 12 get AM, so 0 with nonzero minutes stays 0 with
                // AM. 12:xx keeps 12 with PM, and 13 to 23 drop by 12 with PM, so 18 becomes 6 PM.
                String AM_PM_TXT = "";
                if (startHour == 0 && startMinutes == 0) {
                    AM_PM_TXT = "Midnight";
                } else if (startHour == 12 && startMinutes == 0) {
                    AM_PM_TXT = "Noon";
                } else {
                    if (startHour < 12) {
                        AM_PM_TXT = "AM";
                    } else if (startHour == 12) {
                        AM_PM_TXT = "PM";
                    } else if (startHour > 12) {
                        AM_PM_TXT = "PM";
                        startHour -= 12;
                    }
                }

                // Tapping the notification opens LoadingActivity marked as launched from a
                // notification, and auto-cancel removes it on that tap.
                Intent intentToLaunch = new Intent(context, LoadingActivity.class);
                intentToLaunch.putExtra(Constants.LAUNCH_USING_NOTIFICATION, true);

                // Both this request code and the notify id come from notificationCount, which is
                // raised only after posting. So each reminder gets its own PendingIntent and
                // notification rather than replacing the previous one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        MemoryStore.notificationCount, intentToLaunch,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_today_black_24dp)
                        .setColor(0x3F51B5)
                        .setContentTitle(
                                "Cricket Match at " + startHour + ":"
                                        + DateFormatterUtils.digitToStr(startMinutes) + " "
                                        + (AM_PM_TXT))
                        .setContentText(stringToDisplay)
                        .setAutoCancel(true)
                        .setTicker(
                                "Cricket Match at " + startHour + ":"
                                        + DateFormatterUtils.digitToStr(startMinutes) + " "
                                        + AM_PM_TXT).setContentIntent(pendingIntent);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(soundUri);

                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(MemoryStore.notificationCount, mBuilder.build());
                MemoryStore.notificationCount++;

                LogUtil.log("ScheduleTimerTask", "Norification Called");
            } else {
                // A failed check still reaches the loop: there it blocks the same-minute
                // notifications but allows even this game to be set again.
                validationFailed = true;
            }

            // When no list is in memory, it is rebuilt from the same schedule file name that
            // CricketService downloads to.
            if (MemoryStore.gameList == null || MemoryStore.gameList.size() == 0) {
                String filename = "mainYqlXml";
                List<Game> gameList = YqlParser.getGameListFromMainXml(context, filename);
                YqlParser.assignTeamIconAndDisplayNameToList(gameList);
                MemoryStore.gameList = gameList;
            }
            // One timestamp serves the whole pass, so every game is compared with the same now.
            long millisSinceEpoch = System.currentTimeMillis();
            for (int i = 0; i < MemoryStore.gameList.size(); i++) {
                Game game = MemoryStore.gameList.get(i);
                // The constructor fills the fields in the default zone, but setTimeZone runs
                // before the time is first computed, so the fields are taken as GMT. The month is
                // reduced by one because Calendar months start at 0. Subtracting reminderTime
                // seconds then gives the instant this game's reminder is due.
                GregorianCalendar newGregCal = new GregorianCalendar(game.startYear,
                        game.startMonthGMT - 1, game.startDayGMT, game.startHour, game.startMinute);
                newGregCal.setTimeZone(TimeZone.getTimeZone("GMT"));

                newGregCal.add(Calendar.SECOND, -reminderTime);

                GregorianCalendar cal = new GregorianCalendar(game.startYear,
                        game.startMonthGMT - 1, game.startDayGMT, game.startHour, game.startMinute);
                cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Resolve the fields in GMT, then read them back in the local time zone
                cal.get(Calendar.HOUR_OF_DAY);
                cal.getTimeInMillis();
                cal.setTimeZone(TimeZone.getDefault());
                int startHour = cal.get(Calendar.HOUR_OF_DAY);
                int startMinutes = cal.get(Calendar.MINUTE);
                String AM_PM_TXT = "";
                if (startHour == 0 && startMinutes == 0) {
                    AM_PM_TXT = "Midnight";
                } else if (startHour == 12 && startMinutes == 0) {
                    AM_PM_TXT = "Noon";
                } else {
                    if (startHour < 12) {
                        AM_PM_TXT = "AM";
                    } else if (startHour == 12) {
                        AM_PM_TXT = "PM";
                    } else if (startHour > 12) {
                        AM_PM_TXT = "PM";
                        startHour -= 12;
                    }
                }
                // The time check is a plus or minus 60 s window around the reminder time. The game
                // already notified is excluded by id so that it is not posted or set again.
                if (!validationFailed
                        && game.gameId != currentGameID
                        && MemoryStore.doesCriteriaMatch(context, game.firstTeamFullName,
                        game.secondTeamFullName, game.seriesName)
                        && ((millisSinceEpoch - 60 * 1000) <= newGregCal.getTimeInMillis() && newGregCal
                        .getTimeInMillis() <= (millisSinceEpoch + 60 * 1000))) {
                    Intent intentToLaunch = new Intent(context, LoadingActivity.class);
                    intentToLaunch.putExtra(Constants.LAUNCH_USING_NOTIFICATION, true);
                    String newStringToDisplay = game.firstTeamFullName + " V/S "
                            + game.secondTeamFullName;

                    PendingIntent pendingIntent = PendingIntent.getActivity(context,
                            MemoryStore.notificationCount, intentToLaunch,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_today_black_24dp)
                            .setColor(0x3F51B5)
                            .setContentTitle(
                                    "Cricket Match at " + startHour + ":"
                                            + DateFormatterUtils.digitToStr(startMinutes) + " "
                                            + (AM_PM_TXT)).setContentText(newStringToDisplay)
                            .setAutoCancel(true)
                            .setTicker(
                                    "Cricket Match at " + startHour + ":"
                                            + DateFormatterUtils.digitToStr(startMinutes) + " "
                                            + AM_PM_TXT).setContentIntent(pendingIntent);

                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder.setSound(soundUri);

                    // Gets an instance of the NotificationManager service

                    NotificationManager mNotificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(MemoryStore.notificationCount, mBuilder.build());
                    LogUtil.log("ScheduleTimerTask", "Repeat Notification Called");
                    MemoryStore.notificationCount++;
                } else if ((validationFailed || game.gameId != currentGameID)
                        && MemoryStore.doesCriteriaMatch(context, game.firstTeamFullName,
                        game.secondTeamFullName, game.seriesName)
                        && (millisSinceEpoch < newGregCal.getTimeInMillis())) {
                    // Cancelling needs a PendingIntent equal to the last one set. Intent matching
                    // ignores extras, so the same receiver with request code count − 1 is enough.
                    // With a stored count of 5, code 4 is cancelled, the new alarm uses 5, and 6
                    // is saved.
                    int pendingIntentCount1 = mSharedPreferences.getInt("pendingIntentCount", 0);
                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            (pendingIntentCount1 - 1),
                            alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    LogUtil.log("AlarmReceiver", "Cancelling pendingIntent with value "
                            + pendingIntentCount1);
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);

                    Intent intent1 = new Intent(context, AlarmReceiver.class);
                    intent1.putExtra(Constants.INTENT_NOTIFICATION, game.firstTeamFullName + " V/S "
                            + game.secondTeamFullName);
                    intent1.putExtra(Constants.INTENT_EXTRA_GAME_ID, game.gameId);
                    // The unshifted start instant is passed, not the reminder instant, so the
                    // check at the top of the next firing can compare it with now plus the
                    // reminder.
                    intent1.putExtra(Constants.INTENT_EXTRA_START_TIME, cal.getTimeInMillis());
                    intent1.putExtra(Constants.INTENT_EXTRA_FIRST_TEAM, game.firstTeamFullName);
                    intent1.putExtra(Constants.INTENT_EXTRA_SECOND_TEAM, game.secondTeamFullName);
                    intent1.putExtra(Constants.INTENT_EXTRA_SERIES, game.seriesName);

                    int pendingIntentCount = mSharedPreferences.getInt("pendingIntentCount", 0);
                    pendingIntent = PendingIntent.getBroadcast(context,
                            pendingIntentCount, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, newGregCal.getTimeInMillis(),
                            pendingIntent);
                    // Recording it makes CricketService see an alarm as pending, so it does not
                    // set a second one.
                    MemoryStore.pendingIntent = pendingIntent;
                    LogUtil.log("AlarmReceiver", "AlarmManager triggered with value "
                            + pendingIntentCount);
                    pendingIntentCount++;
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putInt("pendingIntentCount", pendingIntentCount);
                    // commit writes synchronously, so the next firing or service start reads the
                    // raised count.
                    editor.commit();

                    return;
                }
            }
        }
    }

}
