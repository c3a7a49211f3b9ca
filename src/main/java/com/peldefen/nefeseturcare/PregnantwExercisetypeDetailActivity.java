package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * An activity representing a single Exercise detail screen. This
 * activity is only used on narrow width devices. On tablet-size devices,
 * item details are presented side-by-side with a list of items
 * in a {@link PregnantWExercisetypeListActivity}.
 */
public class PregnantwExercisetypeDetailActivity extends AppCompatActivity {
    ValueEventListener imagesListener;

    /**
     * Sets the theme, wires the Firebase banner, sets up the toolbar and adds the detail fragment
     * on first creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences mPrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        int mynum = mPrefs.getInt("theme",0);
        // System night mode wins. Otherwise a stored "theme" of 1 picks dark and anything else
        // picks light. This must come before setContentView.
        if (AppCompatDelegate.getDefaultNightMode()== AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.darktheme);
        } else if (mynum==1) {  //allow user to switch to dark theme
            setTheme(R.style.darktheme);
        } else {
            setTheme(R.style.AppTheme); //lightthemer
        }
        setContentView(R.layout.activity_pregnantwexercisetype_detail);


        final FirebaseDatabase database = FirebaseDatabase.getInstance();


        final ImageView imageView = findViewById(R.id.imageView);
        final PregnantwExercisetypeDetailActivity context = this;
        DatabaseReference myRef1= database.getReference("Images");
        // This listener stays attached until the screen is destroyed, so each change under "Images"
        // reloads the banner and resets its click handler.
        imagesListener=myRef1.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                HashMap imageurl = (HashMap) dataSnapshot.getValue();
                if (imageurl!=null) {
                    // The "google" entry of the Images map is used as the banner URL.
                    Glide.with(context)
                            .load(Uri.parse((String)imageurl.get("google")))
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatabaseReference myRef2= database.getReference("Sites");
                            // On tap, the "google" entry under "Sites" is opened as a web address
                            // with ACTION_VIEW.
                            myRef2.addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot2) {
                                    HashMap myhashmap = (HashMap) dataSnapshot2.getValue();
                                    if (myhashmap!=null) {
                                        try {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String)myhashmap.get("google")));
                                            startActivity(i);
                                        } catch (ActivityNotFoundException error) {
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            error.printStackTrace();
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

        Toolbar toolbar =  findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        //
        // Create the detail fragment and add it to the activity
        // using a fragment transaction.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // Forwards the "item_id" extra under the same key the list activity puts it in. A
            // missing extra is passed on as null.
            arguments.putString("item_id",
                    getIntent().getStringExtra("item_id"));
            PregnantwExercisetypeDetailFragment fragment = new PregnantwExercisetypeDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pregnantwexercisetype_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up uses an explicit intent to the list activity. navigateUpTo returns to the existing
        // list instance when it is on the back stack and finishes this activity.
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown.

            NavUtils.navigateUpTo(this, new Intent(this, PregnantWExercisetypeListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passing the trim level lets Glide release its memory caches in proportion to the
        // pressure.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

}
