/*
 * Shared keys and values: intent extra names and filter values for the schedule screens, reminder
 * and notification extras, and the category and action strings handed to
 * AnalyticsApplication.sendEvent. The fields are static and read by name, so changing a value
 * changes what every sender and reader writes into intents or analytics reports.
 */
package com.pelrorex.cricket.schedule.common;

public class Constants {
	
	/*Broadcast Keys*/
	public static String INTENT_SCHEDULE_FILTER = "Filter";
	public static String INTENT_TEAM = "TeamID";
	public static String INTENT_SERIES = "SeriesID";
	public static String INTENT_TYPE = "TypeID";
	public static String INTENT_START_DAY = "StartDay";
	public static String INTENT_START_MONTH = "StartMonth";
	public static String INTENT_START_YEAR = "StartYear";
	public static String INTENT_END_DAY = "EndDay";
	public static String INTENT_END_MONTH = "EndMonth";
	public static String INTENT_END_YEAR = "EndYear";
	public static String INTENT_MONTH = "Month";
	public static String INTENT_YEAR = "Year";
	/*Broadcast key values*/
	public static String ALL_MATCHES = "All Matches";
	public static String ODI_MATCHES = "One Day Internationals Only";
	public static String TEST_MATCHES = "Test Matches Only";
	public static String T20_MATCHES = "T20 Only";
	/************************************************************************************/
	
	public static String INTENT_REASON_SERVICE_START = "ReasonServiceStart";
	/**
	 * Value stored under INTENT_REASON_SERVICE_START to mark the reminder case.
	 */
	public static int EXTRA_REASON_REMINDER = 1;
	public static String INTENT_NOTIFICATION = "NotificationData";
	
	/**
	 * Extra keys carrying one game's details; keys are matched exactly, so "SecodTeam" must be
	 * used as spelled by both sender and reader.
	 */
	public static String INTENT_EXTRA_GAME_ID = "GameID";
	public static String INTENT_EXTRA_START_TIME = "StartTime";
	public static String INTENT_EXTRA_FIRST_TEAM = "FirstTeam";
	public static String INTENT_EXTRA_SECOND_TEAM = "SecodTeam";
	public static String INTENT_EXTRA_SERIES = "SeriesName";

	// ACTION for analytics
	public static final String ACTION_FEEDBACK_CLICK = "feedback_click";
	public static final String ACTION_RATE_APP_CLICK = "rate_app_click";
	public static final String ACTION_REMINDER_TIME = "reminder_time";
	public static final String ACTION_SCHEDULE_DOWNLOAD_TIME = "schedule_download_time";
	public static final String ACTION_HEAD_TO_HEAD_DOWNLOAD_TIME = "head_to_head_download_time";
	public static final String ACTION_EC2_HIT_COUNT = "ec2_hit_count";
	public static final String ACTION_LAUNCHED_USING_NOTIFICATION = "launched_using_notification";

	/**
	 * Same string as CATEGORY_NOTIFICATION_CLICK, so reports keyed only on the text cannot tell
	 * this action from that category.
	 */
	public static final String ACTION_NOTIFICATION_CLICK = "notification_click";
	public static final String ACTION_NOTIFICATION_ON_OFF = "on_off";
	public static final String ACTION_INVITE_FRIENDS_CLICK = "invite_friends_click";
	public static final String ACTION_ABOUT_US_CLICK = "about_us_click";
	public static final String ACTION_HELP_CLICK = "help_click";
	public static final String ACTION_HOME_CLICK = "home_click";

	// CATEGORY for analytics
	public static final String CATEGORY_DOWNLOAD_TIME = "download_time";
	public static final String CATEGORY_EC2_DATA = "ec2_details";
	public static final String CATEGORY_NOTIFICATION_CLICK = "notification_click";
	public static final String CATEGORY_DRAWER_CLICK = "drawer_click";

	// ACTION for search analytics
	public static final String ACTION_SEARCH_SCHEDULE = "search_schedule";
	/**
	 * Short action names under the search analytics heading, one for each filter kind: calendar,
	 * series, team and type.
	 */
	public static final String ACTION_CALENDAR_FILTER = "calendar";
	public static final String ACTION_SERIES_FILTER = "series";
	public static final String ACTION_TEAM_FILTER = "team";
	public static final String ACTION_TYPE_FILTER = "type";

	public static final String CATEGORY_FILTER_SELECTED = "filter_selected";

	// CATEGORY for notification analytics
	public static final String CATEGORY_NOTIFICATION = "notification_details";
	public static final String CATEGORY_SCHEDULE_CLICK = "schedule_click";

	public static final String ACTION_FAV_TEAMS = "fav_teams";
	public static final String ACTION_FAV_SERIES = "fav_series";
	/**
	 * Holds the same "ec2_hit_count" text as ACTION_EC2_HIT_COUNT, so events sent with either
	 * constant arrive as one action.
	 */
	public static final String ACTION_EC2_DOWNLOAD_DATA = "ec2_hit_count";

	public static final String LAUNCH_USING_NOTIFICATION = "fromNotification";

	public static final String ACTION_SHARE_SCHEDULE = "share_schedule";
	public static final String ACTION_REFRESH_SCHEDULE = "refresh_schedule";
	public static final String ACTION_ADD_SCHEDULE = "add_schedule";
	public static final String ACTION_HEAD_TO_HEAD = "head_to_head";
}
