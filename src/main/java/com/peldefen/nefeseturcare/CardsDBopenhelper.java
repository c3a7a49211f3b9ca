/*
 * Manages Cards.DB, a table of one card checklist and a menses value per date. Every name comes
 * from CardsDbstructure, so the schema and the queries use the same text. As in the calendar
 * helper, callers pass in an open database and must close the cursors they get back. Rows are
 * selected by date, or by month and year. Updates match on text values and never insert a row that
 * is not there yet.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CardsDBopenhelper extends SQLiteOpenHelper {


    private static final String DROP_EVENT_TABLE = "DROP TABLE IF EXISTS " + CardsDbstructure.EVENT_TABLE_NAME;
    /**
     * Built from CardsDbstructure, so it reads as "create table cardstable(ID INTEGER PRIMARY KEY
     * AUTOINCREMENT,date TEXT, month TEXT, year TEXT, cards TEXT, Cardchecked TEXT,menses TEXT)".
     */
    private static final String CREATE_EVENTS_TABLE = "create table " + CardsDbstructure.EVENT_TABLE_NAME +"(" +
            CardsDbstructure.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            CardsDbstructure.DATE + " TEXT" + ", " +
            CardsDbstructure.MONTH + " TEXT" + ", " +
            CardsDbstructure.YEAR + " TEXT" + ", " +
            CardsDbstructure.CARDS + " TEXT" + ", " +
            CardsDbstructure.CARDCHECKED + " TEXT" + "," +
            CardsDbstructure.MENSES + " TEXT" + ")";


    public CardsDBopenhelper(Context context) {
        // Opening a file stored under another version runs onUpgrade.
        super(context, CardsDbstructure.DB_name, null, CardsDbstructure.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration step, so any version change removes every saved card and menses
        // row.
        db.execSQL(DROP_EVENT_TABLE);
        onCreate(db);
    }
    /**
     * Writes all six data columns as one new row. It does not check whether a row for this date
     * already exists.
     */
    public void saveevent(String date,String month, String year,String cards,String cardschecked,String menses, SQLiteDatabase database){


        ContentValues values= new ContentValues();

        values.put(CardsDbstructure.DATE,date);
        values.put(CardsDbstructure.MONTH,month);
        values.put(CardsDbstructure.YEAR,year);
        values.put(CardsDbstructure.CARDS,cards);
        values.put(CardsDbstructure.MENSES,menses);
        values.put(CardsDbstructure.CARDCHECKED,cardschecked);
        database.insert(CardsDbstructure.EVENT_TABLE_NAME, null, values);


    }
    /**
     * Leaves Cardchecked null. Returns the new row ID, or -1 when SQLite rejects the insert.
     */
    public long savemensesevent( String date,String month, String year,String cards,String menses, SQLiteDatabase database){

        ContentValues values= new ContentValues();

        values.put(CardsDbstructure.DATE,date);
        values.put(CardsDbstructure.MONTH,month);
        values.put(CardsDbstructure.YEAR,year);
        values.put(CardsDbstructure.CARDS,cards);
        values.put(CardsDbstructure.MENSES,menses);
        return database.insert(CardsDbstructure.EVENT_TABLE_NAME, null, values);


    }

    /**
     * Returns every column except ID for the rows of one date.
     */
    public Cursor readcards(String date, SQLiteDatabase database)
    {
        String[] projec={CardsDbstructure.CARDS,CardsDbstructure.DATE,CardsDbstructure.MONTH,CardsDbstructure.YEAR,CardsDbstructure.CARDCHECKED,CardsDbstructure.MENSES};
        String selection= CardsDbstructure.DATE +"=?";
        String[] selectionArgs = {date};
        Cursor cursor=database.query(CardsDbstructure.EVENT_TABLE_NAME,projec,selection,selectionArgs,null,null,null);
        return cursor;
    }
    public Cursor readeverything(SQLiteDatabase database)
    {

        String QUERY="select * from "+CardsDbstructure.EVENT_TABLE_NAME;
        Cursor cursor= database.rawQuery(QUERY,null);
        return cursor;
    }

    /**
     * Matches on date and cards together, so it finds a single checklist on a date.
     */
    public Cursor readCardevents(String date, String cards, SQLiteDatabase database)
    {
        String[] projec={CardsDbstructure.CARDS,CardsDbstructure.CARDCHECKED};
        String selection= CardsDbstructure.DATE +"=? and "+CardsDbstructure.CARDS+"=?";
        String[] selectionArgs = {date,cards};
        Cursor cursor=database.query(CardsDbstructure.EVENT_TABLE_NAME,projec,selection,selectionArgs,null,null,null);
        return cursor;
    }

    public Cursor readMensesevents(String date, SQLiteDatabase database)
    {
        String[] projec={CardsDbstructure.MENSES};
        String selection= CardsDbstructure.DATE +"=?";
        String[] selectionArgs = {date};
        Cursor cursor=database.query(CardsDbstructure.EVENT_TABLE_NAME,projec,selection,selectionArgs,null,null,null);
        return cursor;
    }

    /**
     * Selects by month and year text, and the values must be written exactly as they were stored.
     */
    public Cursor readmensespermonth(String month,String year, SQLiteDatabase database)
    {
        String[] projec={CardsDbstructure.DATE,CardsDbstructure.MONTH,CardsDbstructure.YEAR,CardsDbstructure.CARDS,CardsDbstructure.MENSES};
        String selection= CardsDbstructure.MONTH +"=? and "+CardsDbstructure.YEAR +"=?";
        String[] selectionArgs = {month,year};
        Cursor cursor=database.query(CardsDbstructure.EVENT_TABLE_NAME,projec,selection,selectionArgs,null,null,null);
        return cursor;
    }

    /**
     * Sets Cardchecked only where both date and cards match. For example, a call for a date that
     * has no row changes nothing and does not add one.
     */
    public void updatecardevent(String date, String cards, String cardchecked, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(CardsDbstructure.CARDCHECKED, cardchecked);

        database.update(CardsDbstructure.EVENT_TABLE_NAME, values, CardsDbstructure.DATE + "=? and " + CardsDbstructure.CARDS + "=?", new String[]{date, cards});
    }
    /**
     * Overwrites menses and cards on every row of this date, whatever cards value those rows held
     * before.
     */
    public void updatemensesevent(String date, String menses, String cards, SQLiteDatabase database)
    {
        ContentValues values= new ContentValues();
        values.put(CardsDbstructure.MENSES,menses);
        values.put(CardsDbstructure.CARDS,cards);
        database.update(CardsDbstructure.EVENT_TABLE_NAME,values,CardsDbstructure.DATE + "=?",new String[]{date});
    }

}
