/*
 * Shows a list of fifteen pregnancy danger signs under a toolbar with an up button. CustomAdapter
 * builds each row from a string resource ID and one shared warning icon. A banner image is loaded
 * from the "google" entry of the Firebase "Images" node. Tapping it reads the "google" entry of
 * "Sites" and opens that address in a browser. The theme is chosen from the stored setting before
 * the layout is inflated, and the "Images" listener is kept in a field so onDestroy can detach it.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class dangersigns extends AppCompatActivity {
    Toolbar mtoolbar;
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark theme is used when the app is forced into night mode or the "theme" setting is
        // 1; any other value, including the default 0, gives the light theme. setTheme has to run
        // before setContentView, or the inflated views keep the previous theme.
        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);
        int currenttheme=preferences.getInt("theme",0);
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES ||currenttheme==1)
            setTheme(R.style.darktheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_dangersigns);

        final FirebaseDatabase database=FirebaseDatabase.getInstance();
        final ImageView imageView=findViewById(R.id.imageView);
        final Context context=this;
        // The listener stays attached on "Images" until the screen is destroyed, so every change to
        // that node reloads the banner and replaces its click handler.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The node's value is cast to a map of child keys. When the node is missing the
                // value is null, and nothing is loaded or made clickable.
                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                if(map!=null){
                    Glide.with(context).load(Uri.parse((String) map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A single-value read fetches the current "Sites" node once per tap,
                            // so a changed address is picked up without a second standing
                            // listener.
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
        // Holds resource IDs rather than text; the order of the adds is the order of the rows on
        // screen.
        ArrayList<Integer> arrayList=new ArrayList();
        String danger=getResources().getString(R.string.dangesigns);
        arrayList.add(R.string.severe_headache);
        arrayList.add(R.string.blurring_of_vison);
        arrayList.add(R.string.yellowish_colored_eyes);
        arrayList.add(R.string.pain_below_your_right_breast);
        arrayList.add(R.string.stomach_ache);
        arrayList.add(R.string.decreased_urine);
        arrayList.add(R.string.nausea_and_vomiting);
        arrayList.add(R.string.vaginal_bleeding);
        arrayList.add(R.string.pushing_down_pain);
        arrayList.add(R.string.leakage_of_liquor);
        arrayList.add(R.string.abnormal_body_movement);
        arrayList.add(R.string.decreased_fetal_movment);
        arrayList.add(R.string.fainting);
        arrayList.add(R.string.fever);
        arrayList.add(R.string.shortness_of_breath);
        // One drawable instance is handed to the adapter and shared by all rows.
        Drawable drawable=getResources().getDrawable(R.drawable.ic_dangerous);
        ListAdapter listAdapter=new CustomAdapter(this,arrayList,drawable);
        ListView listView=findViewById(R.id.listviewdangersign);
        listView.setAdapter(listAdapter);

        mtoolbar=findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle(R.string.danger_signs);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching on the same path stops later "Images" updates from reaching this destroyed
        // activity and its image view.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
