/*
 * Manages the Events.DB SQLite file and its single eventstable, which holds calendar events as
 * text columns. Callers get a database from this helper and pass it into each method. Every read
 * method returns an open cursor, and the caller must close it. Rows are found by matching text
 * values such as date, event and time rather than by ID, so a change applies to every row with
 * those values.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalendarDBopenhelper extends SQLiteOpenHelper {

    private static final String DROP_EVENT_TABLE = "DROP TABLE IF EXISTS eventstable";
    /**
     * Every column except ID is TEXT, so dates and times are matched as exact strings. month and
     * year are stored separately so readeventspermonth can select on them. ID is the key that
     * Alarmservice uses as an alarm request code.
     */
    private static final String CREATE_EVENTS_TABLE = "create table eventstable(ID INTEGER PRIMARY KEY AUTOINCREMENT,event TEXT, time TEXT, date TEXT, month TEXT, year TEXT, notify TEXT, cards TEXT, Cardchecked TEXT)";

    public CalendarDBopenhelper(Context context) {
        // Version 3 added the cards columns. Raising it runs onUpgrade.
        super(context, "Events.DB", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 2 table keeps its saved events and gains the cards columns; any other is
        // dropped with every saved event.
        if (oldVersion == 2) {
            db.execSQL("ALTER TABLE eventstable ADD COLUMN cards TEXT");
            db.execSQL("ALTER TABLE eventstable ADD COLUMN Cardchecked TEXT");
            return;
        }
        db.execSQL(DROP_EVENT_TABLE);
        // Builds the table again with the current schema after the drop.
        onCreate(db);
    }
    /**
     * Leaves cards and Cardchecked null. The row ID returned by insert is not passed back.
     */
    public void saveevent( String event, String time,String date,String month, String year,String notify, SQLiteDatabase database){


        ContentValues values= new ContentValues();
        values.put("event", event);
        values.put("time",time);
        values.put("date",date);
        values.put("month",month);
        values.put("year",year);
        values.put("notify",notify);
        database.insert("eventstable", null, values);


    }
    /**
     * Same as saveevent, but also fills the two card columns.
     */
    public void saveeventwithcards( String event, String time,String date,String month, String year,String notify, String cards,String cardchecked, SQLiteDatabase database){


        ContentValues values= new ContentValues();
        values.put("event", event);
        values.put("time",time);
        values.put("date",date);
        values.put("month",month);
        values.put("year",year);
        values.put("notify",notify);
        values.put("cards",cards);
        values.put("Cardchecked",cardchecked);
        database.insert("eventstable", null, values);


    }
    /**
     * Returns only these five columns, so ID and notify cannot be read from this cursor.
     */
    public Cursor readevents(String date, SQLiteDatabase database)
    {
        String[] projec={"event","time","date","month","year"};
        String selection= "date=?";
        String[] selectionArgs = {date};
        Cursor cursor=database.query("eventstable",projec,selection,selectionArgs,null,null,null);
        return cursor;
    }
    /**
     * Returns every column, which Alarmservice needs because it reads ID along with date, event
     * and time.
     */
    public Cursor readeverything(SQLiteDatabase database)
    {
        String QUERY="select * from eventstable";
        Cursor cursor= database.rawQuery(QUERY,null);
        return cursor;
    }
    /**
     * Matches on both date and event text, so two rows with the same event on one date both come
     * back.
     */
    public Cursor readIDevents(String date, String event, SQLiteDatabase database)
    {
        String[] projec={"ID","notify"};
        String selection= "date=? and event=?";
        String[] selectionArgs = {date,event};
        Cursor cursor=database.query("eventstable",projec,selection,selectionArgs,null,null,null);
        return cursor;
    }
    /**
     * All three values must match exactly, time included.
     */
    public Cursor readCardevents(String date,String time, String cards, SQLiteDatabase database)
    {
        String[] projec={"cards","Cardchecked"};
        String selection= "date=? and cards=? and time=?";
        String[] selectionArgs = {date,cards,time};
        Cursor cursor=database.query("eventstable",projec,selection,selectionArgs,null,null,null);
        return cursor;
    }

    public Cursor readeventspermonth(String month,String year, SQLiteDatabase database)
    {
        String[] projec={"event","time","date","month","year"};
        String selection= "month=? and year=?";
        String[] selectionArgs = {month,year};
        Cursor cursor=database.query("eventstable",projec,selection,selectionArgs,null,null,null);
        return cursor;
    }

    /**
     * Deletes every row with this event on this date, whatever their times are.
     */
    public void deleteEvent(String event, String date, SQLiteDatabase database)
    {
        String selection="event=? and date=?";
        String[] selectionarg={event,date};
        database.delete("eventstable",selection,selectionarg);

    }
    /**
     * Changes only notify, on each row matching all three values. If nothing matches, nothing is
     * written.
     */
    public void updateevent(String date, String event, String time, String notify, SQLiteDatabase database)
    {
        ContentValues values= new ContentValues();
        values.put("notify",notify);
        String selection= "date=? and event=? and time=?";
        String[] wherearg={date,event,time};

        database.update("eventstable",values,selection,wherearg);
    }


}
