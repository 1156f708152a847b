/*
 * Reads the stored personalised-ads flag once, when the screen is created, and shows it as a Yes
 * or No label. The back arrow just delegates to onBackPressed. The button resets the stored choice
 * through Preferences and then opens SCTBording.
 */
package com.obtatix.speedcubetimer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the stored personalised-ads choice; its button clears the choice and asks again on
 * SCTBording.
 */
public class SCTSetting extends AppCompatActivity {

    public ImageButton imageButtonBack;
    public TextView textPersonalizedAds;
    public Button buttonPersonalizedAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_c_t_setting);

        imageButtonBack = findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textPersonalizedAds = findViewById(R.id.textPersonalizedAds);
        // The label is set only here in onCreate, so a choice made on SCTBording shows only after
        // this activity is created again.
        if (Preferences.getPersonalizedAds(getBaseContext())) {
            textPersonalizedAds.setText("Personalized ads: Yes");
        } else {
            textPersonalizedAds.setText("Personalized ads: No");
        }
        buttonPersonalizedAds = findViewById(R.id.buttonPersonalizedAds);
        buttonPersonalizedAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start tests show that after this call getSplashPersonalizedAds reads false,
                // so SCTSplash routes to SCTBording on the next launch.
                Preferences.clearLoggedInUser(getBaseContext());
                // This activity is not finished, so it stays on the back stack beneath SCTBording.
                startActivity(new Intent(SCTSetting.this, SCTBording.class));
            }
        });
    }
}
