package com.pelrorex.cricket.schedule;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.YqlParser;

import com.pelrorex.cricket.schedule.ui.LoadingActivity;
import com.pelrorex.cricket.schedule.ui.UserOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.FileServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the data that the tests make, served by the stand-in of stubs/, and the waits for
 * the app's background work.
 */
public class Served {
	/**
	 * These are static, so the server and its folder last for the whole test process. Only the
	 * folder's files are emptied between tests.
	 */
	public static File folder;
	static FileServer server;

	/** Starts the stand-in, empties it, points the two settings at it and clears MemoryStore. */
	public static void setUp() throws IOException {
		// The server is started on the first call only; later calls reuse it.
		if (server == null) {
			folder = Files.createTempDirectory("served").toFile();
			server = new FileServer(folder);
		}
		// Files served by an earlier test are deleted.
		for (File file : folder.listFiles()) {
			file.delete();
		}
		// Both addresses point at the local server. The schedule address carries a query string.
		context().getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("schedule_url", server.url() + "schedule.xml?q=upcoming")
				.putString("server_url", server.url()).commit();
		// MemoryStore is static, so without this reset games, series and favourites would leak
		// from one test into the next.
		MemoryStore.gameList = new ArrayList<Game>();
		MemoryStore.seriesList = null;
		MemoryStore.headToHeadList.clear();
		MemoryStore.pendingIntent = null;
		MemoryStore.favTeamList = null;
		MemoryStore.favSeriesList = null;
		MemoryStore.downloadThread = null;
		// UTC keeps date results independent of the machine's zone. A test that needs another zone
		// sets it after this call.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	/** Serves the schedule, launches the app as Android would and opens the screen that it starts. */
	public static UserOption launch() throws Exception {
		serveSchedule();
		// The AsyncTasks started by LoadingActivity must finish before its next started intent is
		// read.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		finishBackgroundWork();
		return Robolectric.buildActivity(UserOption.class, shadowOf(loading).getNextStartedActivity()).setup().get();
	}

	public static List<Integer> ids(List<Game> games) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Game game : games) {
			ids.add(game.gameId);
		}
		return ids;
	}

	public static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void serve(String name, String text) throws IOException {
		write(new File(folder, name), text);
	}

	public static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	/** A Match of the schedule's XML; the start is GMT, yyyyMMddHHmm, and the match ends 8 hours later. */
	public static String match(int id, String type, int seriesId, String series, int venueId,
			String team1, String id1, String team2, String id2, String start) throws Exception {
		SimpleDateFormat format = gmt();
		// The end is the start plus 8 hours, e.g. 202801312000 becomes 202802010400.
		return "<Match matchid=\"" + id + "\" mtype=\"" + type + "\" series_id=\"" + seriesId
				+ "\" series_name=\"" + series + "\">\n <MatchNo>Match " + id + "</MatchNo>\n <Venue venueid=\""
				+ venueId + "\">Venue " + venueId + "</Venue>\n <Team Team=\"" + team1 + "\" teamid=\"" + id1
				+ "\"/>\n <Team Team=\"" + team2 + "\" teamid=\"" + id2 + "\"/>\n <date_match_start>" + start
				+ "</date_match_start>\n <date_match_end>"
				+ format.format(format.parse(start).getTime() + 8 * 3600 * 1000L) + "</date_match_end>\n</Match>\n";
	}

	public static SimpleDateFormat gmt() {
		// Parse and format both use GMT, so the default zone cannot shift the end time.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	public static String doc(String... matches) {
		StringBuilder text = new StringBuilder("<query>\n<results>\n");
		for (String match : matches) {
			text.append(match);
		}
		return text.append("</results>\n</query>\n").toString();
	}

	/** Four matches, two series and three types over three months; extra.xml adds two. */
	public static String schedule() throws Exception {
		return doc(match(3, "t20", 20, "Beta Trophy", 3, "England", "2", "Pakistan", "7", "202802101800"),
				match(1, "odi", 10, "Alpha Cup, 2028", 1, "Australia", "1", "India", "6", "202801140330"),
				match(2, "test", 10, "Alpha Cup, 2028", 2, "Australia", "1", "India", "6", "202801262330"),
				match(4, "odi", 20, "Beta Trophy", 4, "England", "2", "India", "6", "202803051000"));
	}

	public static String extra() throws Exception {
		return doc(match(5, "t20", 30, "Gamma Cup", 5, "Namibia", "21", "Papua New Guinea", "22", "202802201000"),
				match(6, "t20", 30, "Gamma Cup", 5, "Oman", "n/a", "Nepal", "12", "202804011000"));
	}

	/** Serves schedule() and extra(). */
	public static void serveSchedule() throws Exception {
		serve("schedule.xml", schedule());
		serve("extra.xml", extra());
	}

	/** Saves the schedule as the app caches it and parses it into MemoryStore, as LoadingActivity does. */
	public static List<Game> load(String main, String extra) throws Exception {
		// Both files go into the app's files folder. Only the main file's name is passed, yet
		// YqlParserTest expects the extra games joined into the list.
		write(new File(context().getFilesDir(), "mainYqlXml"), main);
		write(new File(context().getFilesDir(), "extra.xml"), extra);
		MemoryStore.gameList = YqlParser.getGameListFromMainXml(context(), "mainYqlXml");
		YqlParser.assignTeamIconAndDisplayNameToList(MemoryStore.gameList);
		return MemoryStore.gameList;
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	public static void finishBackgroundWork() throws InterruptedException {
		final CountDownLatch latch = new CountDownLatch(1);
		// AsyncTask.execute queues on SERIAL_EXECUTOR, which runs tasks one at a time in order. So
		// this countdown runs only after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				latch.countDown();
			}
		});
		// The wait lasts at most 60 seconds.
		latch.await(60, TimeUnit.SECONDS);
		// onPostExecute is posted to the main looper; idling runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of each row of a list, a row's texts joined by " | ". */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes each row build fresh views.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			// The separator goes only between two non-empty texts, e.g. "AUS", "", "IND" gives
			// "AUS | IND".
			texts += (texts.isEmpty() || text.isEmpty() ? "" : " | ") + text;
		}
		return texts;
	}
}
