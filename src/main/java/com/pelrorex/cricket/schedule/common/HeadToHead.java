/*
 * Two team ids with a match type and their list of Result entries.
 */
package com.pelrorex.cricket.schedule.common;

import java.util.ArrayList;

public class HeadToHead {
    public int firstTeamId;
    public int secondTeamId;
    public ArrayList<Result> resultList;
    public String matchType;


}
