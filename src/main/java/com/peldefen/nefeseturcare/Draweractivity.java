/*
 * One screen shows either a settings panel or an about panel, chosen by the "display" extra of the
 * launching intent. Before the layout is inflated, onCreate reads the saved language and theme
 * from the "Settings" preferences and applies them, so each recreate() after a change redraws in
 * the new locale or theme. The night switch and the language and calendar radio buttons write
 * their choices to preferences. Going back from settings reopens MainActivity.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class Draweractivity extends AppCompatActivity {
    Context context;
    /**
     * Editor for the "Settings" file; it is created in onCreate before loadlocale because
     * setlocale writes through it.
     */
    SharedPreferences.Editor editor;
    String language;
    int theme;
    Spinner spinner;
    Spinner pspinner;
    /**
     * It stays empty when the intent has no extras, and then every equalsIgnoreCase check in this
     * class is false.
     */
    String gotten = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
         editor = sharedPreferences.edit();

        // This must run before setTheme and setContentView, because it fills theme and sets the
        // resource locale that the inflated layout uses.
        loadlocale();
        // The dark style is used if either the process-wide night mode is on or the saved "theme"
        // value is 1.
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }else{
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_draweractivity);
        context=this;

        Bundle bundle= getIntent().getExtras();
        if (bundle!=null) {
            gotten = (String) bundle.get("display");
            if (gotten.equalsIgnoreCase("settings")) {
                findViewById(R.id.layoutforsettings).setVisibility(View.VISIBLE);
                ImageView imageView= findViewById(R.id.runingladyclean);
                Glide.with(context).load(R.drawable.runningladyclean).into(imageView);
                SwitchCompat switchCompat = findViewById(R.id.nightswitch);
                // The switch is preset before its listener is attached, so this initial setChecked
                // does not trigger a save and recreate.
                if (AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES){
                     switchCompat.setChecked(true);
                }
                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Each branch saves the choice as 1 or 0 under "theme", then recreate()
                        // reruns onCreate, which picks the style from that saved value.
                        if (switchCompat.isChecked()){
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            editor.putInt("theme",1);
                            editor.apply();
                            recreate();
                        }else{
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            editor.putInt("theme",0);
                            editor.apply();
                            recreate();
                        }
                    }
                });
            } else if (gotten.equalsIgnoreCase("aboutus")){
                findViewById(R.id.layoutforaboutus).setVisibility(View.VISIBLE);
                ImageView imageView3= findViewById(R.id.tikurlogo);
                Glide.with(context).load(R.drawable.runningladyclean).into(imageView3);


            }


        }
    }
      @Override
    public void onBackPressed(){
          super.onBackPressed();
          // Only the settings panel reopens MainActivity after the back press; the about panel
          // just closes.
          if (gotten.equalsIgnoreCase("settings")){
              startActivity(new Intent(getApplicationContext(),MainActivity.class));
          }


      }
      public void restart(){
          Intent intent= new Intent(getApplicationContext(),Draweractivity.class);
          startActivity(intent);
          finish();
    }


    public void svav(View view) {
        onBackPressed();
        if(gotten.equalsIgnoreCase("cycle")) {
            editor.putInt("cyclelength",(Integer) spinner.getSelectedItem());
            editor.putInt("periodlen",(Integer) pspinner.getSelectedItem());
            editor.apply();
        }
    }
    /**
     * "calendartouse" is true for radio_greg and false for radio_ethi. It goes to the lowercase
     * "settings" file, where the calendar reads it.
     */
    public void onRadioButtonClicked(View view) {
        SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        // The cast assumes the handler is only attached to RadioButtons; an event for an unchecked
        // button writes nothing.
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_greg:
                if (checked) {
                    editor.putBoolean("calendartouse",true);
                    editor.apply();
                }
                break;
            case R.id.radio_ethi:
                if (checked) {
                    editor.putBoolean("calendartouse",false);
                    editor.apply();
                }
                break;

        }

    }
    public void langradclicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_amharic:
                if (checked) {
                    // setlocale saves "am" under "My_lang", and recreate() then reruns onCreate,
                    // where loadlocale applies it again before the layout is inflated.
                    setlocale("am");
                    recreate();
                }break;
            case R.id.radio_english:
                if (checked) {
                    setlocale("en");
                    recreate();
                }break;
        }
    }
    private void setlocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // Configuration.setLocale exists from API 17 (JELLY_BEAN_MR1); older versions assign the
        // public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else conf.locale = new Locale(lang);

        // updateConfiguration changes the resources this activity holds, so the choice is also
        // saved and then re-applied by loadlocale on every onCreate.
        res.updateConfiguration(conf, dm);
        editor.putString("My_lang", lang);
        editor.apply();
    }
    public void loadlocale(){
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // The defaults are "en" and theme 0 (light) when nothing has been saved yet; setlocale
        // then writes the loaded language back to the file.
        language = prefs.getString("My_lang","en");
        theme = prefs.getInt("theme", 0);
        Toast.makeText(this, language, Toast.LENGTH_LONG);
        setlocale(language);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // The system memory level is passed to Glide so that its caches shrink along with the
        // app's.
        Glide.get(this).trimMemory(level);
    }
}
