/*
 * Screen that only inflates the activity_todo layout; it holds no state or behaviour of its own.
 */
package com.peldefen.nefeseturcare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class todo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
    }
}
