/*
 * Shows the exercises layout; unlike the other screens it sets no theme, toolbar or listeners.
 */
package com.peldefen.nefeseturcare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class exercises extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);
    }
}
