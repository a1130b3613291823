/*
 * Shows a list of Series as series_list rows, reusing recycled rows through a ViewHolder kept in
 * the row tag. Each row shows the series name plus a "Next Match" line built from the start day,
 * month and year, and a "Last Match" line built from the end fields. The list is kept by
 * reference, so its size and items are read live on each call.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.Series;
import com.pelrorex.cricket.utils.DateFormatterUtils;

import java.util.List;

public class SeriesAdapter extends BaseAdapter {

	Context context;
	List<Series> mSeriesList;
	private LayoutInflater mInflater;

	public SeriesAdapter(Context context, List<Series> seriesList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mSeriesList = seriesList;
	}

	@Override
	public int getCount() {
		int count = this.mSeriesList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mSeriesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a newly inflated row does the three lookups; recycled rows take their holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.series_list, null);
			holder = new ViewHolder();
			holder.seriesName = (TextView) convertView
					.findViewById(R.id.seriesNameUnq);
			holder.seriesStartDate = (TextView) convertView
					.findViewById(R.id.startDate);
			holder.seriesEndDate = (TextView) convertView
					.findViewById(R.id.endDate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.seriesName.setText(mSeriesList.get(position).seriesName);
		// The Next Match line uses the start fields, and the Last Match line below uses the end
		// fields, with the same DateToStr call.
		holder.seriesStartDate
				.setText("Next Match - "
						+ DateFormatterUtils.DateToStr(
								mSeriesList.get(position).startDay,
								mSeriesList.get(position).startMonth,
								mSeriesList.get(position).startYear));
		holder.seriesEndDate
				.setText("Last Match - "
						+ DateFormatterUtils.DateToStr(
								mSeriesList.get(position).endDay,
								mSeriesList.get(position).endMonth,
								mSeriesList.get(position).endYear));
		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	static class ViewHolder {
		TextView seriesName;
		TextView seriesStartDate;
		TextView seriesEndDate;
	}
}
