/*
 * Builds a list screen from the games that MemoryStore picks out of the intent's extras. A tap
 * starts a background task that looks up the two teams' head-to-head record. The task downloads
 * and parses the match type's file only when MemoryStore has no record yet, then shows the result
 * in a dialog. The task reads its game on the worker thread and again on the main thread, where
 * the dialog uses the full team names and the venue.
 */
package com.pelrorex.cricket.schedule.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.ResultStat;
import com.pelrorex.cricket.schedule.common.YqlParser;
import com.pelrorex.cricket.schedule.net.Download;

import java.util.List;

/**
 * Lists the games of the filter that the intent carries; a tap on a game shows the two teams'
 * head-to-head record in its match type.
 */
public class DisplaySchedule extends ActionBarActivity {

    List<Game> mGameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Kept in a field because the click listener indexes it by row position, so it must be the
	// same list the adapter shows.
	mGameList = MemoryStore.getGameListByUserChoice(getIntent().getExtras());
	ListView listView = new ListView(this);
	listView.setAdapter(new ScheduleAdapter(this, mGameList));
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnalyticsApplication.getInstance().sendEvent(Constants.CATEGORY_SCHEDULE_CLICK, Constants.ACTION_HEAD_TO_HEAD, null, -1);
		// A new task is made for each tap because an AsyncTask instance can be executed only once.
		new HeadToHeadTask(mGameList.get(position)).execute();
	    }
	});
	setContentView(listView);
    }

    /**
     * Finds the record, downloading the match type's head-to-head file when it is not in memory
     * yet, and shows it in a dialog.
     */
    class HeadToHeadTask extends AsyncTask<Void, Void, ResultStat> {

	Game mGame;

	HeadToHeadTask(Game game) {
	    mGame = game;
	}

	@Override
	protected ResultStat doInBackground(Void... params) {
	    ResultStat stat = MemoryStore.getResultStat(mGame.firstTeamID, mGame.secondTeamID, mGame.venueId, mGame.gameType);
	    // The && short-circuits, so the network is used only when the memory lookup gave null. A
	    // failed download leaves stat null, and the dialog then reports that no record was found.
	    if (stat == null
		    && Download.downloadHeadToHeadXml(DisplaySchedule.this, MemoryStore.getServerUrl(DisplaySchedule.this)
			    + "headtohead_" + mGame.gameType + ".xml", "HeadToHead.xml")) {
		// Parsing adds the record to memory and the lookup is then repeated. If the file has no
		// entry for the pair, stat can still be null here.
		YqlParser.addHeadToHeadToList(DisplaySchedule.this, mGame.gameType, mGame.firstTeamID, mGame.secondTeamID);
		stat = MemoryStore.getResultStat(mGame.firstTeamID, mGame.secondTeamID, mGame.venueId, mGame.gameType);
	    }
	    return stat;
	}

	@Override
	protected void onPostExecute(ResultStat stat) {
	    String message = "No head to head record found";
	    if (stat != null) {
		// The message is the overall counts, a blank line, "At <venue>", then the same five counts
		// for that venue alone.
		message = toText(stat.totalMatches, stat.noOfFirstTeamWins, stat.noOfSecondTeamWins, stat.noOfTies, stat.noOfAbandoned)
			+ "\n\nAt " + mGame.venue + "\n"
			+ toText(stat.totalMatchesAtVenue, stat.noOfFirstTeamWinsAtVenue, stat.noOfSecondTeamWinsAtVenue,
				stat.noOfTiesAtVenue, stat.noOfAbandonedAtVenue);
	    }
	    new AlertDialog.Builder(DisplaySchedule.this)
		    .setTitle(mGame.firstTeamFullName + " V/S " + mGame.secondTeamFullName)
		    .setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * For example, toText(5, 2, 1, 1, 1) gives "Matches - 5", "<first> won - 2", "<second> won -
	 * 1", "Tied or drawn - 1" and "Abandoned - 1", one per line.
	 */
	private String toText(int matches, int firstTeamWins, int secondTeamWins, int ties, int abandoned) {
	    return "Matches - " + matches + "\n" + mGame.firstTeamFullName + " won - " + firstTeamWins + "\n"
		    + mGame.secondTeamFullName + " won - " + secondTeamWins + "\nTied or drawn - " + ties
		    + "\nAbandoned - " + abandoned;
	}
    }
}
