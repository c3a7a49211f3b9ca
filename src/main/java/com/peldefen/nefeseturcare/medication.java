/*
 * Keeps two lists: medications holds every record from the latest Firebase snapshot, and shown
 * holds the display lines the ListView draws. A new snapshot and every edit of the search box both
 * rebuild shown through showmedications. As a result, the current filter is applied again to fresh
 * data as it arrives.
 */
package com.peldefen.nefeseturcare;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the medications of the Firebase node "medications", each generic name with its pregnancy
 * category, narrowed to the names that contain what the user types.
 */
public class medication extends AppCompatActivity {
    Toolbar mtoolbar;
    EditText search;
    /**
     * Cleared and refilled on each snapshot with MedicationData objects mapped from the node's
     * children.
     */
    ArrayList<MedicationData> medications=new ArrayList<>();
    /**
     * The adapter draws this exact list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<String> shown=new ArrayList<>();
    ArrayAdapter<String> adapter;
    int theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadlocale();
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_medication);
        mtoolbar=findViewById(R.id.thistoolbar);
        setSupportActionBar(mtoolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, hence the order.
        getSupportActionBar().setTitle(R.string.find_out_about_the_effects_of_the_medications_you_are_taking_on_your_pregnancy);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ListView listView=findViewById(R.id.listofmedications);
        adapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,shown);
        listView.setAdapter(adapter);
        search=findViewById(R.id.searchmedication);
        // Only afterTextChanged acts: each edit refilters whatever data has arrived so far.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                showmedications();
            }
        });
        // addValueEventListener delivers the current data once and again after every change to the
        // node, which is why the list is cleared before refilling.
        FirebaseDatabase.getInstance().getReference("medications").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                medications.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    medications.add(child.getValue(MedicationData.class));
                }
                showmedications();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void showmedications(){
        // Lowercasing with the root locale keeps matching independent of the app language. An
        // empty box gives "", which every name contains, so all entries show. Example: typing "
        // Para " becomes "para", which matches "Paracetamol".
        String typed=search.getText().toString().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (MedicationData data : medications) {
            // Records without a generic name are never listed.
            if (data.getGenericname()!=null && data.getGenericname().toLowerCase(Locale.ROOT).contains(typed))
                shown.add(data.getGenericname()+"\n"+getString(R.string.pregnancycategory)+" "+data.getCatagory());
        }
        // Tells the adapter its backing list changed so the ListView redraws.
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the stored language to this activity's resources and writes it back unchanged.
     */
    private void setlocale(String lang)
    {
        Locale myLocale=new Locale(lang);
        Resources res=getResources();
        DisplayMetrics dm=res.getDisplayMetrics();
        Configuration config=res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        res.updateConfiguration(config,dm);
        SharedPreferences.Editor editor=getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }
    /**
     * Called first in onCreate so that theme is set before setTheme runs.
     */
    public void loadlocale()
    {
        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);
        String language=preferences.getString("My_lang","en");
        theme=preferences.getInt("theme",0);
        setlocale(language);
    }
}
