/*
 * Holds constant names for an events database: its file name and version number, the events table
 * name, and the names of the columns and fields that other code refers to.
 */
package com.peldefen.nefeseturcare;

public class calendarDBstructure {

    public static final int DB_VERSION = 2;
    public static final String DB_name = "Events.DB";

    public static  final String EVENT_TABLE_NAME = "eventstable";
    public static  final String ID = "ID";
    public static  final String NOTIFY = "notify";
    public static  final String EVENT = "event";
    public static  final String DATE ="date";
    public static  final String MONTH = "month";
    public static  final String YEAR = "year";
    public static  final String TIME = "time";

    public static  final String CARDCHECKED = "Cardchecked";
    public static  final String CARDS = "cards";


}
