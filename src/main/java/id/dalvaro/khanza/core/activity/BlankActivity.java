/*
 * Shows the empty activity_blank layout and nothing else. Because onCreate is final, subclasses
 * cannot change this setup.
 */
package id.dalvaro.khanza.core.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.dalvaro.khanza.R;

/**
 * An activity that only shows an empty layout.
 */
public class BlankActivity extends AppCompatActivity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
    }
}
