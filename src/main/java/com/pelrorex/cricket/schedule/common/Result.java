/*
 * One past match between two teams: its venue and how it ended.
 */
package com.pelrorex.cricket.schedule.common;

public class Result
{
    public int venueId;
    public String venue;
    public boolean isFirstTeamWinner;
    public boolean isSecondTeamWinner;
    public boolean isTied;
    public boolean isAbandoned;
    
}
