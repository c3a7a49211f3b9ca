/*
 * Shows the pregnancy weeks 1 to 42 in a two-column grid through Listeradapter, under a toolbar
 * with an up button. loadlocale applies the saved language and loads the theme field, which
 * onCreate then uses to pick the dark or light style before inflating. A Firebase "Images"
 * listener loads a sponsor image; tapping it reads "Sites" once and opens the URL. onTrimMemory
 * passes memory pressure to Glide, and onDestroy detaches the listener.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Locale;

public class babychangespresents extends AppCompatActivity {
    //The action bar we used.
    Toolbar mtoolbar;
    // Firebase storage reference
    StorageReference storageRef;
    //Theme preference, loaded in loadlocale()
    int theme;
    /**
     * Kept so onDestroy can detach this same listener instance.
     */
    ValueEventListener imagesListener;

    /*
     * Applies the saved language and theme, sets up the sponsor image and
     * shows the weeks of pregnancy in a two column grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the theme check below, because it is what sets the theme field; without
        // it theme stays 0.
        loadlocale();
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }
        // The theme chosen above only applies because it is set before this inflation.
        setContentView(R.layout.activity_babychangespresents);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final ImageView imageView=findViewById(R.id.imageView);
        // Captured by the Firebase and click callbacks, which run after onCreate returns.
        final Context ctx=this;
        DatabaseReference firstref = database.getReference("Images");
        imagesListener=firstref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String,String> map= (HashMap<String, String>) dataSnapshot.getValue();
                if(map!=null){
                    Glide.with(ctx).load(Uri.parse(map.get("google"))).into(imageView);
                    // Each change of "Images" replaces the click listener with a new one.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseReference newref = database.getReference("Sites");
                            // Each tap reads "Sites" once.
                            newref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot1) {
                                    HashMap<String,String> map= (HashMap<String, String>) dataSnapshot1.getValue();
                                    if(map!=null){

                                        try {
                                            Intent intent=new Intent(Intent. ACTION_VIEW, Uri.parse(map.get("google")));
                                            ctx.startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e){
                                            Toast.makeText(ctx,"No Broswer installed",Toast.LENGTH_LONG).show();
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
        //--- Grid of pregnancy weeks
        RecyclerView listview=findViewById(R.id.babychangeslistview);
        // Week n sits at index n - 1, 42 entries in all, and the adapter takes the array as it is.
        Integer [] weeks=new Integer[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42};
        //Here we set the the Action bar
        mtoolbar=findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.find_out_about_changes_occuring_on_your_baby_each_week);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Together with the up indicator, this makes the toolbar's home icon clickable.
            actionBar.setHomeButtonEnabled(true);
        }
        // Two columns filled row by row from the top, not reversed, so weeks 1 and 2 share the
        // first row.
        listview.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false));
        // The grid's own size does not depend on its items, which lets RecyclerView skip
        // re-measuring it.
        listview.setHasFixedSize(true);
        Listeradapter listeradapter=new Listeradapter(this,weeks);
        listview.setAdapter(listeradapter);
    }


    /*
     * Applies the given language to the app resources and saves it in the
     * "Settings" preferences.
     */

    private void setlocale(String lang)
    {
        Locale myLocale=new Locale(lang);
        Resources res=getResources();
        DisplayMetrics dm=res.getDisplayMetrics();
        Configuration config=res.getConfiguration();
        // setLocale exists from API 17; older versions assign the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        // Pushes the changed configuration into the resources so getString and inflation use the
        // new language.
        res.updateConfiguration(config,dm);
        SharedPreferences sharedPreferences=getSharedPreferences("Settings",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }

    /*
     * Loads the saved language and theme and applies the language.
     */
    public void loadlocale()
    {
        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);
        String language=preferences.getString("My_lang","en");
        // Read here so onCreate can choose the style; 0 when nothing has been saved.
        theme=preferences.getInt("theme",0);
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);
    }
    @Override
    public void onTrimMemory(int level) {
        // The super call keeps the activity's own trim handling.
        super.onTrimMemory(level);

        // Every level trims Glide's memory cache.
        switch (level) {

            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                // The user interface has moved to the background.
                Glide.get(this).trimMemory(level);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                // The device is running low on memory while the app is running.
                Glide.get(this).trimMemory(level);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                // The app is in the background and memory is low.
                Glide.get(this).trimMemory(level);
                break;

            default:
                // Any other level.
                Glide.get(this).trimMemory(level);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops "Images" callbacks from touching the views of a destroyed screen.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

}
