/*
 * Stores glucose readings in one SQLite table. The helper creates the table on first open and
 * drops and rebuilds it on a version upgrade. It offers insert, read-all and delete-by-ID calls,
 * and each of them opens the database through getWritableDatabase.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Databasehelper extends SQLiteOpenHelper {

    /**
     * These column constants are used by insertdata, but onCreate spells the same names out
     * literally in its CREATE TABLE string, so a rename must change both places.
     */
    public static final String table_name = "glucosetracker";
    public static final String col1 = "ID";
    public static final String col2 = "date";
    public static final String col3 = "time";
    public static final String col4 = "glucose";
    public static final String col5 = "relation_tofood";
    public static final String col6 = "remark";
    public static final String Database_name = "glucosetracker.db";

    public Databasehelper( Context context) {
        // The version passed here is 1; raising it makes SQLiteOpenHelper call onUpgrade on
        // databases that already exist.
        super(context,Database_name, null, 1);

    }


    @Override
    public void onCreate( SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + table_name + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date VARCHAR,time VARCHAR, glucose VARCHAR, relation_tofood VARCHAR, remark Integer)");

    }

    @Override
    public void onUpgrade( SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // An upgrade discards every stored reading, because the table is dropped before onCreate
        // rebuilds it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+table_name);
        onCreate(sqLiteDatabase);

    }
    public boolean insertdata(String date, String time, String glcose, String remation_tofood, int remark){
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(col2,date);
        cv.put(col3,time);
        cv.put(col4,glcose);
        cv.put(col5,remation_tofood);
        cv.put(col6, remark);

        // SQLiteDatabase.insert returns the new row ID, or -1 on error, so the method returns true
        // only when a row was written.
        long result = db.insert(table_name, null,cv);
        return result != -1;
    }
    public Cursor getdata(){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT * FROM " + table_name;
        // The caller owns the returned cursor, which holds every row and column; with no ORDER BY,
        // row order is whatever SQLite returns.
        return db.rawQuery(query, null);
    }
    public void delete(String id){
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a selection argument; an id that matches no row deletes nothing and
        // raises no error.
        db.delete(table_name, "ID = ?", new String[]{id});
    }

}
