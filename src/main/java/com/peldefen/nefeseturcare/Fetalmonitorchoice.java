/*
 * Screen that offers two monitor choices, each opening its own activity, plus a banner image whose
 * source and click target come from Firebase Realtime Database. The "Images" node supplies the
 * image URL and stays observed until onDestroy removes the listener. A click on the image reads
 * the "Sites" node once and opens its URL in a browser. The theme is chosen from night mode or the
 * saved "theme" preference before the layout is inflated.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class Fetalmonitorchoice extends AppCompatActivity {
    Toolbar mtoolbar;
    /**
     * Kept so that onDestroy can unregister the exact listener added in onCreate.
     */
    ValueEventListener imagesListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme;
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        theme = prefs.getInt("theme", 0);

        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }else{
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_fetalmonitorchoice);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);
        // The activity is captured as a final local so the inner listeners can use it for Glide
        // and Toast.
        final Fetalmonitorchoice context = this;
        // addValueEventListener stays registered until the screen is destroyed, so the image and its
        // click handler are set again whenever "Images" changes.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The node's value is read as a string map, and its "google" entry is the image
                // URL; if the node is absent, getValue returns null and neither the image nor the
                // click handler is set.
                HashMap<String, String> imageurls = (HashMap<String, String>) snapshot.getValue();
                if (imageurls!=null) {
                Glide.with(context).load(Uri.parse(imageurls.get("google"))).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Sites" is read once per click, so a changed URL is picked up on the
                        // next tap without registering a new listener.
                        database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                HashMap<String, String> siteurls = (HashMap<String, String>) snapshot.getValue();

                                if (siteurls!=null){
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteurls.get("google")));
                                        startActivity(intent);
                                    }catch (ActivityNotFoundException error){
                                        Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                        error.printStackTrace();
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
            // A failed or cancelled read leaves the image and its click handler as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        mtoolbar =findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.fetal_safety_monitorstextview);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        if (actionbar != null){
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }
        ImageView threefingers =findViewById(R.id.threefingers);

        // The drawables for the two choices load through Glide, whose memory cache onTrimMemory
        // trims.
        Glide.with(this).load(R.drawable.threefingers).into(threefingers);
        ImageView tenfingersid =findViewById(R.id.tenfingersid);

        Glide.with(this).load(R.drawable.tenfingers).into(tenfingersid);
        }

    /**
     * Each choice handler starts its screen without finishing this one, so Back returns here.
     */
    public void tothree(View view) {
        startActivity(new Intent(this, Fetalmonitortothree.class));


    }
    public void toten(View view) {
        startActivity(new Intent(this,fetalmonitor.class));


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed from the "Images" reference of the default FirebaseDatabase
        // instance, the same reference it was added to in onCreate.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
