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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * Detail screen that hosts LaborguideDetailFragment for the "item_id" passed in the intent. It
 * also shows an image whose picture and link come from Firebase.
 */
public class LaborguideDetailActivity extends AppCompatActivity {
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getSharedPreferences("Settings",MODE_PRIVATE);
        // A value of 1 under "theme" in "Settings" forces the dark theme even when night mode is
        // off.
        int themee = shared.getInt("theme",0);

        // setTheme has to run before setContentView, or the layout inflates with the theme from
        // the manifest.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || themee==1) {
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_laborguide_detail);
        FirebaseDatabase database=FirebaseDatabase.getInstance();
        ImageView imageView=findViewById(R.id.imageView);
        LaborguideDetailActivity context=this;
        // This listener stays attached until the screen is destroyed. It runs once with the current
        // "Images" value and again on every change, reloading the picture and replacing the click
        // handler. A missing node leaves the view empty and unclickable.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        HashMap map=(HashMap) dataSnapshot.getValue();
                        if(map!=null) {
                            // The "google" entry has to be a string URL. Glide ties the load to
                            // this activity's lifecycle.
                            Glide.with((Context) context).load(Uri.parse((String) map.get("google"))).into(imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap reads "Sites" once and opens that node's "google"
                                    // URL.
                                    database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            HashMap map = (HashMap) dataSnapshot.getValue();
                                            if(map!=null) {
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse((String) map.get("google")));
                                                    startActivity(intent);
                                                }
                                                catch (ActivityNotFoundException e){
                                                    Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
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
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putString("item_id",
                    getIntent().getStringExtra("item_id"));
            LaborguideDetailFragment fragment = new LaborguideDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.laborguide_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button.
            NavUtils.navigateUpTo(this, new Intent(this, LaborguideListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public  void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Passes memory pressure on to Glide so it can shrink its caches.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
