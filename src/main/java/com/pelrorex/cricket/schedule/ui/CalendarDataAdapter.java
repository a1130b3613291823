/*
 * Backs the calendar list with CalendarData entries, one row per entry showing the month name, the
 * year and the number of matches. getView inflates R.layout.calendar_list only when no recycled
 * row is passed in, caches its three TextViews in a ViewHolder stored as the row's tag, and reads
 * them back from the tag on later reuse. The adapter keeps a reference to the caller's list rather
 * than a copy.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.CalendarData;

import java.util.List;

/**
 * Will show the list of months in the calendar view
 *
 */
public class CalendarDataAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Context context; 
    List<CalendarData> mCalendarDataList;
    public  CalendarDataAdapter( Context context,
	      List<CalendarData> calendarDataList) {
	mInflater = LayoutInflater.from(context);
	this.context = context;
	this.mCalendarDataList = calendarDataList;
    }

    public int getCount() {
	int count = mCalendarDataList.size();
	return count;
    }

    public Object getItem(int position) {
	return mCalendarDataList.get(position);
    }
    /**
     * The id is just the position, so a row's id changes if the list is reordered.
     */
    public long getItemId(int position) {
	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// Inflation and the findViewById lookups run only for new rows; a recycled row keeps its
	// holder in the tag.
	if (convertView == null) {
	    convertView = mInflater.inflate(R.layout.calendar_list, null);
	holder = new ViewHolder();
	holder.calendarMonth = (TextView) convertView.findViewById(R.id.calendarMonth);
	holder.noOfMatches = (TextView) convertView.findViewById(R.id.noOfMatches);
	holder.year = (TextView) convertView.findViewById(R.id.year);
	convertView.setTag(holder);
	}else {
	    holder = (ViewHolder)convertView.getTag();
	} 
	// Months outside 1 to 12 get an empty label.
	holder.calendarMonth.setText(getMonthName(mCalendarDataList.get(position).month));
	holder.year.setText(""+mCalendarDataList.get(position).year);
	holder.noOfMatches.setText("Total Matches - "+mCalendarDataList.get(position).numberOfMatches);
	
	return convertView;
    }
    
    static class ViewHolder{
	 TextView calendarMonth;
	 TextView noOfMatches;
	 TextView year;
    }
    /**
     * Months are 1-based: 1 gives "JANUARY", 12 gives "DECEMBER", and 0 or 13 gives an empty
     * string.
     */
    private static String getMonthName(int month){
	return ((month==1) ? "JANUARY" :  (month==2) ? "FEBRUARY" : (month==3) ? "MARCH" :
	    (month==4) ? "APRIL" : (month==5) ? "MAY" : (month==6) ? "JUNE" : (month==7) ? "JULY" : (month==8) ? "AUGUST"
		: (month==9) ? "SEPTEMBER" : (month==10) ? "OCTOBER" : (month == 11) ?"NOVEMBER" : (month == 12) ?"DECEMBER" :"");
    }
}
