/*
 * Shows a menu of pregnancy-with-illness topics as seven picture cards. Each card handler packs an
 * ordered list of string resource IDs into an intent for a content screen. onCreate first applies
 * the saved language and theme from "Settings", then inflates the layout, loads the card pictures
 * and a Firebase-fed banner with Glide, and sets up the toolbar. onCreate also stores the activity
 * in the static ctx that resizeImage reads, so resizeImage only works after an onCreate has run.
 * The banner's "Images" listener is removed in onDestroy, and the home button returns to
 * MainActivity.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class complicated_pregnancies extends AppCompatActivity {
    ImageView hiv,dm,cardiac,bp,nausea,asth,rh;
    /**
     * Static reference to the activity, set in onCreate. resizeImage reaches resources through it,
     * so it is null before the first onCreate.
     */
    static Context ctx;
    Toolbar mtoolbar;
    /**
     * The same activity held per instance; the Glide loads and the toast in the listeners use it.
     */
    Context context;
    /**
     * Filled by loadlocale from the "theme" preference, 0 when unset; 1 forces darktheme.
     */
    int theme;
    /**
     * Registered on "Images" in onCreate and removed as the same object in onDestroy.
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs first because it sets theme for the check below and the language for the layout
        // about to be inflated.
        loadlocale();
        // Light style only when night mode is not forced on and the saved theme is not 1. This
        // must precede setContentView.
        if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES && theme != 1 ){
            setTheme(R.style.AppTheme);}
        else{
            setTheme(R.style.darktheme);
        }
        setContentView(R.layout.activity_complicated_pregnancies);
        ctx = this;
        context = this;
        FirebaseDatabase database= FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);

        DatabaseReference reference= database.getReference("Images");
        imagesListener=reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // "Images" is read as a string map whose "google" entry is the banner URL. A null
                // snapshot value leaves the banner untouched, and every change reloads it and
                // rebinds the tap.
                HashMap<String,String> map =(HashMap)snapshot.getValue();
                if(map!=null){
                    Glide.with(context).load(Uri.parse(map.get("google"))).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every tap reads "Sites" once and opens its link.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String,String> map =(HashMap)snapshot.getValue();
                                    if(map!=null){
                                        try{
                                            // The "google" entry of "Sites" becomes an ACTION_VIEW
                                            // URL. With no app to handle it, a toast is shown
                                            // instead of a crash.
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
        // The toolbar must be set as the action bar before getSupportActionBar below can return
        // it.
        mtoolbar = findViewById(R.id.thiscomptoolbar);
        setSupportActionBar(mtoolbar);
        bp=findViewById(R.id.hypertensiveimage);
        dm=findViewById(R.id.dmcardimage);
        cardiac=findViewById(R.id.cardiaccardimage);
        asth=findViewById(R.id.asthmacardimage);
        nausea=findViewById(R.id.nauseacardimage);
        hiv=findViewById(R.id.hivcardimage);
        rh=findViewById(R.id.RHcardimage);
        // Glide sizes each picture to its card ImageView. The cardiac and asthma cards both show
        // the cardiac2 drawable.
        Glide.with(context).load(R.drawable.bp).into(bp);
        Glide.with(context).load(R.drawable.glucometer).into(dm);
        Glide.with(context).load(R.drawable.cardiac2).into(cardiac);
        Glide.with(context).load(R.drawable.cardiac2).into(asth);
        Glide.with(context).load(R.drawable.musiclady).into(nausea);
        Glide.with(context).load(R.drawable.meditatinglady).into(hiv);
        Glide.with(context).load(R.drawable.rhesusblood).into(rh);
        ActionBar actionBar= getSupportActionBar();
        actionBar.setTitle(R.string.pregnancy_and_some_diseases);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
    /**
     * Returns the largest power-of-two sample factor that keeps both decoded sides at least the
     * requested size. For example, with a 1000x700 image and a 200x140 request, the halves are 500
     * and 350. The factor grows 1→2 (500≥200, 350≥140), then 2→4 (250≥200, 175≥140), and stops at
     * 4 because 350/4 is 87, below 140. The result decodes to 250x175.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request in either dimension keeps the factor 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Testing the halves means doubling stops before either decoded side would fall below
            // the request.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    /**
     * Decodes a drawable resource in two passes. The first pass, with inJustDecodeBounds, only
     * fills outWidth and outHeight; the second decodes the pixels, reduced for a 200 by 140
     * target. This depends on ctx having been set in onCreate.
     */
    public static Bitmap resizeImage(int id){
        Resources myResources=ctx.getResources();
        // Decode Bitmap and reduce Bitmap Size
        // Set inJustDecodeBounds Attribute for BitmapFactory.Options
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(myResources, id, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options,200,140);
        // Must be reset, otherwise the second decode would again fill bounds only and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap resized= BitmapFactory.decodeResource(myResources,
                id,options);
        return resized;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Home, the toolbar up arrow, opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        // clears any activities above an existing MainActivity in the task. The return value still
        // comes from super.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Eight IDs in reading order; the tapped View is not used. The extra key names the topic for
     * the receiving screen.
     */
    public void hyperttensionpreg(View vtw){
        ArrayList<Integer> hypertensioncontents=new ArrayList<>();
        hypertensioncontents.add(R.string.hypertensiongeneralcontent);
        hypertensioncontents.add(R.string.preeclamp1);
        hypertensioncontents.add(R.string.preeclamp2);
        hypertensioncontents.add(R.string.preeclamp3);
        hypertensioncontents.add(R.string.ghtn1);
        hypertensioncontents.add(R.string.ghtn2);
        hypertensioncontents.add(R.string.ghtn3);
        hypertensioncontents.add(R.string.chronichypertension);
        Intent hypertensioncontentfrag=new Intent(this,complicatedpregnancies_content.class);
        // An ArrayList of Integer goes into the intent as a Serializable extra.
        hypertensioncontentfrag.putExtra("hypertensioncontent",hypertensioncontents);
        startActivity(hypertensioncontentfrag);
    }
    /**
     * Seven diabetes IDs go to the same complicatedpregnancies_content screen as hypertension,
     * under the key "dmcontents".
     */
    public void dmpreg(View vtw){
        ArrayList<Integer> dmcontents=new ArrayList<>();
        dmcontents.add(R.string.dmgeneralcontent);
        dmcontents.add(R.string.preexistingdm1);
        dmcontents.add(R.string.preexistingdm2);
        dmcontents.add(R.string.preexistingdm3);
        dmcontents.add(R.string.gdm1);
        dmcontents.add(R.string.gdm2);
        dmcontents.add(R.string.gdm3);
        Intent dmcontentintent=new Intent(this,complicatedpregnancies_content.class);
        dmcontentintent.putExtra("dmcontents",dmcontents);
        startActivity(dmcontentintent);
    }
    /**
     * This handler and the four after it open complicatedpregnanciescontent rather than
     * complicatedpregnancies_content. Each one uses its own extra key: asthmacontent, hivcontent,
     * rhcontent, nauseacontent or cardiaccontent.
     */
    public void asthmpreg(View vtw){
        ArrayList<Integer>asthmacontents=new ArrayList<>();
        asthmacontents.add(R.string.asthmainpreg1);
        asthmacontents.add(R.string.asthmainpreg2);
        asthmacontents.add(R.string.asthmainpreg3);
        Intent asthmacontintent=new Intent(this,complicatedpregnanciescontent.class);
        asthmacontintent.putExtra("asthmacontent",asthmacontents);
        startActivity(asthmacontintent);
    }
    public void hivpre(View vtw){
        ArrayList<Integer>hivcontents=new ArrayList<>();
        hivcontents.add(R.string.hivinpreg1);
        hivcontents.add(R.string.hivinpreg2);
        Intent hiscontentintent=new Intent(this,complicatedpregnanciescontent.class);
        hiscontentintent.putExtra("hivcontent",hivcontents);
        startActivity(hiscontentintent);
    }
    public void rhpre(View vtw){
        ArrayList<Integer>rhcontents=new ArrayList<>();
        rhcontents.add(R.string.rhpreg1);
        rhcontents.add(R.string.rhpreg2);
        Intent rhcontentintent=new Intent(this,complicatedpregnanciescontent.class);
        rhcontentintent.putExtra("rhcontent",rhcontents);
        startActivity(rhcontentintent);
    }
    public void nauseapreg(View vtw){
        ArrayList<Integer>nauseacontents=new ArrayList<>();
        nauseacontents.add(R.string.nauseainpregstring1);
        nauseacontents.add(R.string.nauseainpregstring2);
        Intent nauseacontentintent=new Intent(this,complicatedpregnanciescontent.class);
        nauseacontentintent.putExtra("nauseacontent",nauseacontents);
        startActivity(nauseacontentintent);
    }
    public void cardiacpreg(View vtw){
        ArrayList<Integer>CVDcontents=new ArrayList<>();
        CVDcontents.add(R.string.cardiacinpreg1);
        CVDcontents.add(R.string.cardiacinpreg2);
        CVDcontents.add(R.string.cardiacinpreg3);
        Intent cardiaccontentintent=new Intent(this,complicatedpregnanciescontent.class);
        cardiaccontentintent.putExtra("cardiaccontent",CVDcontents);
        startActivity(cardiaccontentintent);
    }
    /**
     * Sets the given language on the Resources configuration (setLocale from API 17, the locale
     * field before that) and saves it back to "My_lang" in "Settings".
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
    /**
     * Unlike the checklist screen, this one falls back to "en" when no language is saved, and
     * setlocale then stores that fallback.
     */
    public void loadlocale(){
        SharedPreferences prefrence= getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String lang=prefrence.getString("My_lang","en");
        theme = prefrence.getInt("theme",0);
        Toast.makeText(this,lang,Toast.LENGTH_LONG);
        setlocale(lang);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards the memory level to Glide so it trims its caches to match.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh reference to the same "Images" path detaches the listener that was stored in
        // onCreate.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }
}
