/*
 * Totals for a pair from MemoryStore.getResultStat. First and second follow the caller's team
 * order, and the AtVenue fields count only matches at the requested venue.
 */
package com.pelrorex.cricket.schedule.common;

public class ResultStat
{
    public int totalMatches;
    public int noOfFirstTeamWins;
    public int noOfSecondTeamWins;
    public int noOfTies;
    public int noOfAbandoned;
    public int totalMatchesAtVenue;
    public int noOfFirstTeamWinsAtVenue;
    public int noOfSecondTeamWinsAtVenue;
    public int noOfTiesAtVenue;
    public int noOfAbandonedAtVenue;
}
