/*
 * Shows one pregnancy-complication topic, picked by which extra key the launching intent carries,
 * as up to three highlighted paragraphs with pictures. onCreate first applies the saved language
 * and theme, then listens to the "Images" database node for a banner whose click opens a browser
 * on a link read from the "Sites" node. Each topic block fills the text views from string resource
 * ids in the extras, colours character ranges chosen per language, hides unused views and sets
 * count. Up navigation reads count to reopen the hypertension list, the diabetes list or the
 * complications list, and onDestroy detaches the banner listener.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.util.Locale;

public class complicatedpregnanciescontent extends AppCompatActivity {
    // topic group used for up navigation: 1 hypertension, 2 diabetes, 3 other complications
    int count=0;
    Toolbar mtoolbar;
TextView complicated1,complicated2,complicated3;
    ImageView complicatedimg1,complicatedimg2,complicatedimg3;
    /**
     * Holds this activity so the anonymous listeners can pass it to Glide and Toast, since inside
     * them `this` is the listener object.
     */
    Context context;
    /**
     * Filled by loadlocale from the "theme" preference; 1 forces the dark theme, and the default 0
     * leaves the choice to night mode.
     */
    int theme;
    /**
     * Kept so onDestroy can remove the same listener that onCreate registered on "Images".
     */
    ValueEventListener imagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTheme and setContentView: it fills the theme field read on the next
        // line and switches the resource configuration, so the layout and every string below load
        // in the saved language.
        loadlocale();
        // Dark theme wins if either the app-wide night mode is on or the saved theme is 1; any
        // other combination gets the normal theme.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || theme==1) {
            setTheme(R.style.darktheme);
        }
        else{
            setTheme(R.style.AppTheme);
        }
        // setTheme only affects views inflated after it, which is why both branches above run
        // before the layout is set.
        setContentView(R.layout.activity_complicatedpregnanciescontent);
        context=this;

final FirebaseDatabase database;
        database = FirebaseDatabase.getInstance();
        final ImageView imageView = findViewById(R.id.imageView);
        // addValueEventListener fires once with the current value and again on every later change
        // until the screen is destroyed. Each change reloads the banner.
        imagesListener=database.getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The cast assumes the node holds string children; a node of another shape would
                // throw ClassCastException. A missing node gives null, and then the banner keeps
                // its layout image and gets no click listener.
                HashMap<String, String> keyValue = (HashMap<String, String>) dataSnapshot.getValue();
                if(keyValue!=null){
                   Glide.with(context).load(Uri.parse(keyValue.get("google"))).into(imageView);

                    // Every data change installs a fresh click listener, so a click always reads
                    // "Sites" anew rather than reusing a link from an earlier snapshot.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click reads "Sites" once. The browser intent uses that node's
                            // "google" entry.
                            database.getReference("Sites").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    HashMap<String, String> keyValue = (HashMap<String, String>) dataSnapshot.getValue();
                                    if(keyValue!=null){
                                        // ACTION_VIEW throws ActivityNotFoundException when no
                                        // installed app can open the link; the catch turns that
                                        // into a long toast instead of a crash.
                                        try {

                                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(keyValue.get("google")));
                                            startActivity(myIntent);
                                        }
                                        catch (ActivityNotFoundException error){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            error.printStackTrace();
                                        }
                                    }}
                                // A cancelled read is ignored, so the click then does nothing
                                // visible.
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                }
                            });
                        }});
                }
            }
            // A cancelled or denied "Images" listen is ignored; the banner keeps whatever it
            // showed before.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // Extras may be null; then no topic block runs, the views keep their layout text, and
        // count stays 0.
        Bundle bundle= getIntent().getExtras();

        complicated1 = findViewById(R.id.complicated1);
        complicated2 = findViewById(R.id.complicated2);
        complicated3 = findViewById(R.id.complicated3);
        complicatedimg1 = findViewById(R.id.complicatedimage1);
        complicatedimg2 = findViewById(R.id.complicatedimage2);
        complicatedimg3 = findViewById(R.id.complicatedimage3);

        mtoolbar = findViewById(R.id.thiscomptoolbar);

        setSupportActionBar(mtoolbar);
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // Any stored language other than "en" (compared case-insensitively) takes the second set
        // of span offsets in each block below.
        String lang = prefs.getString("My_lang", "en");
        ActionBar ab=getSupportActionBar();
        // The topic keys are tested with separate ifs, not else-if, so if extras held two keys the
        // later block would overwrite the title, texts, images and count.
        if(bundle!=null) {
if(bundle.get("preeclampsia1")!=null){
    count=1;
    ab.setTitle(R.string.title_Preeclampsia);
    // getInt gives a string resource id; a key holding no int yields 0, and getString(0) throws
    // Resources.NotFoundException.
    SpannableString spannableString=new SpannableString(getResources().getString(bundle.getInt("preeclampsia1")));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        // Span ends are exclusive: here English colours characters 0 to 11 and 327 to 364. setSpan
        // throws IndexOutOfBoundsException if an end passes the string length, so each offset must
        // match the translated text it belongs to.
        spannableString.setSpan(foregroundColorSpan, 0, 12, 0);
        spannableString.setSpan(foregroundColorSpan2, 327, 365, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 9, 0);
        spannableString.setSpan(foregroundColorSpan2, 177, 228, 0);
    }


    complicated1.setText(spannableString);

    SpannableString spannableString2 =new SpannableString(getResources().getString(bundle.getInt("preeclampsia2")));
    ForegroundColorSpan foregroundColorSpan21 =new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    ForegroundColorSpan foregroundColorSpan22 =new ForegroundColorSpan(getResources().getColor(R.color.orangecol));

    // English colours 38 characters, from 142 up to 180; the other language colours the first 16.
    if(lang.equalsIgnoreCase("en")){
        spannableString2.setSpan(foregroundColorSpan21, 142, 180, 0);}
    else {
        spannableString2.setSpan(foregroundColorSpan2, 0, 16, 0);
    }

complicated2.setText(spannableString2);
    SpannableString spannableString3 =new SpannableString(getResources().getString(bundle.getInt("preeclampsia3")));
    if(lang.equalsIgnoreCase("en")){
        spannableString3.setSpan(foregroundColorSpan, 58,93, 0);}
    else{
        spannableString3.setSpan(foregroundColorSpan, 0,11, 0);
    }

    complicated3.setText(spannableString3);
    // The first two image cards get pictures and the third card is hidden.
    Glide.with(context).load(R.drawable.bloodpressure).into(complicatedimg1);
    Glide.with(context).load(R.drawable.cardiac).into(complicatedimg2);
    // INVISIBLE keeps the card's space in the layout, unlike GONE, so the other views do not
    // shift.
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
if(bundle.get("ghtn1")!=null){
    count=1;
    ab.setTitle(R.string.title_ghtn);
    SpannableString spannableString=new SpannableString(getResources().getString(bundle.getInt("ghtn1")));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        spannableString.setSpan(foregroundColorSpan, 0, 24, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 26, 0);
    }
    complicated1.setText(spannableString);

    SpannableString spannableString2 =new SpannableString(getResources().getString(bundle.getInt("ghtn2")));
    if(lang.equalsIgnoreCase("en")){
        spannableString2.setSpan(foregroundColorSpan, 11, 41, 0);}
    else {
        spannableString2.setSpan(foregroundColorSpan, 0, 31, 0);
    }

    complicated2.setText(spannableString2);
    SpannableString spannableString3 =new SpannableString(getResources().getString(bundle.getInt("ghtn3")));
    if(lang.equalsIgnoreCase("en")){
        spannableString3.setSpan(foregroundColorSpan, 11,43, 0);}
    else{
        spannableString3.setSpan(foregroundColorSpan, 0,16, 0);
    }
    complicated3.setText(spannableString3);
    Glide.with(context).load(R.drawable.bloodpressure).into(complicatedimg1);
    Glide.with(context).load(R.drawable.cardiac).into(complicatedimg2);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
// Chronic hypertension has one paragraph, so it goes into the middle text view and the first and
// third are hidden.
if(bundle.get("chronichypertension")!=null){
    count=1;
    // Same action bar as ab; the title comes from a string resource, so it follows the locale set
    // in loadlocale.
    getSupportActionBar().setTitle(R.string.title_chronichypertension);
    SpannableString spannableString=new SpannableString(getResources().getString(bundle.getInt("chronichypertension")));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        spannableString.setSpan(foregroundColorSpan, 0, 35, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 23, 0);
    }

    complicated2.setText(spannableString);
    complicated1.setVisibility(View.INVISIBLE);
    complicated3.setVisibility(View.INVISIBLE);
    Glide.with(context).load(R.drawable.bloodpressure).into(complicatedimg1);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
    findViewById(R.id.complicatedimagecard2).setVisibility(View.INVISIBLE);

}
if(bundle.get("gdm1")!=null){
    // Diabetes topics set 2 so up navigation rebuilds the diabetes list through dmpreg.
    count=2;
    ab.setTitle(R.string.title_gdm);
    SpannableString spannableString=new SpannableString(getResources().getString(bundle.getInt("gdm1")));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        // Two adjacent English ranges: 203 to 253, then 255 to 370, leaving character 254
        // uncoloured between them.
        spannableString.setSpan(foregroundColorSpan, 203, 254, 0);
        spannableString.setSpan(foregroundColorSpan2, 255, 371, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 22, 0);
        spannableString.setSpan(foregroundColorSpan2, 173, 255, 0);
    }
    complicated1.setText(spannableString);

    SpannableString spannableString2 =new SpannableString(getResources().getString(bundle.getInt("gdm2")));
    if(lang.equalsIgnoreCase("en")){
    spannableString2.setSpan(foregroundColorSpan, 140, 219, 0);}
    else {
        // In the non-English text the first 134 characters of the second paragraph are coloured,
        // against 79 characters (140 to 218) in English.
        spannableString2.setSpan(foregroundColorSpan, 0, 134, 0);
    }

    complicated2.setText(spannableString2);
    SpannableString spannableString3 =new SpannableString(getResources().getString(bundle.getInt("gdm3")));
    if(lang.equalsIgnoreCase("en")){
        spannableString3.setSpan(foregroundColorSpan, 0, 59, 0);}
    else{
        spannableString3.setSpan(foregroundColorSpan, 0,40, 0);
    }
    complicated3.setText(spannableString3);
    Glide.with(context).load(R.drawable.glucometer).into(complicatedimg1);
    Glide.with(context).load(R.drawable.warninglady).into(complicatedimg2);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
if(bundle.get("cdm1")!=null){
    count=2;
    ab.setTitle(R.string.title_chronicdm);
    SpannableString spannableString=new SpannableString(getResources().getString(bundle.getInt("cdm1")));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        spannableString.setSpan(foregroundColorSpan, 0, 47, 0);
        spannableString.setSpan(foregroundColorSpan2, 510, 593, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 26, 0);
        spannableString.setSpan(foregroundColorSpan2, 282, 340, 0);
    }
    complicated1.setText(spannableString);

    SpannableString spannableString2 =new SpannableString(getResources().getString(bundle.getInt("cdm2")));
    if(lang.equalsIgnoreCase("en")){
        spannableString2.setSpan(foregroundColorSpan, 0, 90, 0);}
    else {
        spannableString2.setSpan(foregroundColorSpan, 0, 53, 0);
    }
    complicated2.setText(spannableString2);
    SpannableString spannableString3 =new SpannableString(getResources().getString(bundle.getInt("cdm3")));
    if(lang.equalsIgnoreCase("en")){
        spannableString3.setSpan(foregroundColorSpan, 0,56, 0);}
    else{
        spannableString3.setSpan(foregroundColorSpan, 0,40, 0);
    }
    complicated3.setText(spannableString3);
    Glide.with(context).load(R.drawable.glucometer).into(complicatedimg1);
    Glide.with(context).load(R.drawable.warninglady).into(complicatedimg2);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
// List-based topics set 3, so up navigation returns to complicated_pregnancies rather than a
// sub-list.
if(bundle.get("asthmacontent")!=null){
    count=3;
    ab.setTitle(R.string.Asthmaand_Pregnancy);
    ArrayList<Integer> Arraysample=new ArrayList();
    // The extra must be an integer list of string ids; asthma reads positions 0 to 2, so a list
    // shorter than three throws IndexOutOfBoundsException.
    Arraysample=bundle.getIntegerArrayList("asthmacontent");
    SpannableString spannableString=new SpannableString(getResources().getString(Arraysample.get(0)));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    // The stop colour marks the third paragraph, while the first two use orange.
    ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(getResources().getColor(R.color.stop));
    if(lang.equalsIgnoreCase("en")) {
        spannableString.setSpan(foregroundColorSpan, 0, 6, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 3, 0);
    }
    complicated1.setText(spannableString);
    SpannableString spannableString2=new SpannableString(getResources().getString(Arraysample.get(1)));

    if(lang.equalsIgnoreCase("en")) {
        // The second paragraph's lead of 76 English or 58 other-language characters is coloured.
        spannableString2.setSpan(foregroundColorSpan, 0, 76, 0);
    }
    else{
        spannableString2.setSpan(foregroundColorSpan, 0, 58, 0);
    }

    complicated2.setText(spannableString2);
    SpannableString spannableString3 =new SpannableString(getResources().getString(Arraysample.get(2)));
    if(lang.equalsIgnoreCase("en")){
        spannableString3.setSpan(foregroundColorSpan2, 0, 82, 0);}
    else{
        spannableString3.setSpan(foregroundColorSpan2, 0,45, 0);
    }

    complicated3.setText(spannableString3);
    Glide.with(context).load(R.drawable.cardiac).into(complicatedimg1);
    Glide.with(context).load(R.drawable.warninglady).into(complicatedimg2);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
// HIV uses two ids: position 0 gets a coloured range, position 1 goes straight to setText as a
// resource id with no spans.
if(bundle.get("hivcontent")!=null){
    count=3;
    ab.setTitle(R.string.HIVand_Pregnancy);
    ArrayList<Integer> Arraysample2=new ArrayList();
    Arraysample2=bundle.getIntegerArrayList("hivcontent");
    SpannableString spannableString=new SpannableString(getResources().getString(Arraysample2.get(0)));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        spannableString.setSpan(foregroundColorSpan, 103, 138, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 47, 74, 0);
    }
    complicated1.setText(spannableString);
    // setText with an int loads that string resource, so the locale still applies.
    complicated2.setText(Arraysample2.get(1));
    complicated3.setVisibility(View.INVISIBLE);
    Glide.with(context).load(R.drawable.musiclady).into(complicatedimg1);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
    findViewById(R.id.complicatedimagecard2).setVisibility(View.INVISIBLE);
}
// Rh topic shows two plain paragraphs with no highlighting, one image and the second and third
// cards hidden.
if(bundle.get("rhcontent")!=null){
    count=3;
    ab.setTitle(R.string.rh_and_pregnancy);
    ArrayList<Integer> Arraysample3=new ArrayList();
    Arraysample3=bundle.getIntegerArrayList("rhcontent");
    complicated1.setText(Arraysample3.get(0));
    complicated2.setText(Arraysample3.get(1));
    complicated3.setVisibility(View.INVISIBLE);
    Glide.with(context).load(R.drawable.rhesusblood).into(complicatedimg1);
    findViewById(R.id.complicatedimagecard2).setVisibility(View.INVISIBLE);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
// Cardiac leaves paragraph one plain and colours one stop-coloured range in each of paragraphs two
// and three.
if(bundle.get("cardiaccontent")!=null){
    count=3;
    ab.setTitle(R.string.Cardiac_DiseaseandPregnancy);
    ArrayList<Integer> Arraysample4=new ArrayList();
    Arraysample4=bundle.getIntegerArrayList("cardiaccontent");
    complicated1.setText(Arraysample4.get(0));
    SpannableString spannableString=new SpannableString(getResources().getString(Arraysample4.get(1)));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.stop));
    ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        // English range runs from 451 to 512; the paragraph must be at least 513 characters long
        // or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, 451, 513, 0);
    }
    else{
        spannableString.setSpan(foregroundColorSpan, 229, 265, 0);
    }
    complicated2.setText(spannableString);
    SpannableString spannableString2=new SpannableString(getResources().getString(Arraysample4.get(2)));
    if(lang.equalsIgnoreCase("en")) {
        spannableString2.setSpan(foregroundColorSpan, 62, 149, 0);
    }
    else{
        spannableString2.setSpan(foregroundColorSpan, 64, 127, 0);
    }

    complicated3.setText(spannableString2);
    Glide.with(context).load(R.drawable.cardiac).into(complicatedimg1);
    Glide.with(context).load(R.drawable.warninglady).into(complicatedimg2);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
// Nausea colours two ranges in paragraph one, an orange lead and a stop-coloured warning, and one
// orange range in paragraph two.
if(bundle.get("nauseacontent")!=null){
    count=3;
    ab.setTitle(R.string.Nauseand_Pregnancy);
    ArrayList<Integer> Arraysample5=new ArrayList();
    Arraysample5=bundle.getIntegerArrayList("nauseacontent");
    SpannableString spannableString=new SpannableString(getResources().getString(Arraysample5.get(0)));
    ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(getResources().getColor(R.color.stop));
    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
    if(lang.equalsIgnoreCase("en")) {
        spannableString.setSpan(foregroundColorSpan, 0, 19, 0);
        spannableString.setSpan(foregroundColorSpan2, 262, 287, 0);}
    else{
        spannableString.setSpan(foregroundColorSpan, 0, 26, 0);
        // In the other language the warning range is much longer, 192 to 285, because the
        // translated sentence is laid out differently.
        spannableString.setSpan(foregroundColorSpan2, 192, 286, 0);
    }
    complicated1.setText(spannableString);
    SpannableString spannableString2=new SpannableString(getResources().getString(Arraysample5.get(1)));
    if(lang.equalsIgnoreCase("en")) {
        spannableString2.setSpan(foregroundColorSpan, 159, 212, 0);
    }
    else{
        spannableString2.setSpan(foregroundColorSpan, 124, 158, 0);
    }
    complicated2.setText(spannableString2);
    // Only two paragraphs exist here, so the third text view and both extra image cards are
    // hidden.
    complicated3.setVisibility(View.INVISIBLE);
    Glide.with(context).load(R.drawable.cardiac).into(complicatedimg1);
    findViewById(R.id.complicatedimagecard2).setVisibility(View.INVISIBLE);
    findViewById(R.id.complicatedimagecard3).setVisibility(View.INVISIBLE);
}
        }
        ab.setDisplayHomeAsUpEnabled(true);
        // These flags show the up arrow, whose press arrives in onOptionsItemSelected as
        // android.R.id.home.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Only the up arrow is handled; every other item goes straight to the superclass.
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                sendintentapropriately();
                break;
        }
        // The superclass result is returned even after navigation has started, so the home press
        // is not reported as consumed here.
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Routes the up press by count: 1 rebuilds the hypertension list, 2 the diabetes list, 3 opens
     * the complications list, and 0 does nothing.
     */
    public void sendintentapropriately(){
        if (count==1){
           hyperttensionpreg();
        }
        else if(count==2){
            dmpreg();
        }
        else if(count==3){
            Intent previousIntent = new Intent(this,complicated_pregnancies.class);
            // With CLEAR_TOP, if complicated_pregnancies is already on the back stack, the
            // activities above it are finished and it comes to the front.
            previousIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(previousIntent);
        }
    }
    private void setlocale(String lang) {
        // The stored code, for example "en", becomes the locale used for every resource lookup
        // below.
        Locale locale=new Locale(lang);
        Resources resources=getResources();
        DisplayMetrics displayMetrics=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        // Configuration.setLocale exists from API 17; older versions assign the public locale
        // field instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale=locale;
        }
        // Updates this activity's resources in place, so strings read after this call, including
        // those in onCreate, come from the chosen language.
        resources.updateConfiguration(configuration,displayMetrics);

        // Writes the language back under "My_lang"; apply saves asynchronously, and since
        // loadlocale passes the value it just read, the stored value stays the same.
        SharedPreferences.Editor editor=getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();

    }
    public void loadlocale(){
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // A missing preference falls back to "en", matching the default used in onCreate when
        // choosing span offsets.
        String language=prefs.getString("My_lang","en");
        // Read here so onCreate can pick the theme right after this method returns.
        theme=prefs.getInt("theme",0);
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);
    }
    public void hyperttensionpreg(){
        // Eight string ids go out in a fixed order: the general text, three preeclampsia
        // paragraphs, three gestational hypertension paragraphs, then chronic hypertension; the
        // receiving screen gets them in exactly this order.
        ArrayList<Integer> resourceids =new ArrayList<>();
        resourceids.add(R.string.hypertensiongeneralcontent);
        resourceids.add(R.string.preeclamp1);
        resourceids.add(R.string.preeclamp2);
        resourceids.add(R.string.preeclamp3);
        resourceids.add(R.string.ghtn1);
        resourceids.add(R.string.ghtn2);
        resourceids.add(R.string.ghtn3);
        resourceids.add(R.string.chronichypertension);
        Intent hypertensioninetent =new Intent(this,complicatedpregnancies_content.class);
        // An ArrayList of Integers is Serializable, so it travels as a serializable extra under
        // "hypertensioncontent".
        hypertensioninetent.putExtra("hypertensioncontent",resourceids);
        startActivity(hypertensioninetent);
    }
    public void dmpreg(){
        // Seven ids in a fixed order: the general text, three pre-existing diabetes paragraphs,
        // then three gestational diabetes paragraphs.
        ArrayList<Integer> resourceids =new ArrayList<>();
        resourceids.add(R.string.dmgeneralcontent);
        resourceids.add(R.string.preexistingdm1);
        resourceids.add(R.string.preexistingdm2);
        resourceids.add(R.string.preexistingdm3);
        resourceids.add(R.string.gdm1);
        resourceids.add(R.string.gdm2);
        resourceids.add(R.string.gdm3);
        Intent dmpregcontentintent=new Intent(this,complicatedpregnancies_content.class);
        // The receiving screen gets this list under "dmcontents", a different key from the
        // hypertension list.
        dmpregcontentintent.putExtra("dmcontents",resourceids);
        startActivity(dmpregcontentintent);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's memory level to Glide so it can shrink its memory cache and bitmap
        // pool to match.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same "Images" path it was added to; otherwise it would
        // keep firing after the screen is gone and load images into a destroyed context.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

}
