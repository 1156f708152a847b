/*
 * Runs a two-pad speedcube timer screen: touch listeners on a left and right pad drive a small
 * state machine (leftHand, rightHand, statusTimer) that arms, starts and stops a Handler-driven
 * stopwatch. Each finished solve is inserted through SCTDatabaseHelper, keyed by the scramble
 * shown when it started. After that, the +2, DNF and Delete buttons can amend or remove that one
 * row until they are disabled again by the next start or a resume. avg() rereads rows from the
 * helper to refresh the average label after every change. An ad counter kept in Preferences gates
 * the settings screen, and leaving goes through a double back press and a confirm dialog.
 */
package com.obtatix.speedcubetimer;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class SCTMain extends AppCompatActivity {

    public SCTDatabaseHelper SCTDatabaseHelper;
    public ImageButton btnSetting;
    public ImageButton btnPower;
    public Button buttonPlus2;
    public Button buttonDNF;
    public Button buttonDelete;
    public Button buttonResult;
    public ImageButton btnLeft;
    public ImageButton btnRight;

    /**
     * Each flag is true while its pad is touched. It is set before TombolHold on press and cleared
     * only after TombolUP on release, so both handlers see the pad that just changed as still
     * held.
     */
    public boolean leftHand = false;
    public boolean rightHand = false;
    /**
     * True from the release that starts the stopwatch until the first release after the stopping
     * press; TombolHold and TombolUP branch on it first.
     */
    public boolean statusTimer = false;
    public boolean doubleBackToExitPressedOnce = false;

    public String saveScramble;
    /**
     * Total elapsed ms of the current solve, refreshed on every tick of runnable and read by
     * insertData and the +2 and DNF updates.
     */
    public int saveTime;
    /**
     * Status written with each new solve; +2 and DNF later overwrite the status of that row only.
     */
    public String saveStatus = "NICE";
    public int AVGtime;

    public TextView textAVG;
    public TextView textTimer;
    public TextView textScramble;

    public SCTScramble scramble;
    public boolean connectStatus = true;

    /**
     * StartTime is the uptime at start, MillisecondTime the time elapsed since then, TimeBuff time
     * folded in by stopTimer, and UpdateTime their sum shown on screen.
     */
    public long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    public Handler handler;
    public int Seconds, Minutes, MilliSeconds;

    /**
     * Passed to SCTDatabaseHelper.hts in otomatisKeluar; the result must equal the running package
     * name or the task is closed.
     */
    public String veri = "636f6d2e73696d706c65637265617469766974792e73706565646375626574696d6572";
    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Settings taps since the last ad, stored in Preferences as a string so it survives restarts.
     */
    public int countAds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_c_t_main);

        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//be awake on always

        // parseInt throws NumberFormatException if the stored value is not an integer string.
        countAds = Integer.parseInt(Preferences.getShowIntAds(getBaseContext()));

        hidenavbar();

        SCTDatabaseHelper = new SCTDatabaseHelper(SCTMain.this);
        textAVG = findViewById(R.id.textViewAVG);
        textTimer = findViewById(R.id.textTimer);
        textScramble = findViewById(R.id.textScramble);
        btnLeft = findViewById(R.id.BtnLeftHand);
        btnRight = findViewById(R.id.BtnRightHand);
        buttonPlus2 = findViewById(R.id.buttonPlus2);
        buttonDNF = findViewById(R.id.buttonDNF);
        buttonDelete = findViewById(R.id.buttonDelete);
        buttonResult = findViewById(R.id.buttonResult);
        btnSetting = findViewById(R.id.imageButtonSetting);
        btnPower = findViewById(R.id.imageButtonOff);

        btnPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogkeluar();

            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a stored count of 0, the first tap makes it 1 and opens settings directly;
                // the second tap makes it 2 and tries to show the ad first.
                countAds++;
                if (countAds ==2){
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            startActivity(new Intent(SCTMain.this, SCTSetting.class));
                            // Reset only after the ad was actually shown, so the cycle starts
                            // over.
                            countAds=0;
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            // Stepping back to 1 means the next tap reaches 2 again and retries
                            // the ad.
                            countAds--;
                            startActivity(new Intent(SCTMain.this, SCTSetting.class));
                        }
                    });
                }else {
                    startActivity(new Intent(SCTMain.this, SCTSetting.class));
                }

            }
        });



        buttonPlus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the penalty to the stored time, e.g. 12345 ms becomes 14345 ms, and marks
                // the row "+2".
                boolean dataSave = SCTDatabaseHelper.updateData(saveScramble, (saveTime + 2000), "+2");
                if (dataSave  ) {
                    Toast.makeText(SCTMain.this, "Time plus 2 seconds", Toast.LENGTH_SHORT).show();
                    // Disabling after a successful update stops a second tap from adding another
                    // 2000 ms to the same row.
                    buttonDisabled();
                    avg();
                } else {
                    Toast.makeText(SCTMain.this, "Problem to Save \n Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });

        buttonDNF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the recorded time and changes only the status.
                boolean dataSave = SCTDatabaseHelper.updateData(saveScramble, saveTime, "DNF");
                if (dataSave != false) {
                    Toast.makeText(SCTMain.this, "Has been changed to DNF time", Toast.LENGTH_SHORT).show();
                    buttonDisabled();
                    avg();
                } else {
                    Toast.makeText(SCTMain.this, "Problem to Save \n Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are matched by scramble text; a count of 0 means nothing was removed.
                Integer deleteRow = SCTDatabaseHelper.deleteData(saveScramble);
                if (deleteRow > 0) {
                    buttonDisabled();
                    // Clears the display because the shown time no longer belongs to a stored
                    // solve.
                    resetTimer();
                    avg();
                    Toast.makeText(SCTMain.this, "Time has been deleted", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(SCTMain.this, "Failed to Delete", Toast.LENGTH_LONG).show();

                }


            }
        });

        buttonResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SCTMain.this, SCTResult.class));
            }
        });

        handler = new Handler();

        TombolAction();
        // No solve exists yet at creation, so the amend buttons start disabled.
        buttonDisabled();
        avg();
        if (savedInstanceState != null) {
            voidScramble();
        } else {
            voidScramble();
        }

        // Schedules the package-name check 2000 ms after creation.
        otomatisKeluar();

    }

    @Override
    public void onPause() {
        // Saves the counter on every pause so a settings visit or a restart keeps the ad cadence.
        Preferences.setShowIntAds(getBaseContext(), String.valueOf(countAds));
        super.onPause();
    }

    //Di samakan sebagai onBackPressed
    private void dialogkeluar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SCTMain.this);
        builder.setTitle("Close Application !")
                .setMessage("Do you want to exit ?")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Lets the ad SDK handle the back event, then calls the superclass method
                        // directly, bypassing the double-press override below, so the activity
                        // closes.
                        startAppAd.onBackPressed();
                        SCTMain.super.onBackPressed();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
        builder.create().show();
    }

    private void voidScramble() {
        // The text set here is what TombolUP copies into saveScramble at the next start.
        scramble = new SCTScramble();
        textScramble.setText(scramble.acakScramble());
    }

    private void TombolAction() {
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other actions such as moves are ignored; returning true keeps the pad receiving
                // the rest of the gesture, including ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        leftHand = true;
                        TombolHold();
                        break;
                    case MotionEvent.ACTION_UP:
                        TombolUP();
                        leftHand = false;
                        break;
                }
                return true;
            }
        });

        btnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rightHand = true;
                        TombolHold();
                        break;
                    case MotionEvent.ACTION_UP:
                        TombolUP();
                        rightHand = false;
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Handles a pad going down. While idle, a single pad turns red and both pads arm the timer;
     * while timing, the second pad down stops it.
     */
    public void TombolHold() {
        if (statusTimer == true) {
            if (leftHand == true && rightHand == true) {
                // Stopping happens on the press, not the release: the solve is saved with the time
                // of the last tick, then a new scramble is shown while saveScramble still names
                // the solved one.
                insertData();
                stopTimer();
                voidScramble();
                buttonEnabeld();
                buttonResult.setEnabled(true);
                avg();
                setTombolWarnaDefault();
            }
        } else {
            if (leftHand == false && rightHand == true) {
                btnRight.setBackgroundColor(getResources().getColor(R.color.red));
            } else if (leftHand == true && rightHand == false) {
                btnLeft.setBackgroundColor(getResources().getColor(R.color.red));
            } else if (leftHand == true && rightHand == true) {
                // Arming zeroes every stopwatch field so the next start counts from 0, and Result
                // is disabled so the screen can't be left while armed.
                resetTimer();
                setTombolWarnaHijau();
                buttonResult.setEnabled(false);
            }
        }

    }

    /**
     * Handles a pad going up; because the flag is cleared after this call, the first pad lifted
     * still sees both flags true.
     */
    public void TombolUP() {
        if (statusTimer == true) {
            if (leftHand == true && rightHand == true) {
                // Ends the timing state on the first lift after the stopping press; the second
                // lift then takes the idle branch and only turns its pad yellow.
                statusTimer = false;
            }
        } else {
            if (leftHand == true && rightHand == true) {
                // The first lift from the armed green state starts the stopwatch.
                startTimer();
                buttonDisabled();
                statusTimer = true;
                // The scramble on screen is the key that insertData, +2, DNF and Delete use to find
                // the row for this solve.
                saveScramble = textScramble.getText().toString();
            } else if (leftHand == true && rightHand == false) {
                // A single pad lifted without arming returns from red to yellow.
                btnLeft.setBackgroundColor(getResources().getColor(R.color.yellow));

            } else if (leftHand == false && rightHand == true) {
                btnRight.setBackgroundColor(getResources().getColor(R.color.yellow));
            }
        }
    }

    public void setTombolWarnaDefault() {
        btnLeft.setBackgroundColor(getResources().getColor(R.color.yellow));
        btnRight.setBackgroundColor(getResources().getColor(R.color.yellow));
    }

    public void setTombolWarnaHijau() {
        btnLeft.setBackgroundColor(getResources().getColor(R.color.green));
        btnRight.setBackgroundColor(getResources().getColor(R.color.green));
    }

    public void startTimer() {
        // postDelayed with 0 runs runnable on the next pass of the main looper. The arming press
        // has already zeroed TimeBuff, so counting starts at 0.
        StartTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
    }

    public void stopTimer() {
        // Folds the last elapsed value into TimeBuff and stops the ticks; the display keeps the
        // final time.
        TimeBuff += MillisecondTime;
        handler.removeCallbacks(runnable);
    }

    public void resetTimer() {
        MillisecondTime = 0L;
        StartTime = 0L;
        TimeBuff = 0L;
        UpdateTime = 0L;
        Seconds = 0;
        Minutes = 0;
        MilliSeconds = 0;
        textTimer.setText("00:00:000");
    }

    /// Disable tombol + 2, DNF & Delete
    private void buttonDisabled() {
        buttonPlus2.setEnabled(false);
        buttonDNF.setEnabled(false);
        buttonDelete.setEnabled(false);

    }

    private void buttonEnabeld() {
        buttonPlus2.setEnabled(true);
        buttonDNF.setEnabled(true);
        buttonDelete.setEnabled(true);
    }

    public Runnable runnable = new Runnable() {

        public void run() {

            // Example: after 75123 ms, Seconds is 75, then Minutes is 1 and Seconds 15, and
            // MilliSeconds 123, shown as "01:15:123".
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Seconds = Seconds % 60;
            MilliSeconds = (int) (UpdateTime % 1000);

            textTimer.setText("" + String.format("%02d", Minutes) + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
            saveTime = (int) UpdateTime;

            // Reposts itself at once, so the display refreshes on every looper pass until
            // stopTimer removes it.
            handler.postDelayed(this, 0);
        }

    };

    private void insertData() {
        // Stores the scramble captured at start with the time of the last tick before the stopping
        // press.
        boolean DataSave = SCTDatabaseHelper.insertData(saveScramble, saveTime, saveStatus);
        if (DataSave != false) {
            Toast.makeText(SCTMain.this, "Time Saved", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SCTMain.this, "Save Failed ", Toast.LENGTH_SHORT).show();
        }


    }

    //Cara Kerja AVG 
    //Cara Kerja Hitung AVG
    /* 
    Sigma 1-n 
    t = times 
    
    t1 + t2 + t3 + .....+ tn
    -------------------------
    n
    
    */
    private void avg() {
        // Sums column 1 of each row as milliseconds and divides by the row count; e.g. 12000,
        // 15000 and 18000 give 15000, shown as "00:15:000".
        Cursor cursor = SCTDatabaseHelper.getDataAll("DNF");
        AVGtime = 0;
        // An empty result returns early, so the division below never sees a zero count.
        if (cursor.getCount() == 0) {
            cursor.close();
            textAVG.setText("00:00:000");
            return;

        } else {
            while (cursor.moveToNext()) {
                AVGtime += cursor.getInt(1);
            }
            AVGtime = AVGtime / cursor.getCount();
            cursor.close();
            // Minutes are reduced modulo an hour: 3725400 ms is 62 minutes, shown as "02:05:400".
            textAVG.setText("" + String.format("%02d", AVGtime / 60000 - (AVGtime / 3600000) * 60) + ":" + String.format("%02d", AVGtime / 1000 - (AVGtime / 60000) * 60) + ":" + String.format("%03d", (AVGtime - (AVGtime / 1000) * 1000)));
        }
    }

    private void hidenavbar() {
        View view = this.findViewById(R.id.ConstraintLayoutMain);
        //Hide navigation bar
        //ImmersiveMode

        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Hides the navigation bar at creation; onWindowFocusChanged reapplies the stronger sticky
        // flags later.
        view.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus gain, such as after the exit dialog closes or the
        // screen is reopened.
        if (hasFocus) {
//FullScreen hide Are Bawah
//ImmersiveMode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the average and disables the amend buttons whenever the screen returns to the
        // front, so a past solve can't be changed after leaving it.
        avg();
        buttonDisabled();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Lets the ad SDK restore its own state from the same bundle.
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first opens the exit dialog instead of closing
        // directly.
        if (doubleBackToExitPressedOnce) {
            dialogkeluar();
            return;
        }
        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so a later single press starts over with the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public boolean checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as disconnected; the result is also
        // kept in connectStatus.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            connectStatus = true;
        } else {
            //Check your internet Connection
            connectStatus = false;
        }
        return connectStatus;
    }

    // Closes the app if the decoded package name does not match the running one
    private void otomatisKeluar() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String hasil = SCTDatabaseHelper.hts(veri);
                // When the two strings match nothing happens; any other result closes the task.
                if (hasil.equals(getApplicationContext().getPackageName())) {

                } else {
                    // finishAffinity finishes this activity and all those below it in the same
                    // task.
                    finishAffinity();
                }

            }
        }, 2000);
    }

}
