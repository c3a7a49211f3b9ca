/*
 * Stores per-day card records in one SQLite table of text columns, found by date or by date and
 * card. The helper creates the table on first open and recreates it on any version change. Its
 * other methods use a database the caller has already opened, and updatecardevent matches rows on
 * the same date and card pair that readCardevents reads.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PerdaycardCheckerDBopenhelper extends SQLiteOpenHelper {
    private static final String CREATE_EVENTS_TABLE = "create table perdaycardstable(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "date TEXT, month TEXT, year TEXT, card TEXT, Cardchecked TEXT,menses TEXT)";
    private static final String DROP_EVENT_TABLE = "DROP TABLE IF EXISTS perdaycardstable";
    public PerdaycardCheckerDBopenhelper(Context context)  {
        // Version 3: opening an existing file with a lower stored version makes the framework call
        // onUpgrade.
        super(context, "PerdayCardsperday.DB", null, 3);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
         db.execSQL(CREATE_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before onCreate discards every stored row on upgrade; nothing is carried over.
        db.execSQL(DROP_EVENT_TABLE);
        onCreate(db);
    }
    public long saveevent(String date,String month, String year,String card,String Cardchecked, SQLiteDatabase database)   {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("month",month);
        values.put("year",year);
        values.put("card", card);
        values.put("Cardchecked",Cardchecked);
        return database.insert("perdaycardstable", null, values); // returns the new row ID, or -1 on error
    }

    public Cursor readcardinday(String date, SQLiteDatabase database)  {
        String[] cursorrequested = {"card","Cardchecked"};
        String selection = "date=?";
        String[] selectionarg = {date};
        // Several rows can share a date, so the cursor may hold more than one card; the caller
        // owns the cursor.
        return database.query("perdaycardstable", cursorrequested, selection, selectionarg, null, null, null);
    }
    public Cursor readeverything( SQLiteDatabase database)  {
        return   database.rawQuery("select * from perdaycardstable",null);
    }
    public Cursor readCardevents(String date,String card, SQLiteDatabase database )   {
        String[] cursorRequested = {"Cardchecked"};
        String selection = "date=? and card=?";
        String[] selectionArgument = {date,card};
        return   (database.query("perdaycardstable", cursorRequested, selection, selectionArgument, null, null, null));
    }
    public void updatecardevent(String date, String card,String cardcheckedorremoved, SQLiteDatabase database)   {
        ContentValues values = new ContentValues();
        values.put("card",card);
        values.put("Cardchecked",cardcheckedorremoved);
        String selection = "date=? and card=?";
        String[] selectionArgument = {date,card};
           // Card is set to the value it was matched on, so only Cardchecked changes, for every
           // row with that date and card; if none match, nothing is inserted.
           database.update("perdaycardstable", values, selection, selectionArgument);
    }
}
