/*
 * Shows a splash screen for four seconds, then opens MainActivity and finishes. It applies the
 * saved language before inflating the layout, shows the bundled logos with Glide, and fades the
 * app logo out while the sponsor area fades in. A listener on the Firebase "Image" node swaps in a
 * remote sponsor image. Tapping that image reads "Site" once and opens its URL in a browser.
 * onDestroy detaches the "Image" listener using the reference kept in imagesListener.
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
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Locale;

public class Splash extends AppCompatActivity {
    /**
     * Kept so onDestroy can detach this same listener instance.
     */
    ValueEventListener imagesListener;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Runs before setContentView so the layout inflates with strings in the saved
            // language.
            loadlocale();
            setContentView(R.layout.activity_splash);
        ImageView mImageView = findViewById(R.id.nefeseturlogo);
        ImageView sponsorlogo=findViewById(R.id.sponsorlogo);
        LinearLayout linearLayout=findViewById(R.id.sponsorholder);
        mImageView.setVisibility(View.VISIBLE);


        // The bundled drawables show first; the sponsor image may later be replaced by the remote
        // one.
        Glide.with(this).load(getResources().getDrawable(R.drawable.firstlogo)).into(mImageView);
        Glide.with(this).load(getResources().getDrawable(R.drawable.tikurazmudlogo)).into(sponsorlogo);

        // Fade the app logo out and the sponsor area in
        mImageView.animate().alpha(0).setDuration(2000);
        // The sponsor fade takes 3000 ms against 2000 ms for the logo, so both finish before the
        // 4000 ms hand-off.
        linearLayout.animate().alpha(1).setDuration(3000);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final Context context=this;
        DatabaseReference myRef1 = database.getReference("Image");
        // This listener stays attached until the screen is destroyed and runs on every change of
        // "Image". It expects a map whose "googles" value is an image URI; when the node is empty,
        // the bundled logo stays.
        imagesListener=myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String,String> map= (HashMap<String, String>) dataSnapshot.getValue();
                if(map!=null){
                    Glide.with(context).load(Uri.parse(map.get("googles"))).into(sponsorlogo);
                    // A new click listener is set on every change of "Image", replacing the
                    // previous one.
                    sponsorlogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseReference newref = database.getReference("Site");
                            // Reads "Site" once per tap and opens its "googles" value with
                            // ACTION_VIEW.
                            newref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot1) {
                                    HashMap<String,String> map= (HashMap<String, String>) dataSnapshot1.getValue();
                                    if(map!=null){

                                        try {
                                            Intent intent=new Intent(Intent. ACTION_VIEW, Uri.parse(map.get("googles")));
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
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
                // A failed or denied read keeps the sponsor slot on the bundled logo.
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.tikurazmudlogo)).into(sponsorlogo);
            }
        });


        // Created on the UI thread, so the runnable below runs on the main looper.
        Handler  mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Intent intent=new Intent(Splash.this,MainActivity.class);
                startActivity(intent);
                // Back from home then leaves the app instead of showing the splash again.
                finish();

            }
        }, 4000);


    }
    /**
     * Builds a Locale from the language code and applies it to the app resources, using the
     * setLocale method on API 17 and later and the legacy locale field before that. It then writes
     * the code back to "Settings" under My_lang, so loading and re-applying only re-stores the
     * same value.
     */
    private void setlocale(String lang)
    {
        Locale myLocale=new Locale(lang);
        Resources res= getResources();
        DisplayMetrics dm=res.getDisplayMetrics();
        Configuration config=res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        res.updateConfiguration(config,dm);
        SharedPreferences sharedPreferences=getSharedPreferences("Settings",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("My_lang",lang);
        editor.apply();

    }
    public void loadlocale()
    {
        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);
        // Falls back to "en" when no language has been saved.
        String language=preferences.getString("My_lang","en");
        setlocale(language);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops change callbacks from loading images into the views of a destroyed screen.
        FirebaseDatabase.getInstance().getReference("Image").removeEventListener(imagesListener);
    }
}
