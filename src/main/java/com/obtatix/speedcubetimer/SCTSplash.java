package com.obtatix.speedcubetimer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: opens SCTMain once an ads choice is stored, otherwise the consent screen SCTBording.
 */
public class SCTSplash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Preferences.getSplashPersonalizedAds(getBaseContext())) {
            startActivity(new Intent(SCTSplash.this, SCTMain.class));
        } else {
            startActivity(new Intent(SCTSplash.this, SCTBording.class));
        }
        finish();
    }
}
