/*
 * Shows a list of cricket matches, one inflated schedule_list row per Game, and reuses recycled
 * rows through a ViewHolder kept in each row's tag. getView fills the texts, the day of week and
 * both team logos from the Game at that position. It also wires a share button and a calendar
 * button; each one reads the Game again at click time, logs an analytics event, then starts an
 * activity through the stored context. The adapter keeps the caller's list by reference, so count,
 * items and clicks all follow whatever that list holds when they run.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.AnalyticsApplication;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.utils.DateFormatterUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ScheduleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	/**
	 * Held by reference, not copied; getCount reads its size on each call, so the list must not
	 * change between a count and the getView calls that follow it.
	 */
	List<Game> mGameList;

	public ScheduleAdapter(Context context, List<Game> gameList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mGameList = gameList;
	}

	@Override
	public int getCount() {
		int count = mGameList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mGameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable if the list is reordered or shrinks.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row does all the findViewById lookups once and caches them in the tag; a
		// recycled row goes to the else branch and reuses that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.schedule_list, null);
			holder = new ViewHolder();
			holder.seriesName = (TextView) convertView
					.findViewById(R.id.seriesName);
			holder.day = (TextView) convertView.findViewById(R.id.startDate);
			holder.month = (TextView) convertView.findViewById(R.id.endDate);
			holder.teamShortName1 = (TextView) convertView
					.findViewById(R.id.teamSN1);
			holder.teamShortName2 = (TextView) convertView
					.findViewById(R.id.teamSN2);
			holder.venue = (TextView) convertView.findViewById(R.id.venue);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.dayOfWeek = (TextView) convertView
					.findViewById(R.id.dayOfWeek);
			holder.team1 = (ImageView) convertView.findViewById(R.id.team1);
			holder.team2 = (ImageView) convertView.findViewById(R.id.team2);
			holder.calendar = (ImageView) convertView
					.findViewById(R.id.calenderImage);
			holder.share = (ImageView) convertView.findViewById(R.id.share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both click listeners are set again on every bind, because a recycled row may now stand
		// for a different position; each listener captures the position of this call.
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				Game game = mGameList.get(position);
				// The text has three parts: a heading, teams with series and match number, then
				// the date with two time strings built from startHour and startMinute, followed by
				// venue and a footer.
				String textToShare = "Upcoming Match" + "\n";
				textToShare += game.firstTeamFullName + " V/S "
						+ game.secondTeamFullName + ", " + game.seriesName
						+ " " + game.matchNo + "\n";
				textToShare += "Date and Time - " + game.startDay + " "
						+ DateFormatterUtils.monthToStr(game.startMonth) + " "
						+ game.startYear + ",  "
						+ DateFormatterUtils.timeToStrInLocalTime(
								game.startHour, game.startMinute) + ",  "
						+ DateFormatterUtils.timeToStr(game.startHour,
								game.startMinute) + "\n";
				textToShare += "Venue - " + game.venue + "\n";
				textToShare += "\n";
				textToShare += "Shared via - Cricket Schedule App";
				sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
				sendIntent.setType("text/plain");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
				// Activity.
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

				// Record an event
				AnalyticsApplication.getInstance().sendEvent(Constants.CATEGORY_SCHEDULE_CLICK,
						Constants.ACTION_SHARE_SCHEDULE, null, -1);

				context.startActivity(Intent.createChooser(sendIntent,
						"Share Event via"));
			}
		});
		holder.calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below API 14 the device only gets a toast and nothing is logged or started.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Toast.makeText(context,
							"This feature is not supported on your device", Toast.LENGTH_LONG)
							.show();
				} else {
					Game game = mGameList.get(position);
					Intent intent = new Intent(Intent.ACTION_EDIT)
							.setType("vnd.android.cursor.item/event");

					// This time is built from startMonthGMT and startDayGMT, while the row itself
					// shows startMonth and startDay.
					GregorianCalendar calDate = DateFormatterUtils
							.getGregorianCalendarInLocalTime(
									game.startHour, game.startMinute,
									game.startYear, game.startMonthGMT,
									game.startDayGMT);
					intent.putExtra("beginTime", calDate.getTimeInMillis());
					intent.putExtra("allDay", false);
					// Calendar entry lasts one hour
					intent.putExtra("endTime", calDate.getTimeInMillis()
							+ 60 * 60 * 1000);
					intent.putExtra("title", game.firstTeamFullName + " V/S "
							+ game.secondTeamFullName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					AnalyticsApplication.getInstance().sendEvent(
							Constants.CATEGORY_SCHEDULE_CLICK, Constants.ACTION_ADD_SCHEDULE, null, -1);

					context.startActivity(intent);
					// The toast appears right after the editor is launched, not after the user
					// saves.
					Toast.makeText(context,
							"Kindly Customize the Event, according to your needs",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// The header is the series name, a space, then the match number.
		holder.seriesName.setText(mGameList.get(position).seriesName + " "
				+ mGameList.get(position).matchNo);
		DateFormatterUtils.dayInLocalTime(mGameList.get(position).startHour,
				mGameList.get(position).startMinute,
				mGameList.get(position).startDay,
				mGameList.get(position).startMonth);
		DateFormatterUtils.monthInLocalTime(mGameList.get(position).startHour,
				mGameList.get(position).startMinute,
				mGameList.get(position).startDay,
				mGameList.get(position).startMonth);
		// Day and month labels come straight from startDay and startMonth.
		holder.day.setText(DateFormatterUtils
				.digitToStr(mGameList.get(position).startDay));
		holder.month.setText(DateFormatterUtils
				.monthToStr(mGameList.get(position).startMonth));
		holder.teamShortName1.setText(mGameList.get(position).firstTeamShortName);
		holder.teamShortName2.setText(mGameList.get(position).secondTeamShortName);
		holder.venue.setText(mGameList.get(position).venue);
		// The two time strings are joined by two spaces, in the same order the share text uses.
		holder.time.setText(DateFormatterUtils
				.timeToStrInLocalTime(mGameList.get(position).startHour,
						mGameList.get(position).startMinute)
				+ "  "
				+ DateFormatterUtils.timeToStr(
						mGameList.get(position).startHour,
						mGameList.get(position).startMinute));

		// Each bind decodes the logo again from firstLogoResId; nothing is cached between rows.
		Bitmap teamIcon1 = BitmapFactory.decodeResource(context.getResources(),
				mGameList.get(position).firstLogoResId);
		Bitmap.createScaledBitmap(teamIcon1, 100, 100, true);
		holder.team1.setImageBitmap(teamIcon1);

		Bitmap teamIcon2 = BitmapFactory.decodeResource(context.getResources(),
				mGameList.get(position).secondLogoResId);
		Bitmap.createScaledBitmap(teamIcon2, 100, 100, true);
		holder.team2.setImageBitmap(teamIcon2);
		// GregorianCalendar months start at zero, so startMonth 3 becomes index 2 (March).
		GregorianCalendar originalCal = new GregorianCalendar(
				mGameList.get(position).startYear,
				mGameList.get(position).startMonth - 1,
				mGameList.get(position).startDay);
		originalCal.setTimeZone(TimeZone.getDefault());
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is passed to dayOfWeekToStr as is.
		holder.dayOfWeek.setText(DateFormatterUtils.dayOfWeekToStr(originalCal
				.get(Calendar.DAY_OF_WEEK)));
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row can be clicked.
		return true;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView seriesName;
		TextView teamShortName1;
		TextView teamShortName2;
		TextView day;
		TextView month;
		TextView venue;
		TextView dayOfWeek;
		TextView time;
		ImageView team1;
		ImageView team2;
		ImageView calendar;
		ImageView share;
	}

}
