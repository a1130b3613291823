package com.pelrorex.cricket.schedule.common;

/**
 * Ordinals are passed through intent bundles, so reordering these values changes how saved filters
 * are read.
 */
public enum ScheduleFilter
{
    TEAM, // find by teams
    SERIES, // find by series
    DATE, // find by date
    TYPE, // find by type of game
    CALENDAR, // find by each month in the year of all type of game

}
