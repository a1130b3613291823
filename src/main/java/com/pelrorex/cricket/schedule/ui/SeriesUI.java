/*
 * Lists the cricket series and opens the schedule for the one tapped. onCreateView loads the
 * series list into the static MemoryStore.seriesList, and onResume builds a new SeriesAdapter over
 * that field each time. setSearchAdapter can swap in another list. Clicks read the item from
 * whatever adapter is current, so they work for search results too.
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

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.ScheduleFilter;
import com.pelrorex.cricket.schedule.common.Series;

import java.util.ArrayList;
import java.util.List;

public class SeriesUI extends ListFragment {
	Context mContext;
	List<Game> myList = new ArrayList<Game>();
	public static ListView view;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.series, container, false);
		// The list is stored in a static field that onResume then reads, so it has to be loaded
		// before the fragment resumes.
		MemoryStore.seriesList = MemoryStore.getSeriesList();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mContext is set only here, so clicks depend on onResume having run.
		mContext = getActivity();
		setListAdapter(new SeriesAdapter(getActivity(), MemoryStore.seriesList));
	}

	/**
	 * Replaces the shown rows with the given list until the next onResume, which puts the full
	 * list back.
	 */
	public void setSearchAdapter(List<Series> seriesList) {
		setListAdapter(new SeriesAdapter(getActivity(), seriesList));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Series item = (Series) getListAdapter().getItem(position);
		Intent intent = new Intent();
		// The filter goes as an enum ordinal, so the receiver must read it back with the same enum
		// order.
		intent.putExtra(Constants.INTENT_SCHEDULE_FILTER, ScheduleFilter.SERIES.ordinal());
		intent.putExtra(Constants.INTENT_SERIES, item.seriesID);
		intent.setClass(mContext, DisplaySchedule.class);

		// Record an event
		AnalyticsApplication.getInstance().sendEvent(
				Constants.CATEGORY_FILTER_SELECTED, Constants.ACTION_SERIES_FILTER, item.seriesName, -1);

		startActivity(intent);
	}
}
