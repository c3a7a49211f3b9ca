/*
 * Builds the home screen from the saved settings and the stored gestational age. onCreate loads
 * the language and theme flag first. It then sets up the toolbar with a drawer toggle, fills six
 * parallel lists (one header row, then five two-card rows) and hands them to
 * ForMainRecyclerAdapter. Last, it wires the bottom navigation and starts Alarmservice. The drawer
 * and the bottom navigation only start other activities. The screen keeps no state beyond what
 * onCreate builds.
 */
package com.peldefen.nefeseturcare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Home screen: the gestational-age header and the cards of ForMainRecyclerAdapter, a drawer to
 * settings, about us and login, and the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Left card title for each row, or the age text or prompt on row 0. All six lists must keep
     * exactly one entry per row, because the adapter takes row i from index i of each list.
     */
    ArrayList<String> firststring;
    ArrayList<String> secondstring;
    /**
     * Right card title for each row, except row 0, where it carries the current week as text.
     */
    ArrayList<String> thirdstring;
    ArrayList<String> fourthstring;
    /**
     * Drawable ids for each row. Row 0 holds 0 as a placeholder because the header shows no
     * pictures.
     */
    ArrayList<Integer> firstimages;
    ArrayList<Integer> secondimages;
    Toolbar mtoolbar;
    DrawerLayout drawerLayout;
    BottomNavigationView bottomNavigation;
    /**
     * 1 selects the dark theme. loadlocale sets it from the "theme" preference, and it is 0 when
     * that key is absent.
     */
    int theme;
    /**
     * Home stays here, tools opens ToolsActivity and the sms item opens Customcalendar.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the tapped item as selected. An unknown id returns false and
            // leaves the selection as it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_tools:
                    intentitizer2();
                    return true;
                case R.id.navigation_sms:
                    intentitizer();
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language and theme are loaded before setTheme and setContentView.
        loadlocale();
        // The dark theme applies when either the app-wide night mode is on or the saved flag is 1.
        // setTheme has to come before setContentView to affect the inflated views.
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_main);
        mtoolbar=findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        drawerLayout=findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this,drawerLayout,mtoolbar,R.string.opendrawer,R.string.closedrawer);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toggle's icon to whether the drawer is currently open or closed.
        toggle.syncState();
        NavigationView navigationView=findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes on every tap, even for ids that fall through to default.
                drawerLayout.closeDrawer(GravityCompat.START);
                switch (item.getItemId()) {
                    case R.id.nav_settings:
                        opendrawer("settings");
                        return true;
                    case R.id.nav_aboutus:
                        opendrawer("aboutus");
                        return true;
                    case R.id.nav_login:
                        startActivity(new Intent(MainActivity.this,Login.class));
                        return true;
                    default:
                        return false;
                }
            }
        });

        // The six lists run in parallel by position: row 0 is the gestational-age header, rows 1 to
        // 5 hold two cards each, whose targets ForMainRecyclerAdapter fixes by position.
        firststring=new ArrayList<>();
        secondstring=new ArrayList<>();
        thirdstring=new ArrayList<>();
        fourthstring=new ArrayList<>();
        firstimages=new ArrayList<>();
        secondimages=new ArrayList<>();
        SharedPreferences sharedPreferences=getSharedPreferences("gestationalweekinput",MODE_PRIVATE);
        // Only "started" equal to 1 means an age was saved. Any other value, including an absent
        // key, shows the prompt row.
        if(sharedPreferences.getInt("started",0)==1){
            // The stored age is advanced by the days since it was calculated, as the receivers do.
            int gestationalweek=sharedPreferences.getInt("gestationalweek",-1);
            int gestationalday=sharedPreferences.getInt("gestationalday",-1);
            long calculatedday=sharedPreferences.getLong("calculatedday",System.currentTimeMillis());
            // Whole days elapsed, truncated by integer division. Example: stored 10 weeks 5 days,
            // calculated 9 days ago, gives differ=9, day2=2+5=7 and week=10+1+1=12. The header
            // then shows day2%7=0, so "12 weeks 0 days".
            long differ=(System.currentTimeMillis()-calculatedday)/1000/60/60/24;
            int day2=(int)differ%7+gestationalday;
            int week=gestationalweek+(int)differ/7+day2/7;
            firststring.add(week+" "+getString(R.string.weeksforbabychanges)+" "+day2%7+" "+getString(R.string.days));
            // When no due date was saved, only the header label is shown, followed by an empty
            // string.
            secondstring.add(getString(R.string.duedateheader)+" "+sharedPreferences.getString("duedate",""));
            // The adapter parses this as the week of the weekly page.
            thirdstring.add(""+week);
        }
        else {
            // An empty second string makes a tap on the header open the calculators.
            firststring.add(getString(R.string.gaheaderprompt));
            secondstring.add("");
            thirdstring.add("");
        }
        // Row 0 gets empty or zero placeholders in the remaining lists so that its index stays
        // aligned with the later rows.
        fourthstring.add("");
        firstimages.add(0);
        secondimages.add(0);
        // Each call adds exactly one row. Swapping two calls swaps which screens those cards open.
        addcards(R.string.pregnancyguidecard,R.string.pregnancyguidecardbody,R.drawable.preg1,
                R.string.fetal_safety_monitorstextview,R.string.fetalmonitorcardbody,R.drawable.fetalsafety);
        addcards(R.string.danger_signs,R.string.dangersignscardbody,R.drawable.warninglady,
                R.string.labor_guide,R.string.laborguidecardbody,R.drawable.laborpain);
        addcards(R.string.medicationscard,R.string.find_out_about_the_effects_of_the_medications_you_are_taking_on_your_pregnancy,R.drawable.medication2,
                R.string.nutritioncard,R.string.nutritioncardbody,R.drawable.greenveggie);
        addcards(R.string.babyweekcard,R.string.find_out_about_changes_occuring_on_your_baby_each_week,R.drawable.chillingbaby,
                R.string.exercises_for_pregnancy,R.string.exercisecardbody,R.drawable.meditatinglady);
        addcards(R.string.pregnancy_and_some_diseases,R.string.conditionscardbody,R.drawable.cardiac,
                R.string.contraction_tracker,R.string.contractioncardbody,R.drawable.ic_action_name);
        recyclerView=findViewById(R.id.recyclerviewofmain);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ForMainRecyclerAdapter(this,firststring,secondstring,thirdstring,fourthstring,firstimages,secondimages));

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

        // Sets the alarms of the stored appointments.
        startService(new Intent(this,Alarmservice.class));
    }
    /**
     * Appends one row. The first card's title and body go into the first two string lists, the
     * second card's into the last two, and each card's drawable into its own image list. Strings
     * are resolved here, after loadlocale, so they follow the saved language.
     */
    private void addcards(int firsttitle,int firstbody,int firstimage,int secondtitle,int secondbody,int secondimage){
        firststring.add(getString(firsttitle));
        secondstring.add(getString(firstbody));
        thirdstring.add(getString(secondtitle));
        fourthstring.add(getString(secondbody));
        firstimages.add(firstimage);
        secondimages.add(secondimage);
    }
    /**
     * Draweractivity learns which section to show from the "display" extra; the drawer passes
     * "settings" or "aboutus".
     */
    private void opendrawer(String display){
        Intent intent=new Intent(this,Draweractivity.class);
        intent.putExtra("display",display);
        startActivity(intent);
    }
    private void intentitizer(){
        Intent intent=new Intent(this,Customcalendar.class);
        startActivity(intent);
    }
    private void intentitizer2(){
        Intent intent=new Intent(this,ToolsActivity.class);
        startActivity(intent);
    }
    /**
     * Forces the given language onto this activity's resources, then stores it again under
     * My_lang, so the stored value stays whatever was loaded.
     */
    private void setlocale(String lang)
    {
        Locale myLocale=new Locale(lang);
        Resources res=getResources();
        DisplayMetrics dm=res.getDisplayMetrics();
        Configuration config=res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        res.updateConfiguration(config,dm);
        SharedPreferences.Editor editor=getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }
    /**
     * Reads the language, defaulting to "en", and the theme flag, defaulting to 0. onCreate relies
     * on this call to set theme before it picks a style.
     */
    public void loadlocale()
    {
        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);
        String language=preferences.getString("My_lang","en");
        theme=preferences.getInt("theme",0);
        setlocale(language);
    }
}
