/*
 * Holds a resource ID together with a short name.
 */
package com.pelrorex.cricket.schedule.common;

class TeamHolder
{
    public int resId;
    public String shortName;
}
