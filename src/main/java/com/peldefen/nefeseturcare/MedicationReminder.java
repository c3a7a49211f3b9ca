/*
 * Screen for adding medication reminders. The user enters a name, picks how many times a day and a
 * start time, and the entry is saved to the local SQLite table and turned into a repeating alarm.
 * The alarm broadcasts to Medicreminderreceiver, and saving also enables SampleBootReceiver. The
 * list under the form shows the saved names through Medreminderadapter. A banner image comes from
 * the Firebase "Images" node, and a tap on it opens the "google" URL stored under "Sites" in a
 * browser.
 */
package com.peldefen.nefeseturcare;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MedicationReminder extends AppCompatActivity {
    TextView name;
    Spinner interval;
    TimePicker time;
    MedicDatabaseHelper medicDatabaseHelper;
    RecyclerView recycle;
    /**
     * Names shown in the list; addata appends to it and wraps it in a new adapter.
     */
    ArrayList<String> mystring;
    /**
     * Times-per-day choices for the spinner. It is index-aligned with intervallong, so entry i
     * here must match entry i there.
     */
    ArrayList<Integer> intervaltimesperday;
    /**
     * Repeat interval in milliseconds for each spinner choice, equal to 24 hours divided by the
     * times per day; for example, index 2 means 3 a day, and 86,400,000 / 3 = 28,800,000 ms, which
     * is 8 hours.
     */
    ArrayList<Long> intervallong;
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences=getSharedPreferences("Settings",MODE_PRIVATE);
        int themer=sharedPreferences.getInt("theme",0);
        // The dark theme applies when night mode is forced on app-wide or the "theme" preference
        // in "Settings" is 1. setTheme must run before setContentView to take effect.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES||themer==1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_medication_reminder);
        ImageView mattimage=findViewById(R.id.medicationsofreminders);
        Glide.with(this).load(R.drawable.medication2).into(mattimage);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
ImageView imageView=findViewById(R.id.imageView);
final Context context;
context=this;
        DatabaseReference myRef = database.getReference("Images");
        // The listener stays attached until the screen is destroyed, so the banner reloads whenever
        // "Images" changes. Its "google" key holds an image URL.
        imagesListener=myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The node is read as a string-to-string map. A missing node gives null, and the
                // banner is left as it is.
                HashMap<String,String> mysnap=(HashMap<String,String>)snapshot.getValue();
                if (mysnap!=null)
                {
                    String google;
                    google=mysnap.get("google");
                    Glide.with(context)
                            .load(Uri.parse(google))
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // "Sites" is read once per tap, so each tap opens whatever link is
                            // stored there at that moment.
                            DatabaseReference myRef = database.getReference("Sites");
                            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String,String> mysnap=(HashMap<String,String>)snapshot.getValue();
                                    if (mysnap!=null)
                                    {
                                        String google;
                                        google=mysnap.get("google");

                                        // open the site in a browser
                                        try {
                                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(google));
                                            startActivity(intent);

                                        }catch (ActivityNotFoundException e){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            e.printStackTrace();

                                        }
                                    }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                        }
                    });
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        medicDatabaseHelper=new MedicDatabaseHelper(this);
        name=findViewById(R.id.nameofmedicationherl);
        interval=findViewById(R.id.frequency);
        time=findViewById(R.id.timemed);
        recycle=findViewById(R.id.medlist);
        intervallong=new ArrayList<>();
        intervaltimesperday=new ArrayList<>();
        intervaltimesperday.add(1);
        intervaltimesperday.add(2);
        intervaltimesperday.add(3);
        intervaltimesperday.add(4);
        intervaltimesperday.add(6);
         ArrayAdapter<Integer> arrayAdapter=new ArrayAdapter<Integer>(this,android.R.layout.simple_spinner_dropdown_item,intervaltimesperday);
         interval.setAdapter(arrayAdapter);
         intervallong.add(86400000L);
         intervallong.add(43200000L);
         intervallong.add(28800000L);
         intervallong.add(21600000L);
         intervallong.add(14400000L);
         mystring=new ArrayList<>();
         mystring.addAll(catagorizlist());
        Medreminderadapter medreminderadapter=new Medreminderadapter(this,mystring);
        Log.i("TAGAGAGA",""+mystring.size());

        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(medreminderadapter);
    }

    /**
     * Button handler that does nothing while the name is empty. The start time is today's date at
     * the picked hour and minute, with the seconds and milliseconds of the current moment, stored
     * as epoch milliseconds. A time already past today is passed unchanged, and AlarmManager fires
     * a repeating alarm whose start is in the past right away.
     */
    public void addata(View view) {
        String nameofthescription;
        String timein;
        String intervalint;
        if (name.getText().length()>0)
        {
            nameofthescription=name.getText().toString();
            // The interval is chosen by spinner position, not by the shown value; for example,
            // choosing 4 (position 3) gives 21,600,000 ms.
            intervalint=intervallong.get(interval.getSelectedItemPosition())+"";
            Calendar now=Calendar.getInstance();
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                now.set(Calendar.HOUR_OF_DAY,time.getHour());
                now.set(Calendar.MINUTE,time.getMinute());
            }else {
                now.set(Calendar.HOUR_OF_DAY,time.getCurrentHour());
                now.set(Calendar.MINUTE,time.getCurrentMinute());
            }
            timein=now.getTimeInMillis()+"";
            name.setText("");
            // After the inputs are read, the form resets, and position 2 (3 a day) becomes the
            // selection for the next entry.
            interval.setSelection(2);
            Boolean check=medicDatabaseHelper.insertdata(nameofthescription,timein,intervalint);
            // Only the toast depends on the insert result; the alarm and the list update happen
            // either way.
            if (check)
                Toast.makeText(this,"saved",Toast.LENGTH_LONG).show();
            medicationreminder(Long.parseLong(intervalint),Long.parseLong(timein),nameofthescription);
            Log.i("tag",""+intervalint);
            mystring.add(nameofthescription);
            // A new adapter over the same list replaces the old one, rather than the old one being
            // notified.
            Medreminderadapter medreminderadapter=new Medreminderadapter(this,mystring);
            recycle.setAdapter(medreminderadapter);
        }
    }
    /**
     * Reads every row into three parallel lists and returns them in the fixed order name, time,
     * interval; setreminders relies on indexes 0, 1 and 2 in that order.
     */
    public ArrayList<ArrayList<String>> catagorizedlist(){
        Cursor cursor=medicDatabaseHelper.getdata();
        ArrayList<String> name=new ArrayList<>();
        ArrayList<String> interval=new ArrayList<>();
        ArrayList<String> time=new ArrayList<>();
        while (cursor.moveToNext()){
            String thenames=cursor.getString(cursor.getColumnIndex("Name"));
            name.add(thenames);
            time.add(cursor.getString(cursor.getColumnIndex("Time")));
            interval.add(cursor.getString(cursor.getColumnIndex("Interval")));
        }
        ArrayList<ArrayList<String>> wholedata=new ArrayList<>();
        wholedata.add(name);
        wholedata.add(time);
        wholedata.add(interval);
        return wholedata;
    }
    /**
     * Name-only read used to fill the list on start, in the order the cursor returns the rows.
     */
    public ArrayList<String> catagorizlist(){
        Cursor cursor=medicDatabaseHelper.getdata();
        ArrayList<String> name=new ArrayList<String>();
        while (cursor.moveToNext()){
            String thenames=cursor.getString(cursor.getColumnIndex("Name"));
            Log.i("TAGAGAGA",""+thenames);
            name.add(thenames);
            }
        return name;
    }
    /**
     * The request code comes from the name, as in SampleBootReceiver and Medreminderadapter's
     * delete, so each name keeps its own alarm and saving it again replaces only that one.
     */
    public void medicationreminder(long intervallong,long starttiming,String name){
        Intent intent = new Intent(getApplicationContext(), Medicreminderreceiver.class);
        intent.putExtra("name",name);
        Log.i("TAGgel","ingsent");
        PendingIntent pintent = PendingIntent.getBroadcast(getApplicationContext(),name.hashCode(), intent,PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.AlarmManager mgr = (android.app.AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device. The alarm repeats every
        // intervallong milliseconds from starttiming until the same PendingIntent is cancelled.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP,starttiming,intervallong, pintent);
        ComponentName receiver = new ComponentName(getApplicationContext(), SampleBootReceiver.class);
        PackageManager pm = getApplicationContext().getPackageManager();
        // Turns SampleBootReceiver's component on at runtime; DONT_KILL_APP keeps the app process
        // running while the setting changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }
    /**
     * Re-arms an alarm for every stored row from its saved start time and interval. Rows sharing a
     * name map to the same alarm, and the last one read wins. Long.parseLong throws if a stored
     * time or interval is not numeric.
     */
    public void setreminders(){
        ArrayList<ArrayList<String>> wholedata=catagorizedlist();
        ArrayList<String> name;
        ArrayList<String> interval;
        ArrayList<String> time;
        name=wholedata.get(0);
        time=wholedata.get(1);
        interval=wholedata.get(2);
        for (int i=0;i<name.size();i++){
            String names=name.get(i);
            long starttime=Long.parseLong(time.get(i));
            long intervalnumber=Long.parseLong(interval.get(i));
            medicationreminder(intervalnumber,starttime,names);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the banner listener added in onCreate; without this, Firebase would keep
        // calling it after the activity is gone.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's memory-pressure level on to Glide so it can release cached images.
        Glide.get(this).trimMemory(level);
    }
}
