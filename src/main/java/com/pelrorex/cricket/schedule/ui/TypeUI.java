/*
 * Shows a fixed list of four match types and opens the schedule filtered by the one tapped.
 * onResume rebuilds the list and a new TypeAdapter each time, and that list order becomes the row
 * order. On a click the label is mapped to a lowercase type key, sent with the TYPE filter ordinal
 * to DisplaySchedule, and logged as an analytics event labelled with the label.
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

import com.google.android.gms.ads.AdView;
import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.ScheduleFilter;

import java.util.ArrayList;
import java.util.List;

public class TypeUI extends ListFragment {
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private AdView adView;
	Context mContext;
	View rootView;
	List<Game> myList = new ArrayList<Game>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.type, container, false);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mContext = getActivity();
		// The row order is All, ODI, Test, T20; TypeAdapter picks each row's icon from these same
		// constants.
		List<String> typeList = new ArrayList<String>();
		typeList.add(Constants.ALL_MATCHES);
		typeList.add(Constants.ODI_MATCHES);
		typeList.add(Constants.TEST_MATCHES);
		typeList.add(Constants.T20_MATCHES);
		setListAdapter(new TypeAdapter(getActivity(), typeList));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Items are the label strings themselves, as TypeAdapter returns them.
		String item = (String) getListAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra(Constants.INTENT_SCHEDULE_FILTER, ScheduleFilter.TYPE.ordinal());
		// Each label maps to one key: "all", "test", "odi" or "t20". A label that matches none
		// sends no INTENT_TYPE extra, only the filter ordinal.
		if (item.equals(Constants.ALL_MATCHES)) {
			intent.putExtra(Constants.INTENT_TYPE, "all");
		}
		if (item.equals(Constants.TEST_MATCHES)) {
			intent.putExtra(Constants.INTENT_TYPE, "test");
		}
		if (item.equals(Constants.ODI_MATCHES)) {
			intent.putExtra(Constants.INTENT_TYPE, "odi");
		}
		if (item.equals(Constants.T20_MATCHES)) {
			intent.putExtra(Constants.INTENT_TYPE, "t20");
		}
		// mContext comes from onResume, so a click before it ran would have no context.
		intent.setClass(mContext, DisplaySchedule.class);

		// Record an event
		AnalyticsApplication.getInstance().sendEvent(
				Constants.CATEGORY_FILTER_SELECTED, Constants.ACTION_TYPE_FILTER, item, -1);

		startActivity(intent);
	}
}
