/*
 * Shows a consent screen that asks once whether ads may be personalized, then moves on to SCTMain.
 * Either button records the choice with StartAppSDK, stores it through Preferences, and replaces
 * this activity's task with the main screen. The back key needs two presses: the first shows a
 * toast and arms a flag for two seconds, and a second press inside that window opens an exit
 * dialog.
 */
package com.obtatix.speedcubetimer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.startapp.sdk.adsbase.StartAppSDK;

public class SCTBording extends AppCompatActivity {

    public Button btnYes,btnNo;
    public Toolbar toolbar;

    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later. While it is
     * true, the next back press opens the exit dialog.
     */
    public boolean doubleBackToExitPressedOnce = false;

    private void pindahAktivity() {
        // finishAffinity closes this activity and those below it in the task, so pressing back
        // from SCTMain cannot return to the consent screen.
        finishAffinity();
        startActivity(new Intent(SCTBording.this, SCTMain.class));
    }

    private void dialogkeluar(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Close Application !");
        alertDialogBuilder.setMessage("Do you want to exit ?");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // Tapping outside the dialog or pressing back cannot close it; only Yes (leave the app) or
        // No (stay) dismiss it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishAffinity();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            dialogkeluar();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler is built on the main thread, so the reset runs there. Two presses within
        // 2000 ms open the dialog; a slower second press only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sct_bording);

        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.gnt_white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.background));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent is recorded as "pas" with the current time and a value of true.
                StartAppSDK.setUserConsent(SCTBording.this.getBaseContext(),
                        "pas",
                        System.currentTimeMillis(),
                        true);
                Preferences.setSplashPersonalizedAds(SCTBording.this.getBaseContext(), true);
                Preferences.setPersonalizedAds(SCTBording.this.getBaseContext(), true);
                pindahAktivity();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppSDK.setUserConsent(SCTBording.this.getApplication(),
                        "pas",
                        System.currentTimeMillis(),
                        false);
                // The splash flag is set to true in both branches, so it records that the question
                // was answered, while setPersonalizedAds holds the actual choice.
                Preferences.setSplashPersonalizedAds(SCTBording.this.getBaseContext(), true);
                Preferences.setPersonalizedAds(SCTBording.this.getBaseContext(), false);
                pindahAktivity();
            }
        });
    }
}
