/*
 * Shows a labor checklist screen: nineteen string resource IDs, in order, go to a CustomAdapter on
 * a ListView under a toolbar with an up button. Before any view is built, the saved language and
 * theme are read from the "Settings" preferences and applied. A Firebase listener on the "Images"
 * node loads a banner picture with Glide. Tapping the banner reads the "Sites" node and opens its
 * "google" link in a browser. onDestroy detaches the banner listener, and back leaves the screen
 * while opening LaborguideListActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class checklistview extends AppCompatActivity {
    Toolbar mtoolbar;
    /**
     * Saved theme choice, filled by loadlocale from the "theme" preference (0 when unset); a value
     * of 1 selects the dark style.
     */
    int theme;
    /**
     * Kept so onDestroy can remove this exact listener object from "Images".
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the theme check because it sets the theme field, and before
        // setContentView so inflated text uses the chosen language.
        loadlocale();
        // The light style is used only when app-wide night mode is not forced on and the saved
        // theme is not 1; either condition alone selects darktheme. setTheme must come before
        // setContentView to affect the inflated layout.
        if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES && theme != 1){
            setTheme(R.style.AppTheme);}
        else{
            setTheme(R.style.darktheme);
        }
        setContentView(R.layout.activity_checklistview);
        final checklistview context = this;
        FirebaseDatabase database= FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);

        DatabaseReference reference= database.getReference("Images");
        // The listener stays attached until the screen is destroyed.
        imagesListener=reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The node is read as a string map whose "google" entry is the image URL. An
                // absent node gives null, and the image is left as it is. Each change reloads the
                // picture and replaces the click listener.
                HashMap<String,String> map =(HashMap)snapshot.getValue();
                if(map!=null){
                    Glide.with(context).load(Uri.parse(map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every tap reads "Sites" once, with its current value.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String,String> map =(HashMap)snapshot.getValue();
                                    if(map!=null){
                                        try{
                                            // Opens the "google" value from "Sites" as a URL. When
                                            // no installed app handles ACTION_VIEW, the catch
                                            // shows a toast instead of letting the screen crash.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map.get("google")));
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            }) ;
                        }
                    });

                }
            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Rows follow this insertion order: 19 string resource IDs, passed as IDs rather than
        // resolved text.
        ArrayList<Integer> contentview = new ArrayList<>();
        contentview.add(R.string.contentbirthpreparedess1);
        contentview.add(R.string.contentbirthpreparedess2);
        contentview.add(R.string.contentbirthpreparedess3);
        contentview.add(R.string.contentbirthpreparedess4);
        contentview.add(R.string.contentbirthpreparedess5);
        contentview.add(R.string.contentbirthpreparedess6);
        contentview.add(R.string.contentbirthpreparedess7);
        contentview.add(R.string.contentbirthpreparedess8);
        contentview.add(R.string.contentbirthpreparedess9);
        contentview.add(R.string.contentbirthpreparedess10);
        contentview.add(R.string.contentbirthpreparedess11);
        contentview.add(R.string.contentbirthpreparedess12);
        contentview.add(R.string.contentbirthpreparedess13);
        contentview.add(R.string.contentbirthpreparedess14);
        contentview.add(R.string.contentbirthpreparedess15);
        contentview.add(R.string.contentbirthpreparedess16);
        contentview.add(R.string.contentbirthpreparedess17);
        contentview.add(R.string.contentbirthpreparedess18);
        contentview.add(R.string.contentbirthpreparedess19);



        ListView listView = findViewById(R.id.checklistview);
        boolean[] cb= new boolean[contentview.size()];
        Arrays.fill(cb,false);


        // The adapter receives this activity, the ID list and the ic_check drawable.
        CustomAdapter adapter=new CustomAdapter(this, contentview, getResources().getDrawable(R.drawable.ic_check));
        listView.setAdapter(adapter);


        mtoolbar = findViewById(R.id.thistoolbar);
        // After this call the toolbar is the action bar, so getSupportActionBar below returns it.
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.title_Laborchecklist);
        ActionBar actionBar= getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
    @Override
    public void onBackPressed(){
        // The activity is finished, and back also starts LaborguideListActivity.
        super.onBackPressed();
        intentizer();
    }
    /**
     * Starts LaborguideListActivity with a plain intent that carries no flags or extras.
     */
    public void intentizer(){
        Intent intent=new Intent(this, LaborguideListActivity.class);
        startActivity(intent);
    }
    /**
     * Reads the language ("My_lang", default empty) and the theme ("theme", default 0) from the
     * private "Settings" preferences, then applies the language through setlocale.
     */
    public void loadlocale(){
        SharedPreferences prefrence= getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String lang=prefrence.getString("My_lang","");
        theme = prefrence.getInt("theme",0);
        Toast.makeText(this,lang,Toast.LENGTH_LONG);
        setlocale(lang);
    }
    /**
     * Replaces the locale in the app Resources configuration, using setLocale on API 17 and newer
     * and the locale field on older versions, then writes lang back to "My_lang". Because of that
     * write-back, a missing key is stored with its default after the first start.
     */
    private void setlocale(String lang) {
        //lang is the language code to which we are change
        Locale locale= new Locale(lang);
        Resources resources= getResources();
        DisplayMetrics displayMetrics= resources.getDisplayMetrics();
        Configuration configuration= resources.getConfiguration();
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
            configuration.setLocale(locale);
        }
        else{
            configuration.locale=locale;
        }
        resources.updateConfiguration(configuration,displayMetrics);
        SharedPreferences.Editor editor=getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();

    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal targets the same "Images" path the listener was added to, so a fresh reference
        // to that path detaches it.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
