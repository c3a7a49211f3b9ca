/*
 * Shows the tools menu as a list of rows built from three parallel lists passed to
 * MaintoolsRecyclerAdapter. The theme is chosen from system night mode or the saved "Settings"
 * value before the layout is inflated. A Firebase listener on "Images" loads a sponsor image;
 * tapping it reads "Sites" once and opens that URL. The bottom navigation moves to MainActivity or
 * Customcalendar, and onDestroy detaches the "Images" listener.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * firststring, secondstring and images are parallel: the same index holds the title, subtitle
     * and icon of one row.
     */
    ArrayList<String>firststring;
    ArrayList<String>secondstring;
    ArrayList<Integer>images;
    Toolbar mtoolbar;
    BottomNavigationView bottomNavigation;
    /**
     * Kept so onDestroy can detach this same listener instance.
     */
    ValueEventListener imagesListener;
    /**
     * Home opens MainActivity and sms opens Customcalendar. Tools returns true without navigating,
     * which leaves it shown as selected. Any other id returns false, so that item is not selected.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    intentitizer2();
                    return true;
                case R.id.navigation_tools:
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
        SharedPreferences Settings=getSharedPreferences("Settings",MODE_PRIVATE);
        // 0 when no theme has been saved; only 1 picks the dark theme here.
        int theme=Settings.getInt("theme",0);
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            // setTheme must come before setContentView for the theme to apply to the inflated
            // views.
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_tools);
        // Captured by the Firebase and click callbacks, which run after onCreate returns.
        final Context toolsActivity=this;
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView=findViewById(R.id.imageView);
        // Reads "Images" and "Sites" with key "google", unlike Splash, which uses "Image", "Site"
        // and "googles". The "Images" listener stays attached until the screen is destroyed.
        DatabaseReference firstref = database.getReference("Images");
        imagesListener=firstref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String,String> map= (HashMap<String, String>) dataSnapshot.getValue();
                if(map!=null){
                    Glide.with(toolsActivity).load(Uri.parse(map.get("google"))).into(imageView);
                    // Each change of "Images" replaces the click listener with a new one.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseReference newref = database.getReference("Sites");
                            // "Sites" is read once on every tap.
                            newref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot1) {
                                    HashMap<String,String> map= (HashMap<String, String>) dataSnapshot1.getValue();
                                    if(map!=null){

                                        try {
                                            Intent intent=new Intent(Intent. ACTION_VIEW, Uri.parse(map.get("google")));
                                            toolsActivity.startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e){
                                            Toast.makeText(toolsActivity,"No Broswer installed",Toast.LENGTH_LONG).show();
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

        recyclerView=findViewById(R.id.recyclerviewoftools);
        firststring=new ArrayList<>();
        secondstring=new ArrayList<>();
        images=new ArrayList<>();
        // The order of these adds sets the row order. Each title must be added together with a
        // subtitle and an image, or the three lists fall out of step. Only the last row has a
        // non-empty subtitle.
        firststring.add(getString(R.string.fetal_safety_monitorstextview));
        secondstring.add("");
        images.add(R.drawable.chillingbaby2);
        firststring.add(getString(R.string.find_out_about_the_effects_of_the_medications_you_are_taking_on_your_pregnancy));
        secondstring.add("");
        images.add(R.drawable.irontabs);
        firststring.add(getString(R.string.contraction_tracker));
        secondstring.add("");
        images.add(R.drawable.ic_action_name);
        firststring.add(getString(R.string.bplogger));
        secondstring.add("");
        images.add(R.drawable.bp);
        firststring.add(getString(R.string.gluclogger));
        secondstring.add("");
        images.add(R.drawable.glucometer);
        firststring.add(getString(R.string.add_medication_reminder));
        secondstring.add("");
        images.add(R.drawable.irontabs);
        firststring.add(getString(R.string.calculategestationalage));
        secondstring.add(getString(R.string.forhealthcareprofessionals));
        images.add(R.drawable.chillingbaby2);
        MaintoolsRecyclerAdapter adapter=new MaintoolsRecyclerAdapter(this,firststring,secondstring,images);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list's own size does not depend on its content, which lets RecyclerView skip
        // re-measuring it on item changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Without this the bottom items would not navigate.
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);


    }
    /**
     * Opens Customcalendar; this activity is not finished, so Back returns to it.
     */
    private void intentitizer(){
        Intent intent=new Intent(this,Customcalendar.class);
        startActivity(intent);
    }
    /**
     * Opens MainActivity and leaves this screen on the back stack.
     */
    private void intentitizer2(){
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops "Images" callbacks from touching the views of a destroyed screen.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

}
