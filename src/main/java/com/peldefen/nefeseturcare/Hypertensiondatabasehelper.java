/*
 * Creates and accesses an SQLite file holding one table of blood pressure readings, with every
 * value stored as text. The schema version is 1, and an upgrade drops the table and recreates it
 * empty, which discards every stored reading. insertdata stores systolic in col4 and diastolic in
 * col5 and reports success as a boolean. getdata returns a cursor over all rows, and delete
 * removes a row by its ID.
 */
package com.peldefen.nefeseturcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Hypertensiondatabasehelper extends SQLiteOpenHelper {

    public static final String Database_name = "hypertension.db";
    public static final String table_name = "hypertensiontracker";
    public static final String col1 = "ID";
    public static final String col2 = "date" ;
    public static final String col3 = "time";
    public static final String col4 = "glucose";
    public static final String col5 = "relation_tofood";
    public static final String col6 = "Remark";


    public Hypertensiondatabasehelper(Context context) {
        super(context, Database_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // ID is filled automatically; the other five columns are VARCHAR and hold the strings
        // exactly as passed to insertdata.
        database.execSQL("CREATE TABLE "+table_name +"(ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
                col2 +" VARCHAR,"+col3+" VARCHAR, "+col4+" VARCHAR, "+col5+" VARCHAR, "+col6+" VARCHAR)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        database.execSQL("DROP TABLE IF EXISTS "+ table_name);
        onCreate(database);
    }

    public boolean insertdata(String date, String time, String systolic, String diastolic,String remark){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(col2,date);
        contentValues.put(col3,time);
        contentValues.put(col4,systolic);
        contentValues.put(col5,diastolic);
        contentValues.put(col6,remark);


        // SQLiteDatabase.insert returns the new row id, or -1 on failure, which is mapped to
        // false.
        long result = database.insert(table_name,null,contentValues);
        if (result == -1){
            return false;
        }else return true;
    }

    public Cursor getdata(){
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table order, which is why callers can read them by index 0
        // to 5.
        return db.rawQuery("SELECT * FROM "+table_name,null);
    }

    public void delete(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // The ID is bound as a parameter; when no row matches, nothing is deleted and no error
        // occurs.
        db.delete(table_name,"ID = ?",new String[]{id});
    }
}
