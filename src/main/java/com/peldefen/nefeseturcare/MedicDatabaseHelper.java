/*
 * Stores medication reminders in a SQLite table. Each saved entry gets its own row with an
 * auto-incremented ID, and the name, start time and repeat interval are all stored as text.
 * Version 1 creates the table, and any upgrade drops and rebuilds it, losing every row. The
 * cursors returned by getdata and find are left open for the caller to read and close.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class MedicDatabaseHelper extends SQLiteOpenHelper {
    public static final String Database_name="medicremind.db";
    public static final String table_name="medicationsofmine";
    public static final String col1="ID";
    public static final String col2="Name";
    public static final String col3="Time";
    public static final String col4="Interval";
    public MedicDatabaseHelper(@Nullable Context context) {
        super(context, Database_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+ table_name +"("+col1+" INTEGER PRIMARY KEY AUTOINCREMENT, "+col2+" VARCHAR,"+col3+" VARCHAR,"+col4+" VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+table_name);
        onCreate(db);
    }
    /**
     * Returns false only when insert reports -1. Name has no unique constraint, so saving the same
     * name twice adds a second row.
     */
    public boolean insertdata(String name,String time, String interval){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(col2,name);
        contentValues.put(col3,time);
        contentValues.put(col4,interval);
        long result=sqLiteDatabase.insert(table_name,null,contentValues);
        if (result==-1)
            return false;
        else
            return true;
    }
    public Cursor getdata(){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("SELECT * FROM " +table_name,null);
    }
    public void delete(String name){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Removes every row whose Name equals the argument exactly; a name with no match changes
        // nothing.
        sqLiteDatabase.delete(table_name,"Name = ?",new String[]{name});

    }
    public Cursor find(String name){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Returns only the Time and Interval columns of rows whose Name matches exactly, so a
        // repeated name gives several rows.
        return sqLiteDatabase.query(table_name, new String[]{col3,col4}, "Name=?", new String[]{name}, null, null,null);
    }
}
