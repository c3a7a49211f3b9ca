/*
 * Screen for logging blood pressure readings. The user taps the date and time labels to open
 * pickers, whose formatted results are written back into those labels. adddate then checks the
 * four inputs, classifies the reading, warns with a dialog for the higher ranges, and stores a row
 * through Hypertensiondatabasehelper; getdata reads every row back and hands a text block to the
 * display screen. onCreate loads the saved language and theme flag before inflating the layout. It
 * also keeps a Firebase listener on "Images" for a promotional image, and onDestroy removes that
 * listener.
 */
package com.peldefen.nefeseturcare;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class HypertensionLogger extends AppCompatActivity {

    /**
     * Fixed English pattern, so the stored date text does not depend on the device language.
     */
    SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    EditText date, systolic, diastolic;
    TextView remarkss,dateee,timepenetration;
    Hypertensiondatabasehelper mydb;
    int theme;
    Toolbar mtoolbar;
    Spinner beforeafter;
    TypedValue colorofrecyclers;
    Bundle bundle;
    ValueEventListener imagesListener;
    /**
     * Saves a reading only when both labels no longer show their placeholder text and both number
     * fields are non-empty. Otherwise the else-if chain marks only the first missing input in red.
     * For example, with both date and time unset, only the date label turns red. The number fields
     * must hold digits only, because Integer.parseInt throws NumberFormatException for anything
     * else.
     */
    public void adddate(View view) {
        if (!(dateee.getText().toString().equalsIgnoreCase(getResources().getString(R.string.insertdate)) ||
                timepenetration.getText().toString().equalsIgnoreCase(getResources().getString(R.string.inserttime)) ||
                systolic.getText().toString().isEmpty() || diastolic.getText().toString().isEmpty())){

            // Restores the theme's normal background, clearing any red marker left by an earlier
            // failed attempt.
            dateee.setBackgroundColor(colorofrecyclers.data);
            timepenetration.setBackgroundColor(colorofrecyclers.data);
            systolic.setBackgroundColor(colorofrecyclers.data);
            diastolic.setBackgroundColor(colorofrecyclers.data);

            int systolicvalue = Integer.parseInt(systolic.getText().toString());
            int diastolicvalue = Integer.parseInt(diastolic.getText().toString());
            // Holds a string resource id written as decimal text; it is stored as-is in the
            // database and turned back into an id with Integer.parseInt before display.
            String remarkforwhat;

            // Worked examples: 130/85 passes both checks and gets the normal remark. 150/85 passes
            // this check but fails the next one, so it gets the high remark and a warning. 165/80
            // fails this check and gets the abnormal remark.
            if ((systolicvalue < 160) && (diastolicvalue < 110)) {

                ///////// Normallll as good
                if ((systolicvalue < 140) && (diastolicvalue < 90)) {
                    remarkforwhat = R.string.normalbpremark + "";
                }

                /////// Systolic greater than normal  or Diastolic greater than normal
                else {

                    remarkforwhat = R.string.highbpremark + "";
                    // building alert dialog
                    // connect xml file as a layout
                    // custom dialog
                    AlertDialog.Builder dial = new AlertDialog.Builder(HypertensionLogger.this, R.style.CustomerDialog);
                    // The dialog content is inflated from a shared layout, and its own OK view
                    // cancels the dialog, because the builder is given no buttons.
                    final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    View alertlayoutsview = inflater.inflate(R.layout.alertlayout, null);

                    TextView title = alertlayoutsview.findViewById(R.id.titleid);
                    TextView message = alertlayoutsview.findViewById(R.id.messageid);
                    TextView onclick = alertlayoutsview.findViewById(R.id.onclickbitch);
                    onclick.setText(R.string.okay);


                    title.setText(R.string.warning);
                    // Converts the remark text back into the resource id so the message shows the
                    // localized warning.
                    message.setText(Integer.parseInt(remarkforwhat));

                    dial.setCancelable(true);

                    dial.setView(alertlayoutsview);
                    final AlertDialog dlg = dial.create();
                    onclick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlg.cancel();
                        }
                    });
                    dlg.show();
                    // End of custom alert dialog
                }
            }

            /////// Systolic or Diastolic far greater than normal

            else {

                // At or above 160 systolic or 110 diastolic, this branch builds the same custom
                // warning dialog, but the stored remark is the abnormal one.
                remarkforwhat = R.string.abnormalbpremark + "";

                // building alert dialog
                // connect xml file as a layout
                // custom dialog
                AlertDialog.Builder dial = new AlertDialog.Builder(HypertensionLogger.this, R.style.CustomerDialog);
                final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View alertlayoutsview = inflater.inflate(R.layout.alertlayout, null);

                TextView title = alertlayoutsview.findViewById(R.id.titleid);
                TextView message = alertlayoutsview.findViewById(R.id.messageid);
                TextView onclick = alertlayoutsview.findViewById(R.id.onclickbitch);
                onclick.setText(R.string.okay);


                title.setText(R.string.warning);
                message.setText(Integer.parseInt(remarkforwhat));

                dial.setCancelable(true);

                dial.setView(alertlayoutsview);
                final AlertDialog dlg = dial.create();
                onclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.cancel();
                    }
                });
                dlg.show();
                // End of custom alert dialog
            }


            // The remark saved is the resource id text, not the displayed sentence; getdata parses
            // it back to an integer.
            Boolean isinserted = mydb.insertdata(dateee.getText().toString(), timepenetration.getText().toString(),
                    systolic.getText().toString(), diastolic.getText().toString(),
                    remarkforwhat);
            // On success the form returns to its placeholders, so the next adddate call treats
            // date and time as unset again.
            if (isinserted == true) {

                Toast.makeText(this, R.string.inserted, Toast.LENGTH_SHORT).show();
                dateee.setText(R.string.insertdate);
                timepenetration.setText(R.string.inserttime);
                systolic.setText("");
                diastolic.setText("");
            } else {
                Toast.makeText(this, R.string.notinserted, Toast.LENGTH_SHORT).show();
            }
            // The remark label is updated whether or not the insert succeeded.
            try {
                remarkss.setText(Integer.parseInt(remarkforwhat));
            }
            catch (Error error ){
                error.printStackTrace();
            }

        }else if (dateee.getText().toString().equalsIgnoreCase(getResources().getString(R.string.insertdate))) {
            dateee.setBackgroundResource(R.drawable.redline);
        }else if (timepenetration.getText().toString().equalsIgnoreCase(getResources().getString(R.string.inserttime))) {
            timepenetration.setBackgroundResource(R.drawable.redline);
        } else if (systolic.getText().toString().isEmpty()) {
            systolic.setBackgroundResource(R.drawable.redline);
        }else if (diastolic.getText().toString().isEmpty()) {
            diastolic.setBackgroundResource(R.drawable.redline);
        }

    }



    /// getting data from the database

    public void getdata(View view) {
        // Columns arrive by position: 0 ID, 1 date, 2 time, 3 systolic, 4 diastolic, 5 remark.
        Cursor resultthing = mydb.getdata();
        // An empty table shows an error dialog, and the display screen is not opened.
        if (resultthing.getCount() == 0) {
            showmessage(getResources().getString(R.string.Error), getResources().getString(R.string.nodata));
        } else {
            StringBuffer thisbuffer = new StringBuffer();
            while (resultthing.moveToNext()) {

                // turning the stored remark string into its integer resource id
                int myresultthing = Integer.parseInt(resultthing.getString(5));


                boolean testing = myresultthing==R.string.highbpremark ;
                int valuiedtesting = testing == true ? 1:0 ;

                if (valuiedtesting ==1 && myresultthing==R.string.normalbpremark){
                    myresultthing=R.string.abnormalbpremark;
                }

                // Each row becomes the ID and date on one line, then time, systolic and diastolic
                // each on its own line. Each of those values is preceded by myresultthing and a
                // tab, with a final myresultthing and a tab at the end.
                thisbuffer.append(resultthing.getString(0) + ". " + resultthing.getString(1) + "\n" +
                        myresultthing + "\t" + resultthing.getString(2) + "\n" +
                        myresultthing + "\t" + resultthing.getString(3) + "\n" +
                        myresultthing + "\t" + resultthing.getString(4) + "\n" +
                        myresultthing + "\t");


            }

            // The whole text block travels under the extra key "displaythis".
            Intent getdat = new Intent(HypertensionLogger.this,hypertensiondatadisplay.class);
            getdat.putExtra("displaythis",thisbuffer.toString());
            startActivity(getdat);
        }
    }



    /**
     * Plain dialog with no buttons; because it is cancelable, back or an outside tap dismisses it.
     */
    public void showmessage(final String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setTheme and setContentView, so the inflated layout uses the saved language,
        // and the theme field is filled before it is read below.
        loadlocale();
        ///// theme stuffs ///////
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme == 1){
            setTheme(R.style.darktheme);
        }else setTheme(R.style.AppTheme);
        ///////end of theme stuffs ////
        setContentView(R.layout.activity_hypertension_logger);


        // Resolves colorofrecyclers from the application context's theme; its data is the colour
        // used as the normal background for the four inputs.
        colorofrecyclers = new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.colorofrecyclers,colorofrecyclers,true);

        ////for the main intro image
        ImageView imageView1 = findViewById(R.id.bpdata);
        Glide.with(this)
                .load(R.drawable.bp)
                .into(imageView1);

        //----------------Promotion image stuffs --------------------//

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Captured so the nested listeners can reach the activity for Glide, the Toast and
        // startActivity.
        final HypertensionLogger context = this;
        ImageView imageView = findViewById(R.id.imageView);
        // addValueEventListener stays attached until the screen is destroyed and fires again on
        // every change under "Images", reloading the image each time.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The "Images" node is expected to be a map of strings, and the image address is
                // taken from its "google" key.
                HashMap<String, String> data = (HashMap<String, String>) dataSnapshot.getValue();
                if (data != null) {
                    Glide.with(context).load(Uri.parse(data.get("google"))).into(imageView);
                    // The target address is fetched from "Sites" once at each click, not cached,
                    // and is opened with ACTION_VIEW.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    HashMap<String, String> data = (HashMap<String, String>) dataSnapshot.getValue();
                                    if (data != null) {
                                        try {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("google")));
                                            startActivity(browserIntent);
                                        } catch (ActivityNotFoundException error) {
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            error.printStackTrace();
                                        }

                                    }
                                }

                                @Override
                                public void onCancelled( DatabaseError databaseError) {

                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelled( DatabaseError databaseError) {

            }
        });

        //----------------End of Promotion image stuffs --------------------//

        beforeafter = findViewById(R.id.beforeorafter);

        // Non-null only when the launching intent carried extras; onOptionsItemSelected uses it to
        // choose where the up arrow leads.
        bundle = getIntent().getExtras();

        mydb = new Hypertensiondatabasehelper(this);

        date = findViewById(R.id.date);
        dateee = findViewById(R.id.dateee);
        remarkss = findViewById(R.id.resltremark);
        // Writes the picked day in yyyy-MM-dd form, which also replaces the placeholder that
        // adddate tests for.
        DatePickerDialog.OnDateSetListener featuredate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar ourcalendar = Calendar.getInstance();
                ourcalendar.set(year, month, dayOfMonth);
                dateee.setText(eventformat.format(ourcalendar.getTime()));
                // Switches the label off the neutral colour set when the picker opened, marking
                // the date as filled.
                dateee.setBackgroundResource(R.color.cardcolor);

            }
        };
        dateee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar ourcalendar = Calendar.getInstance();
                dateee.setBackgroundColor(colorofrecyclers.data);
                int day = ourcalendar.get(Calendar.DAY_OF_MONTH);
                int month = ourcalendar.get(Calendar.MONTH);
                int year = ourcalendar.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(HypertensionLogger.this, featuredate, year, month, day);
                // The newest selectable day is today, so future dates cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(ourcalendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });


        timepenetration = findViewById(R.id.timepenetration);
        timepenetration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendarr = Calendar.getInstance();
                timepenetration.setBackgroundColor(colorofrecyclers.data);

                final int hour = calendarr.get(Calendar.HOUR_OF_DAY);
                final int minute = calendarr.get(Calendar.MINUTE);

                // time picker dialog
                TimePickerDialog tpd = new TimePickerDialog(HypertensionLogger.this,
                        R.style.Theme_AppCompat_Dialog,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int sHour, int sMinute) {
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.HOUR_OF_DAY,sHour);
                                cal.set(Calendar.MINUTE,sMinute);
                                cal.setTimeZone(TimeZone.getDefault());
                                // K gives hours 0 to 11, so 14:05 shows as "2:05 PM" and 00:30 as
                                // "0:30 AM".
                                SimpleDateFormat sdf = new SimpleDateFormat("K:mm a",Locale.ENGLISH);
                                    String convertedtime = sdf.format(cal.getTime());

                                timepenetration.setText(convertedtime);
                                timepenetration.setBackgroundResource(R.color.cardcolor);
                            }
                        }, hour, minute, false);
                tpd.show();
            }
        });

        systolic = findViewById(R.id.systolic);
        diastolic = findViewById(R.id.diastolic);

        //// to create TOOLBAR

        mtoolbar = findViewById(R.id.thiscomptoolbar);
        // With the toolbar as the action bar, the up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mtoolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.bplogger);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent gotopreece;

        // When launched with extras, up sends eight string resource ids to the content screen;
        // otherwise it returns to ToolsActivity. CLEAR_TOP makes an existing instance of the
        // target come forward, with the activities above it finished.
        if (id == android.R.id.home) {
            if (bundle != null) {
                ArrayList<Integer> hypertensioncontent = new ArrayList<>();
                hypertensioncontent.add(R.string.hypertensiongeneralcontent);
                hypertensioncontent.add(R.string.preeclamp1);
                hypertensioncontent.add(R.string.preeclamp2);
                hypertensioncontent.add(R.string.preeclamp3);
                hypertensioncontent.add(R.string.ghtn1);
                hypertensioncontent.add(R.string.ghtn2);
                hypertensioncontent.add(R.string.ghtn3);
                hypertensioncontent.add(R.string.chronichypertension);

                gotopreece = new Intent(HypertensionLogger.this, complicatedpregnancies_content.class);
                gotopreece.putExtra("hypertensioncontent", hypertensioncontent);
                gotopreece.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotopreece);
            } else if (bundle == null) {
                gotopreece = new Intent(HypertensionLogger.this, ToolsActivity.class);
                gotopreece.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotopreece);

            }
        }
        // Returns true for every item, including ones other than home, so none reach the default
        // handling.
        return true;
    }



    /// applies the saved language to the resources

    private void setlocale(String lang) {
        // Updates the resources' configuration in place, then saves the language under "My_lang"
        // in the "Settings" preferences.
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Configuration.setLocale exists from API 17; older versions assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_lang", lang);
        editor.apply();
    }


    public void loadlocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Falls back to "en" when no language was saved, and to theme 0 when no theme was saved.
        String language = prefs.getString("My_lang", "en");
        theme = prefs.getInt("theme",0);
        Toast.makeText(this, language, Toast.LENGTH_LONG);
        setlocale(language);
    }



    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system memory-pressure level on to Glide so it can shrink its caches.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same "Images" path it was registered on, so later changes
        // stop reloading the image.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
