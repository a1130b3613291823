/*
 * Orders teams by ascending teamID, so a TreeSet keeps one team per ID.
 */
package com.pelrorex.cricket.schedule.common;

import java.util.Comparator;

class TeamCompartor implements Comparator<Team>
{
    public int compare(Team A, Team B)
    {
	return (A.teamID > B.teamID ? 1 : (A.teamID < B.teamID ? -1 : 0));
    }
}
