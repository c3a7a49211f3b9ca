/*
 * Shows logged readings in a four-column grid: the launching intent's "displaythis" string is
 * split on tabs and placed after four header labels, then handed to LogRecycleradpater. The theme
 * follows the same "Settings" preference and night-mode check as the entry screen. The same
 * Firebase banner and link are shown, and the Images listener is removed in onDestroy.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class hypertensiondatadisplay extends AppCompatActivity {
    Toolbar mtoolbar;
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read straight from preferences: 1 selects the dark theme, and setTheme has to come
        // before setContentView.
        int theme= getSharedPreferences("Settings", MODE_PRIVATE).getInt("theme", 0);
        if ((AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES)||theme==1) {
            setTheme(R.style.darktheme);
        }
        else
        {

            setTheme(R.style.AppTheme);

        }
        setContentView(R.layout.activity_hypertensiondatadisplay);
        // Banner image from Firebase; tapping it opens the linked site
        FirebaseDatabase database= FirebaseDatabase.getInstance();
        ImageView adddpic= findViewById(R.id.imageView);
        final hypertensiondatadisplay context=this;
        // Each change to Images reloads the banner and sets its tap again; a tap reads Sites once
        // and opens its "google" URL.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap x=(HashMap) snapshot.getValue();
                if(x!=null)
                { Glide.with(context).load(Uri.parse((String)x.get("google"))).into(adddpic);
                    adddpic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
        ArrayList<String > logs=new ArrayList<>();
        // The launching intent must carry extras; getExtras() returns null without them and this
        // line then throws.
        String bpvalues= getIntent().getExtras().getString("displaythis");
        // split drops trailing empty strings, so a string ending in a tab adds no empty last cell.
        String[] eachbpvaluesstr=bpvalues.split("\t");

        // The four headers fill the first row exactly because the grid has four columns, and the
        // values then flow row by row beneath them.
        logs.add(getResources().getString(R.string.date));
        logs.add(getResources().getString(R.string.time));
        logs.add(getResources().getString(R.string.systolic_pressure));
        logs.add(getResources().getString(R.string.diastolic_pressure));

        logs.addAll(Arrays.asList(eachbpvaluesstr));
        Log.i("taggged",""+logs.size());


        RecyclerView recyclerView=  findViewById(R.id.glucosereccleview);
        // With a span count of 4, item i lands in row i/4 and column i%4; for example, index 4
        // starts the second row.
        GridLayoutManager layoutManager=new GridLayoutManager(this,4,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        LogRecycleradpater logRecycleradpater=new LogRecycleradpater(this,logs,0);
        recyclerView.setAdapter(logRecycleradpater);

        mtoolbar =  findViewById(R.id.thiscomptoolbar);
        setSupportActionBar(mtoolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(R.string.bplogger);

        actionBar.setDisplayHomeAsUpEnabled(true);

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Images updates from reaching this destroyed screen.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }


}
