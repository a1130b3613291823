/*
 * A team's ID, full name and logo resource, as built by MemoryStore.getTeamList.
 */
package com.pelrorex.cricket.schedule.common;

public class Team
{
    public String teamName;
    public int teamID;
    public int teamResId;
}
