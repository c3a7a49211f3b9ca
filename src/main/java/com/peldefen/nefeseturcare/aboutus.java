/*
 * Shows the static about screen by inflating its layout; it holds no other logic.
 */
package com.peldefen.nefeseturcare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class aboutus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
    }
}
