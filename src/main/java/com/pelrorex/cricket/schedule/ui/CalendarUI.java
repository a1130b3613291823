/*
 * A list fragment showing one row per month from MemoryStore's calendar data. Tapping a row opens
 * DisplaySchedule for that month and year with the calendar filter selected, and sends an
 * analytics event first.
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
import com.pelrorex.cricket.schedule.common.CalendarData;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.ScheduleFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will show calendar view to user
 *
 */
public class CalendarUI extends ListFragment {
    View rootView;
    Context mContext;
    List<Game> myList = new ArrayList<Game>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	rootView = inflater.inflate(R.layout.calendar, container, false);

	return rootView;
    }

    public void onResume() {
	super.onResume();
	
	// onListItemClick uses mContext as the Intent source, and it is set here; rows can only be
	// tapped once the fragment has resumed.
	mContext = getActivity();
	// A new adapter on each resume picks up whatever list the MemoryStore holds at that moment.
	setListAdapter(new CalendarDataAdapter(getActivity(),
		MemoryStore.getCalendarDataList()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
	CalendarData data = (CalendarData) getListAdapter().getItem(position);
	Intent intent = new Intent();
	// The filter is sent as the enum ordinal, so reordering the ScheduleFilter constants changes
	// what the receiver reads.
	intent.putExtra(Constants.INTENT_SCHEDULE_FILTER,
		ScheduleFilter.CALENDAR.ordinal());
	intent.putExtra(Constants.INTENT_MONTH, data.month);
	intent.putExtra(Constants.INTENT_YEAR, data.year);
	intent.setClass(mContext, DisplaySchedule.class);

	// The label is the month number as text, for example "3" for March.
	AnalyticsApplication
		.getInstance()
		.sendEvent(
			Constants.CATEGORY_FILTER_SELECTED,
			Constants.ACTION_CALENDAR_FILTER,
			String.valueOf(data.month), -1);
	startActivity(intent);
    }
}
