/*
 * Stores contraction durations as text rows in labortrackers.db. Unlike the other helpers, each
 * method opens the database itself through this helper. insertdata adds one duration and reports
 * whether SQLite accepted it. getdata returns a cursor over all rows. cleardata walks every row
 * and deletes it by its ID.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContractiondurationDBopenhelper extends SQLiteOpenHelper {
    public static final String table_name= "contractiontrackers";
    public static final String Database_name= "labortrackers.db";
    public static final String col1= "ID";
    /**
     * Must match the column name written out in the CREATE statement in onCreate, which does not
     * use this constant.
     */
    public static final String col2= "duraton";

    public ContractiondurationDBopenhelper(Context context) {
        // Version 1. Raising it runs onUpgrade, which drops every stored duration.
        super(context, Database_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+table_name+"(ID INTEGER PRIMARY KEY AUTOINCREMENT,duraton  VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+table_name);
        onCreate(db);

    }
    public boolean insertdata(String s){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();
        values.put(col2,s);
        // insert returns -1 when the row is not written, and any other value is the new row ID.
        long result= db.insert(table_name,null,values);
        if(result ==-1)
        {
            return  false;
        }else{
            return true;
        }

    }
    public Cursor getdata()
    {
        SQLiteDatabase db=this.getWritableDatabase();
        // The caller owns the returned cursor and must close it.
        return  db.rawQuery("SELECT * FROM "+table_name,null);
    }
    public void cleardata()
    {
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM "+table_name,null);
        while(cursor.moveToNext())
        {
            // Column 0 is ID, because SELECT * returns columns in the order of the CREATE
            // statement.
            String id= cursor.getString(0);

            long result;
            result =db.delete(table_name, "ID=? ",new String[]{id});
            if(result!=-1) {
                Log.i("this", id);
            }

        }
    }
}
