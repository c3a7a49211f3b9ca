/*
 * Records a blood glucose reading with a date, a time and a meal or activity context picked from a
 * spinner. It sorts the value into a remark, shows a warning dialog for out-of-band values and
 * stores the entry through Databasehelper. The saved language and theme are read from the
 * "Settings" preferences before the layout is set. A theme color resolved once in onCreate is
 * shared by the click handlers to clear red validation marks. getdata turns every stored row into
 * one tab-delimited string for glucosedatadisplay, and a banner image and link come from the
 * Firebase "Images" and "Sites" nodes, with the live listener removed in onDestroy.
 */
package com.peldefen.nefeseturcare;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class glucosetracermainactivity extends AppCompatActivity {
 /**
  * Created in onCreate; adddate writes through it and getdata reads every row back from it.
  */
 Databasehelper mydb;
 /**
  * Spinner labels in a fixed order; the context is stored as an index into this list, so
  * reordering the adds in onCreate changes how earlier rows read back in getdata.
  */
 ArrayList<String> spinneritems = new ArrayList<>();
 Spinner beforeafter;
 EditText date;
 TextView dateee,timepenetration;
 /**
  * The English locale keeps the date digits and layout the same whatever language setlocale
  * applies.
  */
 SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
 EditText glucose;

 EditText relation_tofood;
 Toolbar mtoolbar;
 TextView remarkss;
 /**
  * Launch extras; only whether this is null is used, to choose the Up destination in
  * onOptionsItemSelected.
  */
 Bundle bundle;
 /**
  * Theme color used to reset a field's background after a red validation mark.
  */
 TypedValue colorofrecyclers;
 ValueEventListener imagesListener;
    /**
     * Filled by loadlocale from preferences; a value of 1 forces the dark theme in onCreate.
     */
    int theme;



    public void adddate(View view) {
        // The fields are checked in order: date, time, glucose. Only the first missing one is
        // marked red and nothing is saved. The date and time views count as missing while they
        // still show their placeholder text, which only the pickers replace.
        if(dateee.getText().toString().equalsIgnoreCase(getResources().getString(R.string.insertdate))) {
            dateee.setBackgroundResource(R.drawable.redline);

        }
        else if(timepenetration.getText().toString().equalsIgnoreCase(getResources().getString(R.string.inserttime))){
            timepenetration.setBackgroundResource(R.drawable.redline);

        }
        else if(glucose.getText().toString().isEmpty()){
            glucose.setBackgroundResource(R.drawable.redline);

        }
        else {
            // All checks passed, so any red marks left from earlier taps are cleared.
            dateee.setBackgroundColor(colorofrecyclers.data);
            timepenetration.setBackgroundColor(colorofrecyclers.data);

            glucose.setBackgroundColor(colorofrecyclers.data);



            // parseInt throws NumberFormatException on text that is not an integer; the check
            // above only rules out empty text.
            int glucoseee = Integer.parseInt(glucose.getText().toString());
            int remark;

            // The order of the tests matters: 250 and above must be caught before the 140 test,
            // and 70 or below before any higher band. For example, 300 gives the high remark, 65
            // the low one and 180 the just-high one.
            if (glucoseee >= 250) {
                // Each warning inflates the shared alertlayout and wires its own OK view to close
                // the dialog. show does not block, so the reading is still saved below while the
                // dialog is up.
                AlertDialog.Builder builder = new AlertDialog.Builder(glucosetracermainactivity.this, R.style.CustomerDialog);
                View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alertlayout, null);
                TextView title = view1.findViewById(R.id.titleid);
                TextView message = view1.findViewById(R.id.messageid);
                TextView ok = view1.findViewById(R.id.onclickbitch);
                ok.setText(R.string.okay);
                title.setText(R.string.warning);
                message.setText(R.string.highbloodglucoseremark);
                builder.setCancelable(true);
                builder.setView(view1);
                AlertDialog alertDialog = builder.create();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });


                alertDialog.show();

                // remark holds a string resource id, not text; the same id is shown in the remark
                // view and stored in the database.
                remark = R.string.highbloodglucoseremark;
            }


            else if (glucoseee <= 70) {
                AlertDialog.Builder builder = new AlertDialog.Builder(glucosetracermainactivity.this, R.style.CustomerDialog);

                View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alertlayout, null);
                TextView title = view1.findViewById(R.id.titleid);
                TextView message = view1.findViewById(R.id.messageid);
                TextView ok = view1.findViewById(R.id.onclickbitch);
                title.setText(R.string.warning);
                ok.setText(R.string.okay);
                message.setText(R.string.lowbloodglucoseremar);

                builder.setCancelable(true);
                builder.setView(view1);
                AlertDialog alertDialog = builder.create();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();

                remark = R.string.lowbloodglucoseremar;
            }
            else if (glucoseee >= 140) {
                AlertDialog.Builder builder = new AlertDialog.Builder(glucosetracermainactivity.this, R.style.CustomerDialog);

                View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alertlayout, null);
                TextView title = view1.findViewById(R.id.titleid);
                TextView message = view1.findViewById(R.id.messageid);
                TextView ok = view1.findViewById(R.id.onclickbitch);
                title.setText(R.string.warning);
                ok.setText(R.string.okay);
                message.setText(R.string.justhighbloodglucoseremark);

                builder.setCancelable(true);
                builder.setView(view1);
                AlertDialog alertDialog = builder.create();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
                remark = R.string.justhighbloodglucoseremark;
            }
            else if (glucoseee > 100) {
                // From 101 to 139 the reading is flagged only when the selected label equals the
                // before-breakfast string. For example, 120 before breakfast warns, while 120
                // after lunch gets the normal remark.
                if (beforeafter.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.beforebrake))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(glucosetracermainactivity.this, R.style.CustomerDialog);

                    View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alertlayout, null);
                    TextView title = view1.findViewById(R.id.titleid);
                    TextView message = view1.findViewById(R.id.messageid);
                    TextView ok = view1.findViewById(R.id.onclickbitch);
                    title.setText(R.string.warning);
                    ok.setText(R.string.okay);
                    message.setText(R.string.justhighbloodglucoseremark);

                    builder.setCancelable(true);
                    builder.setView(view1);
                    AlertDialog alertDialog = builder.create();
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.show();
                    remark = R.string.justhighbloodglucoseremark;
                }

                else{
                    remark = R.string.normalbpremark;
                }
            } else {
                // Values above 70 and up to 100 get the normal remark for every context.
                remark = R.string.normalbpremark;
            }


            remarkss.setText(remark);
            // The context is saved as the spinner position turned into a string, and the glucose
            // as the raw text, not the parsed int.
            Boolean inserted= mydb.insertdata(dateee.getText().toString(),timepenetration.getText().toString(),glucose.getText().toString(),beforeafter.getSelectedItemPosition()+"",remark);
            // On success the inputs go back to their placeholders, so the next entry must pick a
            // new date and time; the spinner and the remark view keep their values.
            if(inserted)
            {
                Toast.makeText(this, R.string.inserted, Toast.LENGTH_SHORT).show();
                dateee.setText(R.string.insertdate);
                timepenetration.setText(R.string.inserttime);
                glucose.setText("");
            }
            else{
                Toast.makeText(this, R.string.notinserted, Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void getdata(View view) {
        // An empty result shows an error dialog instead of opening the display screen.
        Cursor cursor=mydb.getdata();
        if(cursor.getCount()==0)
        {
            showmessage(getResources().getString(R.string.Error),getResources().getString(R.string.nodata));
        }
        else
        {
            StringBuffer buffer=new StringBuffer();
            while(cursor.moveToNext()){
                // Each row adds column 0, 1 and 2, the spinner label for the index held in column
                // 4, and column 3. Every field is followed by a newline, column 5's integer and a
                // tab. Column 4 must hold a valid index into spinneritems, or parseInt or get
                // throws.
                buffer.append(cursor.getString(0)+"\n"+cursor.getInt(5)+"\t"+cursor.getString(1)+"\n"+cursor.getInt(5)+"\t"+cursor.getString(2)+
                        "\n"+cursor.getInt(5)+"\t"+spinneritems.get(Integer.parseInt(cursor.getString(4)))
                        +"\n"+cursor.getInt(5)+"\t"+cursor.getString(3)+"\n"+cursor.getInt(5)+"\t" );

            }

          Intent intent=new Intent(this,glucosedatadisplay.class);
            // The whole log travels as one string under the "displaythis" key.
            intent.putExtra("displaythis",buffer.toString());
            startActivity(intent);

        }

    }



    public void showmessage(String title,String Message)
    {
        // A plain default-styled dialog, unlike the custom warnings in adddate.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.show();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // loadlocale must run before setTheme and setContentView: it fills theme and applies the
        // saved language so the layout inflates with localized strings.
        loadlocale();


        // The dark theme applies if night mode is forced app-wide or the saved preference is 1;
        // setTheme only takes effect before setContentView.
        if ((AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES)||theme==1) {
            setTheme(R.style.darktheme);
        }
        else
        {

            setTheme(R.style.AppTheme);

        }
        setContentView(R.layout.glucosetracker_activity_main);


        colorofrecyclers =new TypedValue();
         // Resolved once here and read later by adddate and the picker handlers to restore field
         // backgrounds.
         getApplicationContext().getTheme().resolveAttribute(R.attr.colorofrecyclers,colorofrecyclers,true);


        ImageView imageView= findViewById(R.id.glucometerdata);


        Glide.with(this).load(R.drawable.glucometer).into(imageView);


        // Banner image from Firebase; tapping it opens the linked site
        FirebaseDatabase database= FirebaseDatabase.getInstance();
        ImageView adddpic= findViewById(R.id.imageView);
        final glucosetracermainactivity context=this;
        // The Images node is read as a map whose "google" entry is an image URL. Every change
        // reloads the banner and sets its click handler again.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap x=(HashMap) snapshot.getValue();
                if(x!=null)
                { Glide.with(context).load(Uri.parse((String)x.get("google"))).into(adddpic);
                    adddpic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link is read fresh on each tap with a one-shot read of Sites, so
                            // its target can change without reopening the screen.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap x=(HashMap) snapshot.getValue();
                                    if(x!=null){
                                        try{
                                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse((String)x.get("google")));
                                            startActivity(intent);}
                                        catch(ActivityNotFoundException e) {
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();

                                            e.printStackTrace();}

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


        // The add order fixes the stored index: before breakfast is 0 and other is 11.
        spinneritems.add(getResources().getString(R.string.beforebrake));
        spinneritems.add(getResources().getString(R.string.afterbrake));
        spinneritems.add(getResources().getString(R.string.beforelunch));
        spinneritems.add(getResources().getString(R.string.afterlunch));
        spinneritems.add(getResources().getString(R.string.beforedinner));
        spinneritems.add(getResources().getString(R.string.afterdinner));
        spinneritems.add(getResources().getString(R.string.fastingrbs));
        spinneritems.add(getResources().getString(R.string.beforesleep));
        spinneritems.add(getResources().getString(R.string.beforeexercise));
        spinneritems.add(getResources().getString(R.string.afterexercise));
        spinneritems.add(getResources().getString(R.string.random));
        spinneritems.add(getResources().getString(R.string.other));
        beforeafter= findViewById(R.id.beforeorafter);
        remarkss= findViewById(R.id.resltremark);
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,spinneritems);
        beforeafter.setAdapter(arrayAdapter);

        bundle=getIntent().getExtras();


        mydb=new Databasehelper(this);
        date=findViewById(R.id.date);
        dateee=findViewById(R.id.dateee);

        dateee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping clears any red mark first, then opens a picker that starts at today.
                dateee.setBackgroundColor(colorofrecyclers.data);

                    final Calendar calendar = Calendar.getInstance();

                    int date=calendar.get(Calendar.DATE);
                    int month=(calendar.get(Calendar.MONTH)) ;
                    int year=calendar.get(Calendar.YEAR);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(glucosetracermainactivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    Calendar newDate = Calendar.getInstance();
                                    // month arrives zero-based, the same convention Calendar.set
                                    // uses, so it is passed through unchanged.
                                    newDate.set(year, month, dayOfMonth);
                                    dateee.setText(eventformat.format(newDate.getTime()));
                                }
                            }, year, month, date);
                    // The upper bound is the moment the picker opens, so no future day can be
                    // chosen.
                    datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    datePickerDialog.show();
                }
        });


        timepenetration = findViewById(R.id.timepenetration);
        timepenetration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                timepenetration.setBackgroundColor(colorofrecyclers.data);

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);


                // Opens at the current time in 12-hour mode, set by the final false argument.
                TimePickerDialog mtimepicker= new TimePickerDialog(glucosetracermainactivity.this,R.style.Theme_AppCompat_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        datetime.set(Calendar.MINUTE, minute);
                        datetime.setTimeZone(TimeZone.getDefault());
                        // K is the 0-11 hour, so 14:05 shows as "2:05 PM" and 12:30 as "0:30 PM".
                        SimpleDateFormat format = new SimpleDateFormat("K:mm a",Locale.ENGLISH);
                        String dateToStr = format.format(datetime.getTime());
                        timepenetration.setText(dateToStr);

                    }
                },hour,minute,false);

                mtimepicker.show();
            }
        });


        // The chained assignment leaves both glucose and date pointing at the glucose field.
        glucose=date=findViewById(R.id.glucose);
        relation_tofood=findViewById(R.id.relationtofood);

        mtoolbar = findViewById(R.id.thiscomptoolbar);
        setSupportActionBar(mtoolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(R.string.gluclogger);

        actionBar.setDisplayHomeAsUpEnabled(true);

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and then the diabetes content screen is
        // started with seven section string ids under "dmcontents".
        super.onBackPressed();
        ArrayList<Integer> complicatedpregnancies= new ArrayList<>();
        complicatedpregnancies.add(R.string.dmgeneralcontent);
        complicatedpregnancies.add(R.string.preexistingdm1);
        complicatedpregnancies.add(R.string.preexistingdm2);
        complicatedpregnancies.add(R.string.preexistingdm3);
        complicatedpregnancies.add(R.string.gdm1);
        complicatedpregnancies.add(R.string.gdm2);
        complicatedpregnancies.add(R.string.gdm3);
        Intent layoutIntent=new Intent(this, complicatedpregnancies_content.class);

        layoutIntent.putExtra("dmcontents",complicatedpregnancies);

        this.startActivity(layoutIntent);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // bundle is non-null when the launching intent carried extras; that route returns
                // to the diabetes content and otherwise to ToolsActivity. FLAG_ACTIVITY_CLEAR_TOP
                // reuses an instance already in the task and closes the screens above it.
                if(bundle!=null)
                {
                    ArrayList<Integer> complicatedpregnancies= new ArrayList<>();
                    complicatedpregnancies.add(R.string.dmgeneralcontent);
                    complicatedpregnancies.add(R.string.preexistingdm1);
                    complicatedpregnancies.add(R.string.preexistingdm2);
                    complicatedpregnancies.add(R.string.preexistingdm3);
                    complicatedpregnancies.add(R.string.gdm1);
                    complicatedpregnancies.add(R.string.gdm2);
                    complicatedpregnancies.add(R.string.gdm3);
                    Intent layoutIntent=new Intent(this, complicatedpregnancies_content.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    layoutIntent.putExtra("dmcontents",complicatedpregnancies);

                    this.startActivity(layoutIntent);
                }
                else
                {
                    Intent intent=new Intent(this,ToolsActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


                return true;
        }
        // Every menu item is reported as handled, not only Home.
        return true;
    }

        /**
         * Changes the resources' configuration in place and saves the language code, so the next
         * loadlocale applies the same language.
         */
        private void setlocale(String lang) {
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // Configuration.setLocale exists from API 17; older versions assign the locale field
            // directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(new Locale(lang));
            } else {
                configuration.locale = new Locale(lang);
            }
            resources.updateConfiguration(configuration, displayMetrics);
            SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();

            editor.putString("My_lang", lang);
            editor.apply();
        }

        public void loadlocale() {
            SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
            // With nothing saved, the language defaults to "en" and the theme to 0, the light
            // theme.
            String language = sharedPreferences.getString("My_lang", "en");
            theme = sharedPreferences.getInt("theme", 0);
            Toast.makeText(this, language, Toast.LENGTH_LONG);
            setlocale(language);

        }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide release cached images to the degree the system asks for.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live Images listener so banner updates stop reaching this screen once it is
        // destroyed.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
