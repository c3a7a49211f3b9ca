/*
 * Lets the user enter the last menstrual period as an Ethiopian date (three spinners) or a
 * Gregorian date (a DatePicker) and turns it into a gestational age in weeks and days. The two
 * checkboxes switch between the input modes, and each mode's button runs its own calculation. The
 * Ethiopian path first validates the date, then converts it with date_to_gregorian and counts days
 * with getWeeksBetween. When the activity was opened with "fromtool" equal to 11, the result is
 * only shown on screen. Otherwise it is saved to preferences, Gestationalageservices is started
 * and MainActivity is opened. A Firebase-fed image is also shown, and tapping it opens a link.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class countdown_activity extends AppCompatActivity {
    Spinner yearauto;
    Spinner monthauto;
    Spinner dayauto;
    String my_varyear;
    String my_varmonth;
    String my_vardate;
    private TextInputLayout yearlayout;
    private TextInputLayout monthlayout;
    private TextInputLayout daylayout;
    /**
     * Loaded by loadlocale from the "Settings" preferences before the theme is chosen in onCreate;
     * a value of 1 forces the dark theme.
     */
    int theme;
    /**
     * Formats the due date saved under "duedate". The English locale keeps the stored string from
     * following the app's chosen language.
     */
    SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    CheckBox ethiopic;
    CheckBox gregorian;
    /**
     * Copy of the "fromtool" extra, or 0 without extras. Both calculate methods compare it with 11
     * to choose between showing the result and saving it and moving to MainActivity.
     */
    int myint;
    /**
     * Kept so that onDestroy can detach this exact listener from the "Images" path.
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setTheme and setContentView, so the stored language is already in the
        // resource configuration when the layout and strings below are loaded.
        loadlocale();
        // The light theme is used only when night mode is not forced on and the saved theme is not
        // 1. setTheme must come before setContentView to affect the inflated views.
        if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES && (theme != 1))
        {
            setTheme(R.style.AppTheme);
        }
        else
        {
            setTheme(R.style.darktheme);
        }
        setContentView(R.layout.activity_countdown_activity);
        FirebaseStorage.getInstance();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The Bundle value is unboxed from an Integer here.
            myint=(Integer) b.get("fromtool");
        }else{
            myint=0;
        }
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView=findViewById(R.id.imageView);
        final Context ctx=countdown_activity.this;
        DatabaseReference co = database.getReference("Images");
        // A value listener fires once with the current data and again on every change under
        // "Images", so the image is reloaded and its click handler replaced each time.
        imagesListener=co.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node is read as a string map, and its "google" entry is loaded into the
                // image view by Glide. When the node is empty the image and click handler are left
                // as they were.
                HashMap<String, String> mapp = (HashMap<String, String>) dataSnapshot.getValue();
                if (mapp != null) {
                    Glide.with(ctx)
                            .load(Uri.parse(mapp.get("google")))
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseReference coo = database.getReference("Sites");
                            // The link is looked up under "Sites" only when the image is tapped,
                            // as a one-time read, so a changed link takes effect on the next tap.
                            coo.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    HashMap<String, String> mapp = (HashMap<String, String>) dataSnapshot.getValue();
                                    if (mapp != null) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapp.get("google")));
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(ctx,"No Broswer installed" , Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    });
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        yearauto =findViewById(R.id.yearlmp);
        monthauto =findViewById(R.id.monthlmp);
        dayauto=findViewById(R.id.daylmp);
        final DatePicker datePicker = findViewById(R.id.gregdatepickerlmp);


        Toolbar toolbar = findViewById(R.id.thistoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.calculategestationalage);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        ethiopic = findViewById(R.id.ethiopiccalendarlmp);
        gregorian = findViewById(R.id.gregoriancalendarlmp);
        Calendar cal = Calendar.getInstance(); //current date
        int nowyear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to compare against 9 for September below.
        int nowmonth=cal.get(Calendar.MONTH) + 1;
        int nowday=cal.get(Calendar.DAY_OF_MONTH);
        List<Integer> listyear_data= new ArrayList<Integer>();
        List<String> listmonth_data= new ArrayList<String>();
        List<Integer> listdate_data= new ArrayList<Integer>();
        listmonth_data.add(getResources().getString(R.string.meskerem));
        listmonth_data.add(getResources().getString(R.string.tikimt));
        listmonth_data.add(getResources().getString(R.string.hidar));
        listmonth_data.add(getResources().getString(R.string.tahisas));
        listmonth_data.add(getResources().getString(R.string.tir));
        listmonth_data.add(getResources().getString(R.string.yekatit));
        listmonth_data.add(getResources().getString(R.string.megabit));
        listmonth_data.add(getResources().getString(R.string.miazia));
        listmonth_data.add(getResources().getString(R.string.ginbot));
        listmonth_data.add(getResources().getString(R.string.sene));
        listmonth_data.add(getResources().getString(R.string.hamele));
        listmonth_data.add(getResources().getString(R.string.nehase));
        // Thirteen entries: twelve 30-day months plus the short thirteenth month. A spinner
        // position plus 1 is later used as the Ethiopian month number.
        listmonth_data.add(getResources().getString(R.string.pagume));
        listdate_data.add(1);
        listdate_data.add(2);
        listdate_data.add(3);
        listdate_data.add(4);
        listdate_data.add(5);
        listdate_data.add(6);
        listdate_data.add(7);
        listdate_data.add(8);
        listdate_data.add(9);
        listdate_data.add(10);
        listdate_data.add(11);
        listdate_data.add(12);
        listdate_data.add(13);
        listdate_data.add(14);
        listdate_data.add(15);
        listdate_data.add(16);
        listdate_data.add(17);
        listdate_data.add(18);
        listdate_data.add(19);
        listdate_data.add(20);
        listdate_data.add(21);
        listdate_data.add(22);
        listdate_data.add(23);
        listdate_data.add(24);
        listdate_data.add(25);
        listdate_data.add(26);
        listdate_data.add(27);
        listdate_data.add(28);
        listdate_data.add(29);
        // Every month offers days 1 to 30; only the thirteenth month is limited, later by
        // pagumedatesspinner.
        listdate_data.add(30);

        // Ethiopian new year falls on September 11
        if(nowmonth<=9 && !(nowmonth==9 && nowday>=11)) {
            // For example, on 5 March 2024 the list holds 2016 and 2015. On or after 11 September
            // 2024 it holds 2017 and 2016. Only the current and the previous Ethiopian year can be
            // chosen.
            listyear_data.add(nowyear-8);
            listyear_data.add(nowyear-9);
        }else {
            listyear_data.add(nowyear-7);
            listyear_data.add(nowyear-8);
        }
        // The current Ethiopian year is first in the list, so it is the spinner's default
        // selection.
        ArrayAdapter<Integer> adapteryear=new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_dropdown_item,listyear_data );
        yearauto.setAdapter(adapteryear);
        ArrayAdapter<String> adaptermonth=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,listmonth_data );
        monthauto.setAdapter(adaptermonth);
        ArrayAdapter<Integer> adapterdate=new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_dropdown_item,listdate_data );
        dayauto.setAdapter(adapterdate);
    }
    /**
     * Checks the last month (position 12, month 13). It rejects a day above 6 in an Ethiopian leap
     * year and above 5 otherwise, showing a dialog and returning false.
     */
    public boolean pagumedatesspinner(){
        int ethiopiamonth = monthauto.getSelectedItemPosition() + 1;
        // The year spinner holds Integers, so converting its text back with parseInt always yields
        // the year shown.
        int ethiopiayear = Integer.parseInt(yearauto.getSelectedItem().toString());
        int ethiopiadate = Integer.parseInt(dayauto.getSelectedItem().toString());
        if(ethiopiamonth== 13 ){
            // is_ethiopian_leapyear adds 1 before testing, so year 2015 (2016 % 4 == 0) allows day
            // 6, while 2016 allows only up to day 5.
            if(ethiopiadate>6 && is_ethiopian_leapyear(ethiopiayear)){
                showmessage(getResources().getString(R.string.Error),getResources().getString(R.string.Pagumesix));
                return false;
            }else if(ethiopiadate>5 && !is_ethiopian_leapyear(ethiopiayear)) {
                showmessage(getResources().getString(R.string.Error),getResources().getString(R.string.Pagumefive));
                return false;
            }
        }
        return true;
    }
    public boolean errorprofmyinputs() {//check if the input dates by the spinner are feasible
        int ethiopiamonth = monthauto.getSelectedItemPosition() + 1;
        int ethiopiayear = Integer.parseInt(yearauto.getSelectedItem().toString());
        int ethiopiadate = Integer.parseInt(dayauto.getSelectedItem().toString());
        //check if on pagume
        if (pagumedatesspinner()) {
            HashMap<String, Integer> gregdate = date_to_gregorian(ethiopiayear, ethiopiamonth, ethiopiadate);
            int gregday = gregdate.get("date");
            int gregmonth = gregdate.get("month");
            // date_to_gregorian returns a 1-based month, which matches nowmonth below because 1 is
            // added to the Calendar month.
            int gregyear = gregdate.get("year");
            //check if the date is in the future
            Calendar cal = Calendar.getInstance(); //current date
            int nowyear = cal.get(Calendar.YEAR);
            int nowmonth = cal.get(Calendar.MONTH) + 1;
            int nowday = cal.get(Calendar.DAY_OF_MONTH);
            // Compares year, then month, then day. A date equal to today passes, and only a later
            // date is rejected with a dialog.
            if (gregyear > nowyear) {
                showmessage(getResources().getString(R.string.Error), "cant calculate from future date; Correct the year!");
                return false;
            } else if (gregyear == nowyear) {
                if (gregmonth > nowmonth) {
                    showmessage(getResources().getString(R.string.Error), getString(R.string.correctmonth));
                    return false;
                } else if (gregmonth == nowmonth) {
                    if (gregday > nowday) {
                        showmessage(getResources().getString(R.string.Error), getString(R.string.correctdate));
                        return false;
                    }
                }
            }
        }else{
            return false;
        }
        return true;
    }
    public void showmessage(String title,String message){
        // The dialog has no buttons and is cancelable, so it is dismissed with back or a tap
        // outside it.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
    /**
     * Showing the Ethiopian inputs hides the Gregorian picker, its button and the Gregorian
     * result, and unchecks the other box. Unchecking only hides the Ethiopian panel and button.
     */
    public void ethicopiccheckboxclicked(View view){
        if(ethiopic.isChecked()){
            findViewById(R.id.garesultgreg).setVisibility(View.INVISIBLE);
            findViewById(R.id.ethiopiccalenderlayoutlmp).setVisibility(View.VISIBLE);
            gregorian.setChecked(false);
            findViewById(R.id.gregdatepickerlmp).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromlmpgr).setVisibility(View.INVISIBLE);
            Button button=findViewById(R.id.calculatefromlmpeth);
            button.setVisibility(View.VISIBLE);
            // Each time the box is checked, this listener replaces any earlier one on the same
            // button.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharedPreferences=getSharedPreferences("gestationalweekinput",MODE_PRIVATE);
                    SharedPreferences.Editor edit=sharedPreferences.edit();
                    // The five counters in "gestationalweekinput" are reset to 1 before
                    // validation, so they are reset even when errorprofmyinputs then rejects the
                    // date.
                    edit.putInt("count13",1);
                    edit.putInt("count40",1);
                    edit.putInt("count27",1);
                    edit.putInt("count37",1);
                    edit.putInt("count42",1);
                    edit.apply();
                    if(errorprofmyinputs()) {
                        calculateusingethiopia();
                    }
                }
            });
        }else{
            findViewById(R.id.ethiopiccalenderlayoutlmp).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromlmpeth).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Mirror of the Ethiopian handler: it shows the DatePicker and its button, hides the Ethiopian
     * panel, its button and its result, and unchecks the other box.
     */
    public void gregorcheckboxclicked(View view){
        if(gregorian.isChecked()){
            findViewById(R.id.garesultethi).setVisibility(View.INVISIBLE);
            ethiopic.setChecked(false);
            findViewById(R.id.ethiopiccalenderlayoutlmp).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromlmpeth).setVisibility(View.INVISIBLE);
            Button button=findViewById(R.id.calculatefromlmpgr);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharedPreferences=getSharedPreferences("gestationalweekinput",MODE_PRIVATE);
                    SharedPreferences.Editor edit=sharedPreferences.edit();
                    edit.putInt("count13",1);
                    edit.putInt("count40",1);
                    edit.putInt("count27",1);
                    edit.putInt("count37",1);
                    edit.putInt("count42",1);
                    edit.apply();
                    // No separate validation is run on this path, because the picker's maximum
                    // date set below already blocks future dates.
                    calculateusinggregorian();
                }
            });
            findViewById(R.id.gregdatepickerlmp).setVisibility(View.VISIBLE);
            DatePicker datePicker=findViewById(R.id.gregdatepickerlmp);
            // Capping the picker at the current time keeps the difference computed in
            // calculateusinggregorian from being negative.
            datePicker.setMaxDate(System.currentTimeMillis());
        }else{
            findViewById(R.id.gregdatepickerlmp).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromlmpgr).setVisibility(View.INVISIBLE);
        }
    }
    private void calculateusinggregorian() {
        DatePicker datePicker = findViewById(R.id.gregdatepickerlmp);
        SharedPreferences sharedPreferences=getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedPreferences.edit();
        // The calendar choice is saved as true for Gregorian input; calculateusingethiopia writes
        // false for the same key.
        edit.putBoolean("calendartouse",true);
        edit.apply();
        // DatePicker months are 0-based, like the month argument of Calendar.set used below.
        int gregmonth=datePicker.getMonth();
        int gregyear =datePicker.getYear();
        int gregday=datePicker.getDayOfMonth();
        HashMap<String,Integer> gregdate=new HashMap<String,Integer>();
        gregdate.put("date",gregday);
        gregdate.put("month",gregmonth);
        gregdate.put("year",gregyear);
        Calendar myDate=Calendar.getInstance();
        // The current time is captured before myDate is moved to the chosen date, since both use
        // the same Calendar object.
        Date currentDate=myDate.getTime();
        // set(year, month, day) keeps the current time of day, so the difference is a whole number
        // of days apart from clock shifts.
        myDate.set(gregyear,gregmonth,gregday);
        Date idate=myDate.getTime();
        long dif = currentDate.getTime() - idate.getTime();
        // "weeks" holds the leftover days and "days" the whole weeks
        int days=(int)(dif / (1000*60*60*24));
        // For example, a date 120 days ago gives 120 % 7 = 1 leftover day and 120 / 7 = 17 whole
        // weeks, so the result is 17 weeks 1 day.
        int weeks=days%7;
        days=days/7;
        // myDate still holds the entered date, so the due date is that date plus exactly 40 weeks.
        myDate.add(Calendar.WEEK_OF_YEAR,40);
        String addweek=eventformat.format(myDate.getTime());
        // More than 43 whole weeks (over 301 days) only triggers a warning; the result is still
        // shown or saved afterwards.
        if(days>43){
            showmessage("Pregnancy lasting above 10 months","Invalid Last normal menstrual date; if properly logged go to your Health care provider Immediately!");
        }
        if(myint==11) {
            ((TextView) findViewById(R.id.garesultgreg)).setText(days + " " + getResources().getString(R.string.weeksforbabychanges) + " " + weeks + " " + getResources().getString(R.string.days));
            findViewById(R.id.garesultgreg).setVisibility(View.VISIBLE);

        }else{
            // The toast, the stored values and the intent extras all hold whole weeks from days
            // and leftover days from weeks.
            Toast.makeText(this,"week "+ days +" , date "+ weeks,Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences1 = getSharedPreferences("gestationalweekinput", MODE_PRIVATE);
            SharedPreferences.Editor edit1 = sharedPreferences1.edit();
            edit1.putInt("gestationalweek", days);
            edit1.putInt("gestationalday", weeks);
            edit1.putLong("calculatedday", System.currentTimeMillis());
            edit1.putString("duedate",addweek);
            // "started" set to 1 and the "calculatedday" timestamp are stored together with the
            // age, so the stored weeks and days refer to that moment.
            edit1.putInt("started", 1);
            edit1.apply();
            startService(new Intent(this, Gestationalageservices.class));
            Intent myintent = new Intent(this, MainActivity.class);
            myintent.putExtra("gestationalweek", days);
            myintent.putExtra("gestationalday", weeks);
            startActivity(myintent);
        }
    }

    private void calculateusingethiopia() {
        int ethiopiayear = Integer.parseInt(yearauto.getSelectedItem().toString());
        int ethiopiamonth = monthauto.getSelectedItemPosition() + 1;
        int ethiopiadate = Integer.parseInt(dayauto.getSelectedItem().toString());
        SharedPreferences sharedPreferences=getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedPreferences.edit();
        // The calendar choice is saved as false for Ethiopian input, the opposite of the Gregorian
        // path.
        edit.putBoolean("calendartouse",false);
        edit.apply();
        HashMap<String, Integer> gregdate = date_to_gregorian(ethiopiayear, ethiopiamonth, ethiopiadate);
        HashMap<String, Integer> gestationalage = getWeeksBetween(gregdate);
        // getWeeksBetween puts whole weeks under "weeks" and leftover days under "date", so days
        // receives the week count and weeks the day count, as in the Gregorian method.
        int days = gestationalage.get("weeks");
        int weeks = gestationalage.get("date");
        if (days > 43) {
            showmessage("Pregnancy lasting above 10 months", "Invalid Last normal menstrual date; if properly logged go to your Health care provider Immediately!");
        }
        if (myint == 11) {
            ((TextView) findViewById(R.id.garesultethi)).setText(days + " " + getResources().getString(R.string.weeksforbabychanges) + " " + weeks + " " + getResources().getString(R.string.days));
            findViewById(R.id.garesultethi).setVisibility(View.VISIBLE);
        }else{
            SharedPreferences sharedPreferences1 = getSharedPreferences("gestationalweekinput", MODE_PRIVATE);
            SharedPreferences.Editor edit1 = sharedPreferences1.edit();
            edit1.putInt("gestationalweek", days);
            edit1.putInt("gestationalday", weeks);
            edit1.putLong("calculatedday", System.currentTimeMillis());
            edit1.putInt("started", 1);
            // Unlike the Gregorian path, the due date is counted forward from today using the
            // remaining time, not from the entered date.
            Calendar calendar = Calendar.getInstance();
            // These two steps fill the remaining time to 40 weeks. For example, at 17 weeks 1
            // day it adds 22 weeks and 6 days, since 17w1d + 22w6d = 40w0d. Past 40 weeks the
            // due date is a past date.
            calendar.add(Calendar.WEEK_OF_YEAR, (39 - days));
            calendar.add(Calendar.DAY_OF_YEAR, (7 - weeks));
            // Stored through eventformat in the same yyyy-MM-dd form as the Gregorian path.
            edit1.putString("duedate", eventformat.format(calendar.getTime()));
            edit1.apply();
            startService(new Intent(this, Gestationalageservices.class));
            Intent myIntent = new Intent(this, MainActivity.class);
            // No gestational extras are passed here; MainActivity receives the age only through
            // the preferences written above.
            startActivity(myIntent);
        }
    }
    /**
     * For example, 2024 and 2000 return true, while 1900 (divisible by 100 but not by 400) and
     * 2023 return false.
     */
    public boolean is_gregorian_leapyear(int year){
        // Conditions to check if a year is leapyear or not:
        // condition 1. if year is a multiple of 4
        if(year%4 ==0){
            // condition 2. if year is a multiple of 100
            if(year%100 == 0){
                // condition 3. if year is a multiple of 400
                if(year%400 == 0){
                    //leapyear
                    return true;
                } else{
                    //not a leapyear
                    return false;
                }
            } else{
                //leapyear
                return true;
            }
        } else{
            //not a leapyear
            return false;
        }
    }
    public boolean is_ethiopian_leapyear(int year){
        // The test is on the following year, so 2015 gives 2016 % 4 == 0 and returns true, while
        // 2016 gives 2017 and returns false.
        year+=1;
        if(year%4 ==0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Uses integer division. For 2016 it returns 20 - 5 - 4 = 11, which date_to_gregorian then
     * uses as the September day on which the year starts.
     */
    public int start_of_ethiopian_day(int year){
        int first_day=year/100;
        int second_day=year/400;
        return first_day-second_day-4;
    }
    /**
     * Converts an Ethiopian date to a Gregorian one. It returns a map with the keys "date",
     * "month" (1-12) and "year". For example, 2016/1/1 gives a start day of 11 and a day of year
     * of 1+10 = 11, plus 1 because 2015 was a leap year, which lands on index 1 (September),
     * giving 12 September 2023.
     */
    public HashMap<String ,Integer> date_to_gregorian(int year, int month, int day){
        int ethiopian_new_year_day=start_of_ethiopian_day(year);
        // Index 0 is a zero-length placeholder. Indexes 1 to 13 are Gregorian month lengths from
        // September through the following September; index 6 is February.
        int[] days_ethiopia ={0,30,31,30,31,31,28,31,30,31,30,31,31,30};
        int gregorian_year=year+7;
        // The February length follows the leap status of year+8, the year that February falls in.
        if(is_gregorian_leapyear(gregorian_year+1)){
            days_ethiopia[6]=29;
        }
        // Every Ethiopian month before the chosen one counts as 30 days, so month 5 day 1 gives 4
        // * 30 + 1 = 121.
        int day_of_year = (month-1)*30 + day;
        int starting_month= 0;
        if(day_of_year > 37 || year>1575){
            // Shifts the count so that day 1 falls on the September start day. For 2016 the shift
            // is 10 plus 1 for the leap test on 2015, so 121 becomes 132.
            day_of_year+=(ethiopian_new_year_day-1)+(is_ethiopian_leapyear(year-1)?1:0);
        } else{
            days_ethiopia[0] = 31;
            // For years up to 1575, the first 37 days use a fixed offset of 28 with index 0 given
            // 31 days. Day 1 becomes 29, which stops at index 0 and maps to month 8, day 29.
            day_of_year += 28;
        }
        int accumulator=0,gregorian_month=0,nowdays=0;
        for(int i=starting_month; i<15;i++){
            // Month lengths are subtracted until the count fits. For example, 132 minus 30, 31, 30
            // and 31 leaves 10 at index 5, giving day 10 of that month.
            if(day_of_year<= days_ethiopia[i]){
                gregorian_month = i;
                nowdays = day_of_year;
                break;
            }
            else{
                day_of_year -= days_ethiopia[i];
            }
        }
        // Indexes above 4 are January or later, so they fall in the next Gregorian year. The 132
        // example becomes 10 January 2024 rather than 2023.
        if(gregorian_month>4){
            gregorian_year+=1;
        }
        // Maps table indexes to 1-based Gregorian month numbers; index 1 is September (9) and
        // index 5 is January (1).
        Integer [] gr =  {8,9,10,11,12,1,2,3,4,5,6,7,8,9};
        gregorian_month = gr[gregorian_month];
        HashMap<String,Integer> mydate=new HashMap<String,Integer>();
        mydate.put("date",nowdays);
        mydate.put("month",gregorian_month);
        mydate.put("year",gregorian_year);
        return mydate;
    }
    public HashMap<String ,Integer> getWeeksBetween( HashMap<String,Integer> date){
        Calendar myDate=Calendar.getInstance();
        int nowyear = myDate.get(Calendar.YEAR);
        int nowmonth = myDate.get(Calendar.MONTH);
        int nowday = myDate.get(Calendar.DAY_OF_MONTH);
        int gyear=Integer.parseInt(date.get("year").toString());
        // The incoming month is 1-based, as returned by date_to_gregorian, and is turned into a
        // 0-based index into the month table.
        int gmonth=Integer.parseInt(date.get("month").toString()) - 1;
        int gday=Integer.parseInt(date.get("date").toString());
        // Two consecutive years of month lengths: indexes 0 to 11 for the entered date's year and
        // 12 to 23 for the year after.
        Integer [] gregmonthdays={31,28,31,30,31,30,31,31,30,31,30,31,
                                    31,28,31,30,31,30,31,31,30,31,30,31};
        boolean leaps = is_gregorian_leapyear(gyear);
        if(leaps){
            gregmonthdays[1] = 29;
        }
        // The second year's February (index 13) gets 29 days only when today lies in a later year
        // that is a leap year.
        if(nowyear > gyear && is_gregorian_leapyear(nowyear)){
            gregmonthdays[13] = 29;
        }
        if(nowyear > gyear) {
            // Moves today into the second year of the table. Both dates are then counted as days
            // from 1 January of the entered date's year.
            nowmonth+=12;
        }
        int now_date=0,g_date=0;
        for(int i=0; i<nowmonth; i++){
            now_date+=gregmonthdays[i];
        }
        now_date+=nowday;
        for(int i=0; i<gmonth; i++){
            g_date+=gregmonthdays[i];
        }
        g_date+= gday;
        // For example, an entered date of 12 September 2023 gives 243 + 12 = 255. Today as 10
        // January 2024 gives 365 + 10 = 375. The difference of 120 days becomes 17 weeks and 1
        // day.
        long days = now_date - g_date;
        int weeks = (int) days%7;
        days=days/7;
        HashMap<String,Integer> mm=new HashMap<String,Integer>();
        mm.put("date",weeks);
        mm.put("weeks",(int) days);
        return mm;
    }
    private void setlocale(String lang) {
        Resources res = getResources();
        DisplayMetrics disM = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Older API levels lack setLocale on Configuration, so the public locale field is assigned
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            conf.setLocale(new Locale(lang));
        } else{
            conf.locale =new Locale(lang);
        }
        // Applies the locale to this activity's resources, so strings loaded afterwards use the
        // chosen language.
        res.updateConfiguration(conf,disM);
        SharedPreferences sp =getSharedPreferences("Settings",MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // The language is written back to "Settings" under "My_lang", the same key loadlocale
        // reads.
        editor.putString("My_lang",lang);
        editor.apply();
    }
    public void loadlocale() {
        SharedPreferences sp =getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String lang=sp.getString("My_lang","");
        // Reads the saved theme from the same "Settings" file as the language, so onCreate can
        // choose a theme right after this call.
        theme=sp.getInt("theme",0);
        Toast.makeText(this,lang,Toast.LENGTH_LONG);
        setlocale(lang);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate from the same "Images" path. Otherwise it would
        // stay registered and keep firing after the activity is gone.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
