/*
 * Works out the current gestational age from an earlier ultrasound reading (weeks 1..40, days
 * 0..6) and the date of that scan. The date comes either from three Ethiopian-calendar spinners or
 * from a Gregorian DatePicker, and the two checkboxes switch between them. The Ethiopian path
 * converts the date with date_to_gregorian and counts the days with getWeeksBetween; the Gregorian
 * path subtracts timestamps directly. When the screen is opened with "fromtool" equal to 11, the
 * result is only shown. Otherwise it is stored in "gestationalweekinput" preferences with a due
 * date, then Gestationalageservices and MainActivity are started. A Firebase listener on "Images"
 * also sets up a clickable image, and onDestroy removes it.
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
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class countdown_activity_fromultrasound extends AppCompatActivity {

    /**
     * Filled by loadlocale from the "Settings" preferences; a value of 1 selects the dark theme in
     * onCreate.
     */
    int theme;
    CheckBox ethiopic,gregorian;
    Spinner yearauto, monthauto, dayauto;
    private TextInputLayout daylayout,weeklayout;
    /**
     * Launch mode read from the "fromtool" extra; 0 when there are no extras, and 11 makes both
     * calculate methods only display the result.
     */
    int myint;
    String my_vardate, my_varmonth, my_varyear;
    /**
     * Formats the due date stored under "duedate" as year-month-day; the fixed English locale
     * keeps the digits independent of the app language chosen in setlocale.
     */
    SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    /**
     * Kept so onDestroy can detach the same listener instance that onCreate registered.
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the theme test below, because it is what loads the theme field.
        loadlocale();
        // setTheme has to come before setContentView, otherwise the layout is inflated with the
        // old theme.
        if((AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)||(theme == 1))
        {
            setTheme(R.style.darktheme);
        }
        else {

            setTheme(R.style.AppTheme);

        }
        setContentView(R.layout.activity_countdown_fromultrasound);
        FirebaseDatabase database =FirebaseDatabase.getInstance();
        ImageView imageView = findViewById(R.id.imageView);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // When any extras are present, "fromtool" must be there as an Integer, because the
            // cast unboxes whatever get returns.
            myint = (int) extra.get("fromtool");
        }else
            myint=0;
        // This listener stays attached until the screen is destroyed, so every change to the
        // "Images" node reloads the image and replaces the click handler.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Expects the "Images" node to be a map of string children; only its "google"
                // entry is used, as the image URL.
                HashMap<String, String> value = (HashMap<String, String>) dataSnapshot.getValue();
                if (value != null) {
                    Glide.with((Context) countdown_activity_fromultrasound.this).load(Uri.parse(value.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The target URL is read once, at click time, from the "Sites" node's
                            // "google" child, so the browser opens whatever value is stored when
                            // the user taps.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    HashMap<String, String> value = (HashMap<String, String>) dataSnapshot.getValue();
                                    if (value != null) {
                                        try {
                                            Intent brow = new Intent(Intent.ACTION_VIEW, Uri.parse(value.get("google")));
                                            startActivity(brow);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(countdown_activity_fromultrasound.this, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    });

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        Toolbar toolbar = findViewById(R.id.thistoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.calculategestationalage);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        yearauto = findViewById(R.id.yearus);
        monthauto = findViewById(R.id.monthus);
        dayauto = findViewById(R.id.dayus);
        ethiopic = findViewById(R.id.ethiopiccalendarus);
        gregorian = findViewById(R.id.gregoriancalendarus);
        Spinner day = findViewById(R.id.gestationalultrasouundday);
        Spinner week = findViewById(R.id.gestationalultrasouundweek);

        // Day part of the ultrasound reading, 0..6; the whole weeks are picked separately.
        List<Integer> daylist = new ArrayList<>();
        daylist.add(0);
        daylist.add(1);
        daylist.add(2);
        daylist.add(3);
        daylist.add(4);
        daylist.add(5);
        daylist.add(6);

        List<Integer> weeklist = new ArrayList<>();
        // Week part of the ultrasound reading, 1 through 40 inclusive.
        for(int i =1;i<41;i++)
        {
            weeklist.add(i);
        }

        Calendar cal = Calendar.getInstance();
        int yearnow = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to compare against September as 9 below.
        int monthnow = cal.get(Calendar.MONTH) + 1;
        int datenow = cal.get(Calendar.DAY_OF_MONTH);

        List<Integer> yearlist = new ArrayList<>();
        List<String> monthlist = new ArrayList<>();
        List<Integer> datelist = new ArrayList<>();

        // The thirteen Ethiopian months in calendar order, so a spinner position plus one is the
        // Ethiopian month number used by pagumedatesspinner and date_to_gregorian.
        monthlist.add(getResources().getString(R.string.meskerem));
        monthlist.add(getResources().getString(R.string.tikimt));
        monthlist.add(getResources().getString(R.string.hidar));
        monthlist.add(getResources().getString(R.string.tahisas));
        monthlist.add(getResources().getString(R.string.tir));
        monthlist.add(getResources().getString(R.string.yekatit));
        monthlist.add(getResources().getString(R.string.megabit));
        monthlist.add(getResources().getString(R.string.miazia));
        monthlist.add(getResources().getString(R.string.ginbot));
        monthlist.add(getResources().getString(R.string.sene));
        monthlist.add(getResources().getString(R.string.hamele));
        monthlist.add(getResources().getString(R.string.nehase));
        monthlist.add(getResources().getString(R.string.pagume));


        // Every Ethiopian month has 30 days except Pagume, whose shorter length is enforced later
        // by pagumedatesspinner rather than by this list.
        datelist.add(1);
        datelist.add(2);
        datelist.add(3);
        datelist.add(4);
        datelist.add(5);
        datelist.add(6);
        datelist.add(7);
        datelist.add(8);
        datelist.add(9);
        datelist.add(10);
        datelist.add(11);
        datelist.add(12);
        datelist.add(13);
        datelist.add(14);
        datelist.add(15);
        datelist.add(16);
        datelist.add(17);
        datelist.add(18);
        datelist.add(19);
        datelist.add(20);
        datelist.add(21);
        datelist.add(22);
        datelist.add(23);
        datelist.add(24);
        datelist.add(25);
        datelist.add(26);
        datelist.add(27);
        datelist.add(28);
        datelist.add(29);
        datelist.add(30);


        // The two conditions are exact opposites, so the list always gets two years. Before 11
        // September the Ethiopian year is taken as the Gregorian year minus 8, and from then on as
        // minus 7. In March 2024 the choices are 2016 and 2015; in October 2024 they are 2017 and
        // 2016.
        if ((monthnow <= 9) && !((monthnow == 9) && (datenow >= 11))) {
            yearlist.add(yearnow - 8);
            yearlist.add(yearnow - 9);
        } else if (((monthnow > 9) || ((monthnow == 9) && (datenow >= 11)))) {
            yearlist.add(yearnow - 7);
            yearlist.add(yearnow - 8);

        }
        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_dropdown_item, yearlist);
        yearauto.setAdapter(arrayAdapter);
        ArrayAdapter<String> arrayAdaptermonth = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, monthlist);
        monthauto.setAdapter(arrayAdaptermonth);
        ArrayAdapter<Integer> arrayAdapterdate = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_dropdown_item, datelist);
        dayauto.setAdapter(arrayAdapterdate);
        ArrayAdapter<Integer> arrayAdapterday = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_dropdown_item, daylist);
        ArrayAdapter<Integer> arrayAdapterweek = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_dropdown_item, weeklist);
        day.setAdapter(arrayAdapterday);
        week.setAdapter(arrayAdapterweek);


    }

    /**
     * Only Pagume (month 13) is checked. It is rejected above day 6 in leap years and above day 5
     * otherwise, and every other month accepts any spinner day 1..30. When it returns false, the
     * error dialog has already been shown.
     */
    public boolean pagumedatesspinner() {
        int monthspinner = monthauto.getSelectedItemPosition() + 1;
        int yearspinner = Integer.parseInt(yearauto.getSelectedItem().toString());
        int dayspinner = Integer.parseInt(dayauto.getSelectedItem().toString());
        if (monthspinner == 13) {
            if ((dayspinner > 6) && (is_ethiopian_leapyear(yearspinner))) {
                showmessage(getResources().getString(R.string.Error), getResources().getString(R.string.Pagumesix));
                return false;
            } else if ((dayspinner > 5) && (!(is_ethiopian_leapyear(yearspinner)))) {
                showmessage(getResources().getString(R.string.Error), getResources().getString(R.string.Pagumefive));
                return false;
            }

        }
        return true;
    }

    /**
     * Returns true only when the selected Ethiopian date passes the Pagume check and its Gregorian
     * equivalent is not after today. Any false result has already shown a dialog.
     */
    public boolean errorprofmyinputs()
    {
        int monthspinner = monthauto.getSelectedItemPosition() + 1;
        int yearspinner = Integer.parseInt(yearauto.getSelectedItem().toString());
        int dayspinner = Integer.parseInt(dayauto.getSelectedItem().toString());
        // Conversion runs only after the Pagume check, so date_to_gregorian never receives a
        // rejected day such as Pagume 30.
        if(pagumedatesspinner()) {
            HashMap<String, Integer> gregoriandate = date_to_gregorian(yearspinner, monthspinner, dayspinner);
            int gregdate = gregoriandate.get("date");
            int gregmonth = gregoriandate.get("month");
            int gregyear = gregoriandate.get("year");
            Calendar cal = Calendar.getInstance();
            int thisyear = cal.get(Calendar.YEAR);
            int thismonth = cal.get(Calendar.MONTH) + 1;
            int thisdate = cal.get(Calendar.DAY_OF_MONTH);
            // Compares year, then month, then day. A date later in this year is caught by the
            // month or day test, while any date in an earlier year passes.
            if(gregyear> thisyear)
            {
                showmessage("Error","cant calculate from future date; Correct the year!");
                return false;
            }else if(gregyear==thisyear){
                if(gregmonth>thismonth)
                {
                    showmessage(getResources().getString(R.string.Error),getString(R.string.correctmonth));
                    return false;
                }else if(gregmonth==thismonth){
                    if(gregdate>thisdate){
                        showmessage(getResources().getString(R.string.Error),getString(R.string.correctdate));
                        return false;
                    }
                }
            }
        }else
            return false;

        return true;
    }


    public void showmessage(String title, String message) {
        // The dialog has no buttons; being cancelable is what lets the user dismiss it with Back.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();

    }

    /**
     * Makes the two calendar modes mutually exclusive: checking Ethiopian unchecks Gregorian,
     * shows the spinners and their button, and hides the picker and any old Gregorian result.
     * Unchecking only hides the Ethiopian inputs.
     */
    public void ethicopiccheckboxclicked(View v) {
        if (ethiopic.isChecked()) {
            findViewById(R.id.garesultgreg).setVisibility(View.INVISIBLE);
            Log.i("myTAG","ethiopic");
            findViewById(R.id.ethiopiccalenderlayoutus).setVisibility(View.VISIBLE);
            findViewById(R.id.calculatefromuseth).setVisibility(View.VISIBLE);
            gregorian.setChecked(false);
            findViewById(R.id.gregdatepickerus).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromusgr).setVisibility(View.INVISIBLE);
            Button go = findViewById(R.id.calculatefromuseth);
            // setOnClickListener replaces the previous listener, so checking the box again does
            // not stack duplicate handlers.
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The five counters are set to 1 before validation, so they are reset even
                    // when errorprofmyinputs then rejects the date.
                    SharedPreferences sharedPreferences = getSharedPreferences("gestationalweekinput", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("count13",1);
                    edit.putInt("count40",1);
                    edit.putInt("count27",1);
                    edit.putInt("count37",1);
                    edit.putInt("count42",1);
                    edit.apply();
                    // The calculation runs only for a validated date, because
                    // calculateusingethiopia does no checks of its own.
                    if (errorprofmyinputs())
                        calculateusingethiopia();
                }
            });
        } else {
            findViewById(R.id.ethiopiccalenderlayoutus).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromuseth).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Mirror of ethicopiccheckboxclicked for the Gregorian picker, but its button runs the
     * calculation without a validation step.
     */
    public void gregorcheckboxclicked(View v) {
        if (gregorian.isChecked()) {
            findViewById(R.id.garesultethi).setVisibility(View.INVISIBLE);
            Log.i("myTAG","gregorian");
            ethiopic.setChecked(false);
            findViewById(R.id.ethiopiccalenderlayoutus).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromuseth).setVisibility(View.INVISIBLE);
            Button go = findViewById(R.id.calculatefromusgr);
            go.setVisibility(View.VISIBLE);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPreferences = getSharedPreferences("gestationalweekinput", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("count13",1);
                    edit.putInt("count40",1);
                    edit.putInt("count27",1);
                    edit.putInt("count37",1);
                    edit.putInt("count42",1);
                    edit.apply();
                    // Future dates need no check here, since the picker's maximum date is set
                    // below each time this box is checked.
                    calculateusinggregorian();
                }
            });
            findViewById(R.id.gregdatepickerus).setVisibility(View.VISIBLE);
            DatePicker datePicker = findViewById(R.id.gregdatepickerus);
            // Uses the current moment, so today is the latest selectable scan date.
            datePicker.setMaxDate(System.currentTimeMillis());
        } else {
            findViewById(R.id.gregdatepickerus).setVisibility(View.INVISIBLE);
            findViewById(R.id.calculatefromusgr).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Derives elapsed days from the difference between now and the picked date in milliseconds,
     * then adds them to the ultrasound reading.
     */
    private void calculateusinggregorian()
    {
        DatePicker dob = findViewById(R.id.gregdatepickerus);
        Spinner week = findViewById(R.id.gestationalultrasouundweek);
        Spinner day = findViewById(R.id.gestationalultrasouundday);
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        // true marks the Gregorian calendar as the one in use; calculateusingethiopia writes false
        // to the same key.
        edit.putBoolean("calendartouse",true);
        edit.apply();

        // DatePicker months are zero-based, like Calendar.MONTH, so the value is passed to thiscal
        // below without adjustment.
        int month = dob.getMonth();
        int year = dob.getYear();
        int dayofdob = dob.getDayOfMonth();


        HashMap<String,Object> mydob = new HashMap<>();
        mydob.put("date",dayofdob);
        mydob.put("month",month);
        mydob.put("year",year);

        // The time of day is left at now and only the date fields are changed, so the difference
        // is a whole number of days. Integer division drops any partial day.
        Calendar thiscal = Calendar.getInstance();
        Date dateobj = thiscal.getTime();
        long nowmiliseconds = dateobj.getTime();
        thiscal.set(Calendar.YEAR,year);
        thiscal.set(Calendar.MONTH,month);
        thiscal.set(Calendar.DAY_OF_MONTH,dayofdob);
        Date dateobj2 = thiscal.getTime();
        long dobmiliseconds = dateobj2.getTime();
        int numberofdays = (int)((nowmiliseconds-dobmiliseconds)/1000/3600/24);
        // Leftover days are added without carrying into weeks, so the day value ranges 0..12. For
        // example, 20w5d scanned 10 days ago gives 10%7 = 3 and 10/7 = 1, so the result is 21
        // weeks 8 days.
        int myresultdays = numberofdays%7 + Integer.parseInt(day.getSelectedItem().toString());
        int myresultweeks = numberofdays/7 + Integer.parseInt(week.getSelectedItem().toString());
        // In display-only mode nothing is stored and no other screen is started.
        if(myint==11)
        {
            TextView resultview = findViewById(R.id.garesultgreg);
            resultview.setText(myresultweeks+" "+getResources().getString(R.string.weeksforbabychanges)+" " +myresultdays+" "+getResources().getString(R.string.days));
            findViewById(R.id.garesultgreg).setVisibility(View.VISIBLE);
        }else {
            // These keys are the state that the service and MainActivity are started with below;
            // "started" is set to 1 to record that a calculation was saved.
            SharedPreferences   gestationalweeksdata = getSharedPreferences("gestationalweekinput", MODE_PRIVATE);
            SharedPreferences.Editor edit1 = gestationalweeksdata.edit();
            edit1.putInt("gestationalweek", myresultweeks);
            edit1.putInt("gestationalday", myresultdays);
            edit1.putLong("calculatedday", System.currentTimeMillis());
            edit1.putInt("started", 1);
            // The due date lands at 40 weeks 0 days, for example 20w3d adds 19 weeks and 4 days.
            // At 40 weeks or more it is a past date.
            Calendar duedateinst = Calendar.getInstance();
            duedateinst.add(Calendar.WEEK_OF_YEAR, 39 - (myresultweeks));
            int additionaldays1 = 7 - (myresultdays);
            duedateinst.add(Calendar.DAY_OF_YEAR, additionaldays1);
            edit1.putString("duedate", eventformat.format(duedateinst.getTime()));

            edit1.apply();
            // The service is started only after apply, so the new values are already in the
            // in-memory preferences.
            startService(new Intent(this, Gestationalageservices.class));
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("gestationalweek", myresultweeks);
            intent.putExtra("gestationalday", myresultdays);
            startActivity(intent);
        }

    }

    /**
     * Converts the spinner date to Gregorian and gets elapsed weeks and leftover days from
     * getWeeksBetween, adding them to the ultrasound reading; the storage and navigation steps
     * match calculateusinggregorian.
     */
    private void calculateusingethiopia() {

        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        // false marks the Ethiopian calendar; the Gregorian path writes true to this same key.
        edit.putBoolean("calendartouse",false);
        edit.apply();

        Spinner week = findViewById(R.id.gestationalultrasouundweek);
        Spinner day = findViewById(R.id.gestationalultrasouundday);
        HashMap<String,Integer> gregoriandate = new HashMap<>();
        gregoriandate =date_to_gregorian(Integer.parseInt(yearauto.getSelectedItem().toString()),monthauto.getSelectedItemPosition()+1,Integer.parseInt(dayauto.getSelectedItem().toString()));
        HashMap<String,Integer> myweekbetween = new HashMap<>();
        myweekbetween = getWeeksBetween(gregoriandate);
        // As in the Gregorian path, days are not carried into weeks, so the day part can reach 12.
        int myresultweeks = myweekbetween.get("weeks")+ Integer.parseInt(week.getSelectedItem().toString());
        int myresultdays = myweekbetween.get("date")+ Integer.parseInt(day.getSelectedItem().toString());
        // Same display-only switch as in calculateusinggregorian, writing to this calendar's own
        // result view.
        if(myint==11)
        {
            TextView resultview = findViewById(R.id.garesultethi);
            resultview.setText(myresultweeks+" "+getResources().getString(R.string.weeksforbabychanges)+" " +myresultdays+" "+getResources().getString(R.string.days));
            findViewById(R.id.garesultethi).setVisibility(View.VISIBLE);
        }else {

            SharedPreferences   gestationalweeksdata = getSharedPreferences("gestationalweekinput", MODE_PRIVATE);
            SharedPreferences.Editor edit1 = gestationalweeksdata.edit();
            edit1.putInt("gestationalweek", myresultweeks);
            edit1.putInt("gestationalday", myresultdays);
            edit1.putLong("calculatedday", System.currentTimeMillis());
            edit1.putInt("started", 1);
            Calendar duedateinst = Calendar.getInstance();
            duedateinst.add(Calendar.WEEK_OF_YEAR, 39 - (myresultweeks));
            int additionaldays1 = 7 - (myresultdays);
            duedateinst.add(Calendar.DAY_OF_YEAR, additionaldays1);
            edit1.putString("duedate", eventformat.format(duedateinst.getTime()));
            edit1.apply();
            startService(new Intent(this, Gestationalageservices.class));
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("gestationalweek",myresultweeks);
            i.putExtra("gestationalday",myresultdays);
            startActivity(i);
        }
    }

    /**
     * A year divisible by 4 is leap unless it is a century not divisible by 400: 2024 and 2000 are
     * leap, 1900 is not.
     */
    public boolean is_gregorian_leapyear(int year)
    {
        if(year%4==0)
        {
            if(year%100!=0)
                return true;
            else
            {
                return year%400==0;
            }
        }
        return false;
    }

    /**
     * For example, 2015 is leap because 2016 divides by 4, so Pagume 6 is accepted in 2015 but not
     * in 2016.
     */
    public boolean is_ethiopian_leapyear(int year)
    {
        return (year+1)%4 == 0;
    }

    public  int start_of_ethiopian_day(int year)
    {
        // This is a century-based day offset, for example 2016/100 - 2016/400 - 4 = 20 - 5 - 4 =
        // 11. It is called with the Ethiopian year.
        return (year/100) - (year/400) - 4;
    }

    /**
     * Converts an Ethiopian date (month 1..13, day 1..30) to a map with "date", "month" and "year"
     * keys. For example, 2016/5/5 gives day_count 125, plus an offset of 10 and a day for the leap
     * year 2015, which is 136. The loop subtracts 0, 30, 31, 30 and 31, stops at slot 5 with 14
     * left, and the code yields 14 January 2024.
     */
    public HashMap<String,Integer> date_to_gregorian(int et_year, int et_month, int et_day)
    {
        int day_of_ethiopian = start_of_ethiopian_day(et_year);
        int gr_year = et_year + 7;
        // Slot i holds the length of the Gregorian month months[i] from the table below. Slot 0 is
        // 0 so the first loop pass removes nothing, and slots 1..13 run September through the next
        // September.
        Integer[] month_lengths = {0,30,31,30,31,31,28,31,30,31,30,31,31,30};
        // The leap check uses gr_year + 1, the year that February (slot 6) falls in.
        if(is_gregorian_leapyear(gr_year+1))
        {
            month_lengths[6] = 29;
        }
        // Position within the Ethiopian year, since every month before Pagume has 30 days; the
        // range is 1..390 for spinner input.
        int day_count = (et_month-1)*30 + et_day;
        int month;
        int date;
        int year;

        // For early years near the start of the year, 28 is added and slot 0 becomes a 31-day
        // August. For example, 1500/1/1 gives a count of 29, stays in slot 0, and yields 29 August
        // 1507.
        if((day_count<=37) && (et_year<=1575))
        {
            day_count +=28;
            month_lengths[0] = 31;
        }else {
            // Shifts the count by the century offset minus one, plus one more day when the
            // preceding Ethiopian year was leap.
            day_count +=(day_of_ethiopian-1)+(is_ethiopian_leapyear(et_year-1)?1:0);
        }
        int month_index = 0;
        month_index=0;
        int pre_index = 0;
        for(month_index=0;month_index<15;month_index++)
        {
            // The strict comparison keeps a count equal to the month length in that month as its
            // last day. A remaining 30 at slot 1, for example, gives 30 September.
            if(day_count>month_lengths[month_index])
            {
                day_count -=month_lengths[month_index];
                pre_index = month_index;
            }else
            {
                break;
            }
        }
        // The loop ran past every month without finding the day
        if(month_index>14)
        {
            month_index = pre_index;
            day_count = 0;
        }
        // Slots 5 onward are January and later, so they belong to the Gregorian year after
        // gr_year.
        if(month_index>4)
        {
            year = gr_year +1;
        }else
        {
            year = gr_year;
        }

        date = day_count;

        // Turns the slot index into a Gregorian month number 1..12, with slot 0 as August and slot
        // 13 as September.
        Integer[] months = {8,9,10,11,12,1,2,3,4,5,6,7,8,9};
        month = months[month_index];
        HashMap<String,Integer> gregorian_date = new HashMap<String,Integer>();
        gregorian_date.put("date",date);
        gregorian_date.put("month",month);
        gregorian_date.put("year",year);
        return gregorian_date;
    }

    /**
     * Counts the days from the given Gregorian date to today as day-of-year totals, then splits
     * the difference into weeks and leftover days. For example, 14 Jan 2024 to 20 Mar 2024 gives
     * (31+29+20) - 14 = 66, which is 9 weeks 3 days.
     */
    public HashMap<String,Integer> getWeeksBetween(HashMap<String,Integer> gregorian_date)
    {
        Calendar cal = Calendar.getInstance();
        int yearnow = cal.get(Calendar.YEAR);
        int monthnow = cal.get(Calendar.MONTH);
        int datenow = cal.get(Calendar.DAY_OF_MONTH);
        // The map holds a one-based month from date_to_gregorian; subtracting one matches the
        // zero-based month index used for today.
        int year2 = Integer.parseInt(gregorian_date.get("year").toString());
        int month2 = Integer.parseInt(gregorian_date.get("month").toString()) - 1;
        int date2 = Integer.parseInt(gregorian_date.get("date").toString());

        // Two consecutive years of month lengths, so a count can run through the date's year into
        // the next; slot 1 is February of the date's year and slot 13 February of the following
        // year.
        Integer[] month_lengths = {31,28,31,30,31,30,31,31,30,31,30,31,31,28,31,30,31,30,31,31,30,31,30,31};
        boolean leapyear = is_gregorian_leapyear(year2);
        if(leapyear)
        {
            month_lengths[1] = 29;
        }
        boolean nowleapyear = is_gregorian_leapyear(yearnow);
        if((yearnow>year2) && (nowleapyear))
        {
            month_lengths[13] = 29;
        }
        // When today is in a later year, twelve months are added so today's total includes the
        // whole of the date's year. For example, 10 Dec 2023 to 5 Jan 2024 gives 365 + 5 - (334 +
        // 10) = 26 days.
        if(yearnow>year2)
        {
            monthnow +=12;
        }

        int count=0;
        int counttwo=0;
        int myresultdate;
        int weeksbetween;
        // Sums the full months before today's month, then today's day of month is added.
        for(count=0;count<monthnow;count++)
        {
            counttwo +=month_lengths[count];
        }
        myresultdate =counttwo + datenow;
        counttwo=0;
        // Same sum for the given date, which is always in the first twelve slots.
        for(count=0;count<month2;count++)
        {
            counttwo +=month_lengths[count];
        }
        counttwo +=date2;
        // A date later than today would make this negative; errorprofmyinputs rejects such dates
        // before the Ethiopian calculation runs.
        counttwo=myresultdate-counttwo;
        myresultdate = counttwo % 7;
        weeksbetween = counttwo/7;
        HashMap<String,Integer> weekbetween = new HashMap<String,Integer>();
        weekbetween.put("date",myresultdate);
        weekbetween.put("weeks",weeksbetween);
        return weekbetween;
    }

    /**
     * Applies the language to this activity's resources and saves it under "My_lang" in the
     * "Settings" file, which is not the "settings" name the calculate methods write to.
     */
    private void setlocale(String lang) {
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Configuration.setLocale exists only from API 17; older versions assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }
        res.updateConfiguration(conf, displayMetrics);
        SharedPreferences   getlang = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor edit = getlang.edit();
        edit.putString("My_lang", lang);
        edit.apply();
    }

    /**
     * Reads the saved language and theme; the defaults are an empty language and theme 0 when
     * nothing has been stored.
     */
    public void loadlocale()
    {
        SharedPreferences getlang = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = getlang.getString("My_lang","");
        theme = getlang.getInt("theme",0);
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the "Images" listener would keep firing and touching this activity's views
        // after it is destroyed.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
