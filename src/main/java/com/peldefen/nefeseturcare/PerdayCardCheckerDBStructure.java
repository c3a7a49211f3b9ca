/*
 * Names the SQLite database file, table, columns and schema version of the per-day card store as
 * shared constants.
 */
package com.peldefen.nefeseturcare;

public class PerdayCardCheckerDBStructure {
    //column name
    public static final String DATE ="date";
    public static final String MENSES ="menses";
    public static final String YEAR ="year";
    public static final String MONTH ="month";
    public static final String CARD="card";
    /**
     * readcardevent in MyGridAdapter reads a day's card value from this column.
     */
    public static final String CARDCHECKED="Cardchecked";


    // table_name
    public static final String EVENT_TABLE_NAME ="perdaycardstable";

    //db name
    public static final String DB_name ="PerdayCardsperday.DB";

    //db_versiion

    public static final int DB_VERSION = 3;
}
