/*
 * Lists the teams and opens the schedule filtered to the one tapped. onResume asks MemoryStore for
 * the team list every time and sets a new TeamAdapter over it. A click takes the Team from the
 * current adapter and starts DisplaySchedule with the TEAM filter ordinal and the team's ID, after
 * logging an analytics event labelled with the team name.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.ScheduleFilter;
import com.pelrorex.cricket.schedule.common.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamUI extends ListFragment {
	Tracker mTracker;
	Context mContext;
	List<Game> myList = new ArrayList<Game>();
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.team, container, false);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clicks use mContext, which is set only here, so they depend on onResume having run
		// first.
		mContext = getActivity();
		setListAdapter(new TeamAdapter(getActivity(), MemoryStore.getTeamList()));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Team team = (Team) getListAdapter().getItem(position);
		Intent intent = new Intent();
		// The filter goes as an ordinal, and INTENT_TEAM carries the team's ID, not its name.
		intent.putExtra(Constants.INTENT_SCHEDULE_FILTER, ScheduleFilter.TEAM.ordinal());
		intent.putExtra(Constants.INTENT_TEAM, team.teamID);
		intent.setClass(mContext, DisplaySchedule.class);

		// Record an event
		AnalyticsApplication.getInstance().sendEvent(
				Constants.CATEGORY_FILTER_SELECTED, Constants.ACTION_TEAM_FILTER, team.teamName, -1);

		startActivity(intent);
	}
}
