/*
 * Runs as a background service. When started with the reminder reason, it keeps the schedule file
 * recent, loads its games into MemoryStore, and sets one alarm for the first matching game whose
 * reminder is still ahead. Each start works on a new thread, and a shared lock makes overlapping
 * starts run one after another. The alarm targets AlarmReceiver, which sets the following alarms
 * itself. Both use the same request-code counter in shared preferences and the same
 * MemoryStore.pendingIntent, so the service sets an alarm only when none is recorded.
 */
package com.pelrorex.cricket.schedule.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.YqlParser;
import com.pelrorex.cricket.schedule.net.Download;
import com.pelrorex.cricket.utils.DateFormatterUtils;
import com.pelrorex.cricket.utils.LogUtil;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class CricketService extends Service {

    /**
     * Static, so every worker thread of every start locks on the same object.
     */
    private static final Object sync = new Object();

    // Log tag.
    private static final String TAG = "CricketService";

    /**
     * Returning null means clients cannot bind; work arrives only through onStartCommand.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        LogUtil.log(TAG, "onCreate " + this);

    }

    /**
     * Returns at once after starting the worker thread, keeping download and parsing off the main
     * thread. START_STICKY asks the system to restart the service after its process is killed, and
     * such a restart can deliver a null intent. The check below then makes that start do nothing
     * but stop.
     */
    public int onStartCommand(final Intent intent, int flags,
            int startId) {
        LogUtil.log(TAG, "onStartCommand " + this);
        final CricketService service = this;
        Thread t = new Thread() {
            @Override
            public void run() {
                synchronized (sync) {
                    try {

                        // A start without extras or without the reminder reason skips all work but
                        // still stops.
                        if (intent != null
                                && intent.getExtras() != null
                                && intent.getExtras().getInt(Constants.INTENT_REASON_SERVICE_START) == Constants.EXTRA_REASON_REMINDER) {

                            String filename = "mainYqlXml";
                            String filePath = service.getFilesDir().getPath() + "/" + filename;
                            File mainXmlFile = new File(filePath);
                            boolean isFileExist = mainXmlFile.exists();
                            LogUtil.log(TAG, "Does file exist " + isFileExist + " with object "
                                    + service);
                            boolean isSuccess = false;
                            // The file is fetched again when it is missing or when
                            // isDateDiffGreaterThanDay reports its last modification as more than
                            // a day old. isSuccess stays false when no download is tried.
                            if (!mainXmlFile.exists()
                                    || DateFormatterUtils.isDateDiffGreaterThanDay(
                                            mainXmlFile.lastModified(),
                                            System.currentTimeMillis()))
                            {
                                LogUtil.log(TAG, "Need to download the file immediately");
                                String url = MemoryStore.getScheduleUrl(service);
                                isSuccess = Download.downloadMainXML(service, url, filename);
                                LogUtil.log(TAG, "Download attempt was " + isSuccess);
                            }

                            // Defaults to the list already in memory; it is replaced below only
                            // when the file is parsed.
                            List<Game> gameList = MemoryStore.gameList;

                            // A new download is parsed even when a list is already in memory.
                            if (isSuccess || MemoryStore.gameList == null
                                    || MemoryStore.gameList.size() == 0) {
                                gameList = YqlParser.getGameListFromMainXml(
                                        getApplicationContext(), filename);
                                YqlParser.assignTeamIconAndDisplayNameToList(gameList);
                                MemoryStore.gameList = gameList;
                            }

                            // An empty parse result deletes the file, so that the next start
                            // downloads it again.
                            if (MemoryStore.gameList.size() == 0) {
                                mainXmlFile.delete();
                            }

                            // Only schedule an alarm if none is pending yet.
                            if (MemoryStore.pendingIntent == null) {
                                long millisSinceEpoch = System.currentTimeMillis();
                                SharedPreferences mSharedPreferences = service
                                        .getSharedPreferences(MemoryStore.SHARED_PREF_NAME,
                                                Context.MODE_PRIVATE);
                                // reminderTime is in seconds, read from the same preference
                                // AlarmReceiver uses.
                                int reminderTime = MemoryStore
                                        .getReminderTime(mSharedPreferences
                                                .getInt("reminder", 0));
                                LogUtil.log(TAG, "ReminderTime is "
                                        + reminderTime);

                                for (int i = 0; i < gameList.size(); i++) {
                                    Game game = gameList.get(i);
                                    // Same construction as in AlarmReceiver: the fields are read
                                    // as GMT because the zone changes before the time is computed,
                                    // and the reminder is subtracted in seconds. A 14:00 GMT start
                                    // with an 1800 s reminder gives a 13:30 GMT alarm.
                                    GregorianCalendar newGregCal = new GregorianCalendar(
                                            game.startYear, game.startMonthGMT - 1, game.startDayGMT,
                                            game.startHour, game.startMinute);
                                    newGregCal.setTimeZone(TimeZone.getTimeZone("GMT"));

                                    newGregCal.add(Calendar.SECOND,
                                            -reminderTime);

                                    // cal keeps the unshifted start; its instant is what
                                    // AlarmReceiver later receives as the start time.
                                    GregorianCalendar cal = new GregorianCalendar(game.startYear,
                                            game.startMonthGMT - 1, game.startDayGMT,
                                            game.startHour, game.startMinute);
                                    cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    LogUtil.log(TAG, "newGregCal Time is "
                                            + newGregCal.getTimeInMillis());

                                    // Games are tried in list order and the loop breaks at the
                                    // first hit, so at most one alarm is set per run. If none
                                    // qualifies, nothing is set and pendingIntent stays null, so
                                    // the next start searches again.
                                    if (MemoryStore.doesCriteriaMatch(service,
                                            game.firstTeamFullName, game.secondTeamFullName,
                                            game.seriesName)
                                            &&
                                            (millisSinceEpoch < newGregCal.getTimeInMillis()))
                                    {
                                        // As in AlarmReceiver, the previous alarm is cancelled
                                        // through an equal PendingIntent with request code count −
                                        // 1. With nothing stored, the count is 0 and code −1 is
                                        // used.
                                        int pendingIntentCount1 = mSharedPreferences.getInt(
                                                "pendingIntentCount", 0);
                                        Intent alarmIntent = new Intent(service,
                                                AlarmReceiver.class);
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                                service,
                                                (pendingIntentCount1 - 1),
                                                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                        LogUtil.log(TAG, "Cancelling pendingIntent with value "
                                                + pendingIntentCount1);
                                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                        alarmManager.cancel(pendingIntent);

                                        Intent intent1 = new Intent(service,
                                                AlarmReceiver.class);
                                        intent1.putExtra(Constants.INTENT_NOTIFICATION,
                                                game.firstTeamFullName + " V/S "
                                                        + game.secondTeamFullName);
                                        intent1.putExtra(Constants.INTENT_EXTRA_GAME_ID,
                                                game.gameId);
                                        intent1.putExtra(Constants.INTENT_EXTRA_START_TIME,
                                                cal.getTimeInMillis());
                                        intent1.putExtra(Constants.INTENT_EXTRA_FIRST_TEAM,
                                                game.firstTeamFullName);
                                        intent1.putExtra(Constants.INTENT_EXTRA_SECOND_TEAM,
                                                game.secondTeamFullName);
                                        intent1.putExtra(Constants.INTENT_EXTRA_SERIES,
                                                game.seriesName);
                                        int pendingIntentCount = mSharedPreferences.getInt(
                                                "pendingIntentCount", 0);
                                        pendingIntent = PendingIntent.getBroadcast(service,
                                                pendingIntentCount, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        alarmManager.set(AlarmManager.RTC_WAKEUP,
                                                newGregCal.getTimeInMillis(),
                                                pendingIntent);
                                        // Recording it stops later starts from setting a second
                                        // alarm while this one is pending.
                                        MemoryStore.pendingIntent = pendingIntent;
                                        LogUtil.log(TAG, "AlarmManager triggered with value "
                                                + pendingIntentCount);
                                        pendingIntentCount++;
                                        SharedPreferences.Editor editor = mSharedPreferences
                                                .edit();
                                        editor.putInt("pendingIntentCount", pendingIntentCount);
                                        editor.commit();
                                        LogUtil.log(TAG, "AlarManager triggered");
                                        break;
                                    }
                                }
                            } else {
                                LogUtil.log(TAG, "Pending Intent is present");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The work of this start is done, so the service stops unless a later start is pending.
                service.stopSelf(startId);

            }
        };
        t.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only logs; a running worker thread and any alarm already set are left as they are.
        LogUtil.log(TAG, "onDestory");
    }
}
