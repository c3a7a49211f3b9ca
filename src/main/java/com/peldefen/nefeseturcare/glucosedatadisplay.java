/*
 * Shows one glucose log entry as a five-column grid through LogRecycleradpater. The first row
 * holds five localized headings, and the following cells come from the tab-separated string passed
 * in the "displaythis" extra. The theme, the Firebase banner with its "Sites" link and the toolbar
 * with an up button work as on the other screens, and the "Images" listener is detached in
 * onDestroy.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class glucosedatadisplay extends AppCompatActivity {
    Toolbar mtoolbar;
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences theme=getSharedPreferences("Settings",MODE_PRIVATE);
        int currenttheme=theme.getInt("theme",0);
        // Night mode or a "theme" setting of 1 selects the dark style, which must be set before
        // the layout is inflated.
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES ||currenttheme==1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_glucosedatadisplay);

        final FirebaseDatabase database=FirebaseDatabase.getInstance();
        final ImageView imageView=findViewById(R.id.imageView);
        final Context context=this;
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing "Images" node gives a null value, leaving the banner empty and not
                // clickable.
                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                if(map!=null){
                    Glide.with(context).load(Uri.parse((String) map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The "Sites" node is read once per tap, so the link opened is the one
                            // current at that moment.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                                    if(map!=null){
                                        try {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) map.get("google")));
                                            startActivity(browserIntent);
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

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // The activity expects the "displaythis" extra; getExtras and getString return null when
        // the launching intent lacks it.
        Bundle bundle=getIntent().getExtras();
        String displaytextdata =bundle.getString("displaythis");
        // Each tab starts a new cell. For example, a record of five tab-separated fields fills
        // exactly the row under the headings, and ten fields fill two rows. String.split drops
        // trailing empty fields, so a record ending in tabs yields fewer cells.
        String[] fixed=displaytextdata.split("\t");
        ArrayList<String> testList=new ArrayList<>();
        // The five headings are added first so they occupy the grid's top row.
        testList.add(getResources().getString(R.string.ided));
        testList.add(getResources().getString(R.string.date));
        testList.add(getResources().getString(R.string.time));
        testList.add(getResources().getString(R.string.when));
        testList.add(getResources().getString(R.string.glucose));
        testList.addAll(Arrays.asList(fixed));
        RecyclerView recyclerView=findViewById(R.id.glucosereccleviewview);
        // Five spans, vertical, not reversed: cell n (from 0) lands in column n mod 5, so headings
        // and values line up only while each record has five fields.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,5, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Declares that the grid's own size does not depend on the adapter contents.
        recyclerView.setHasFixedSize(true);
        LogRecycleradpater actionRecycleradpater=new LogRecycleradpater(this,testList,0);
        recyclerView.setAdapter(actionRecycleradpater);

        mtoolbar=findViewById(R.id.thiscomptoolbar);
        setSupportActionBar(mtoolbar);

        // The title is set on the support action bar only after the toolbar has been installed as
        // that bar.
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(R.string.gluclogger);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps later "Images" changes from reaching the destroyed screen's
        // image view.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
