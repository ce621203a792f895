/*
 * Inflates activity_second in onCreate after the superclass call, so the fragment that layout
 * declares is created along with the activity; it keeps no state of its own.
 */
package com.vallenor.jdxtool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened by the splash screen's close icon. Its layout holds MainGfxFragment, the settings screen.
 */
public class SecondActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
    }
}
