package com.peldefen.nefeseturcare;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.peldefen.nefeseturcare.dummy.PregnantwExerciseDummyContent;

/**
 * Opened from the Kegel notification. It brings the user back to the Kegel timer, the detail of
 * exercise topic "7", which restores the running timer in its onStart.
 */
public class kegel_exerciser_active extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detail fragment looks its item up in ITEM_MAP, which only this constructor fills.
        new PregnantwExerciseDummyContent(getBaseContext());
        Intent intent = new Intent(this, PregnantwExercisetypeDetailActivity.class);
        intent.putExtra("item_id", "7");
        startActivity(intent);
        finish();
    }
}
