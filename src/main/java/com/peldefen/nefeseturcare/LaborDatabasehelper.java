/*
 * Keeps labor contraction records in a local SQLite table of auto-numbered rows, with date and
 * time, number of contractions and duration stored as text. insertdata adds one row, getdata
 * returns a cursor over all rows, and cleardata deletes them one at a time.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LaborDatabasehelper extends SQLiteOpenHelper {
    public static final String table_name="labortrackers";
    public static final String Database_name="labortrackerr.db";
    public static final String col1="ID";
    public static final String col2="date_time";
    public static final String col3="numberofcontractions";
    public static final String col4="duraton";
    public LaborDatabasehelper(Context context) {
        super(context, Database_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three data columns are VARCHAR, so values go in and come out as strings, and
        // AUTOINCREMENT makes SQLite assign the ID.
        db.execSQL("CREATE TABLE "+table_name+ "("+
                col1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                col2+ " VARCHAR, "+
                col3+" VARCHAR,"+
                col4 +"  VARCHAR)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every saved record before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS  "+table_name);
        onCreate(db);

    }
    public  boolean insertdata(String dateandtime, String numberofcontractions, String duration){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();

        contentValues.put(col2,dateandtime);
        contentValues.put(col3,numberofcontractions);
        contentValues.put(col4,duration);
        Log.i("tag","added");

        // insert returns -1 on failure and otherwise the new row ID, which is reduced here to a
        // boolean.
        long result= db.insert(table_name,null,contentValues);
        if(result==-1){
            return  false;
        }
        else {
            return  true;
        }
    }
    public Cursor getdata(){

        SQLiteDatabase db=this.getWritableDatabase();
        // The caller owns the returned cursor and should close it; column 0 is ID.
        return db.rawQuery("SELECT * FROM "+table_name, null);
    }
    public void cleardata(){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor res=db.rawQuery("SELECT * FROM "+table_name, null);
        while(res.moveToNext()){
            String d=res.getString(0);
            // Deletes by the ID read from column 0. With AUTOINCREMENT, rows added later keep
            // numbering above the highest ID ever used.
            int a= db.delete(table_name, col1 +"=? ",  new String[]{d});

            if(a!=-1){
                Log.i("this",d);


            }
        }
    }
}
