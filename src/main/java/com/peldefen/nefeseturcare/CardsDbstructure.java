/*
 * Holds the file name, version, table name and column names that CardsDBopenhelper builds its SQL
 * from.
 */
package com.peldefen.nefeseturcare;

public class CardsDbstructure {


    public static final String DB_name= "Cards.DB";
    /**
     * Compared with the stored version when the database opens, and a different value leads to
     * onUpgrade dropping the table.
     */
    public static final int DB_VERSION = 3;
    public static final String EVENT_TABLE_NAME= "cardstable";
    public static final String ID = "ID";
    public static final String DATE = "date";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    public  static final String CARDS = "cards";
    public static final String CARDCHECKED = "Cardchecked";
    public static final String MENSES = "menses";


}
