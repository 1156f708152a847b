/*
 * Drives SCTMain under Robolectric through its public pads, text views, buttons and database
 * helper. The tests cover timing a solve, the +2, DNF and delete buttons, the average, the exit
 * dialogs, the ad counter behind the settings button, a delayed self-finish and the connectivity
 * check. Timing works by advancing the shadow system clock and then running single main-looper
 * tasks, so the displayed time follows the clock exactly. Rows seeded through a separate
 * SCTDatabaseHelper before an activity is built are included in that activity's first average.
 */
package com.obtatix.speedcubetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SCTMainTest {

    private static void touch(View pad, int action) {
        // Down time, event time and coordinates are all zero, so each test depends only on the
        // action code.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Lets the timer run for ms of looper time; never idle(), since the runnable reposts at delay 0. */
    private static void runFor(long ms) {
        // The clock jumps by the whole interval before any task runs, so the first task that reads
        // it sees all ms elapsed; 1234 shows as 00:01:234.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // Ten tasks is a fixed bound that lets the timer read the new clock and update its text
        // without looping forever.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Holds both pads, lifts the left one for ms, then puts it down again to stop and save. */
    private static void solve(SCTMain main, long ms) {
        touch(main.btnLeft, MotionEvent.ACTION_DOWN);
        touch(main.btnRight, MotionEvent.ACTION_DOWN);
        touch(main.btnLeft, MotionEvent.ACTION_UP);
        runFor(ms);
        // Pressing the lifted pad again is the step that stops the timer and saves the row;
        // timeASolve sees the Time Saved toast at this point.
        touch(main.btnLeft, MotionEvent.ACTION_DOWN);
        touch(main.btnLeft, MotionEvent.ACTION_UP);
        touch(main.btnRight, MotionEvent.ACTION_UP);
    }

    /**
     * Rows come back in insertion order, so moveToLast lands on the latest solve; the cursor is
     * left open for the caller.
     */
    private static Cursor lastRow(SCTMain main) {
        Cursor cursor = main.SCTDatabaseHelper.getDataAll("");
        cursor.moveToLast();
        return cursor;
    }

    private static int color(View pad) {
        // Throws ClassCastException if the pad's background is not a plain colour drawable.
        return ((ColorDrawable) pad.getBackground()).getColor();
    }

    @Test
    public void timeASolve() {
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        int red = main.getResources().getColor(R.color.red);
        int yellow = main.getResources().getColor(R.color.yellow);
        int green = main.getResources().getColor(R.color.green);
        assertEquals("00:00:000", main.textAVG.getText().toString());

        // One pad alone goes red while held and yellow when released; it is not yet armed.
        touch(main.btnLeft, MotionEvent.ACTION_DOWN);
        assertEquals(red, color(main.btnLeft));
        touch(main.btnLeft, MotionEvent.ACTION_UP);
        assertEquals(yellow, color(main.btnLeft));

        // Holding both pads arms the timer, which turns both green while the display stays at
        // zero.
        touch(main.btnLeft, MotionEvent.ACTION_DOWN);
        touch(main.btnRight, MotionEvent.ACTION_DOWN);
        assertEquals(green, color(main.btnLeft));
        assertEquals(green, color(main.btnRight));
        assertEquals("00:00:000", main.textTimer.getText().toString());

        // Lifting one pad starts the run; statusTimer reads true while it is running.
        touch(main.btnLeft, MotionEvent.ACTION_UP);
        runFor(1234);
        assertEquals("00:01:234", main.textTimer.getText().toString());
        assertTrue(main.statusTimer);

        String shown = main.textScramble.getText().toString();
        // Stopping enables the three edit buttons, and with a single solve the average equals that
        // solve.
        touch(main.btnLeft, MotionEvent.ACTION_DOWN);
        assertEquals("Time Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(main.buttonPlus2.isEnabled() && main.buttonDNF.isEnabled() && main.buttonDelete.isEnabled());
        assertEquals("00:01:234", main.textAVG.getText().toString());
        assertEquals(yellow, color(main.btnRight));
        // The scramble shown during the solve is the one saved; a new one replaces it.
        Cursor cursor = main.SCTDatabaseHelper.getDataAll("");
        assertTrue(cursor.moveToFirst());
        assertEquals(shown, cursor.getString(0));
        assertEquals(1234, cursor.getInt(1));
        assertEquals("NICE", cursor.getString(2));
        assertNotEquals(shown, main.textScramble.getText().toString());
        // The new scramble has 22 space-separated moves, the length SCTScrambleTest checks.
        assertEquals(22, main.textScramble.getText().toString().trim().split(" ").length);
    }

    @Test
    public void plus2AddsTwoSecondsToTheLastSolve() {
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        solve(main, 1234);
        main.buttonPlus2.performClick();
        Cursor cursor = lastRow(main);
        // 1234 + 2000 = 3234 ms, stored with status "+2" and shown as 00:03:234; afterwards all
        // three edit buttons are disabled.
        assertEquals(3234, cursor.getInt(1));
        assertEquals("+2", cursor.getString(2));
        assertEquals("Time plus 2 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals("00:03:234", main.textAVG.getText().toString());
        assertFalse(main.buttonPlus2.isEnabled() || main.buttonDNF.isEnabled() || main.buttonDelete.isEnabled());
    }

    @Test
    public void dnfLeavesTheAverage() {
        // Seeded before the activity is built, so the first average already includes this 1000 ms
        // row.
        new SCTDatabaseHelper(RuntimeEnvironment.getApplication()).insertData("R U", 1000, "NICE");
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        solve(main, 500);
        // (1000 + 500) / 2 = 750 ms, shown as 00:00:750.
        assertEquals("00:00:750", main.textAVG.getText().toString());
        main.buttonDNF.performClick();
        assertEquals("DNF", lastRow(main).getString(2));
        // The DNF row leaves the average: 1000 / 1 = 1000 ms, shown as 00:01:000.
        assertEquals("00:01:000", main.textAVG.getText().toString());
    }

    @Test
    public void deleteRemovesTheLastSolve() {
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        solve(main, 800);
        main.buttonDelete.performClick();
        // Deleting the only solve empties the table and resets both the timer and the average text
        // to zero.
        assertEquals(0, main.SCTDatabaseHelper.getDataAll("").getCount());
        assertEquals("Time has been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00:000", main.textTimer.getText().toString());
        assertEquals("00:00:000", main.textAVG.getText().toString());
    }

    @Test
    public void averageTruncatesDropsHoursAndSkipsDnf() {
        SCTDatabaseHelper db = new SCTDatabaseHelper(RuntimeEnvironment.getApplication());
        // 3725004 ms is 1 h 2 min 5 s 4 ms; the +2 row is 1 ms longer and the DNF row is ignored.
        db.insertData("R U", 3725004, "NICE");
        db.insertData("L D", 3725005, "+2");
        db.insertData("F B", 10, "DNF");
        ActivityController<SCTMain> controller = Robolectric.buildActivity(SCTMain.class).setup();
        SCTMain main = controller.get();
        // (3725004 + 3725005) / 2 = 3725004.5, truncated to 3725004; the hour is dropped, leaving
        // 02:05:004.
        assertEquals("02:05:004", main.textAVG.getText().toString());
        // Each resume averages again; the cursor it reads must be closed afterwards.
        final List<Cursor> opened = new ArrayList<>();
        // The helper is swapped only after setup, so only queries made by the later resume are
        // recorded, and each cursor is kept for the close check.
        main.SCTDatabaseHelper = new SCTDatabaseHelper(main) {
            @Override
            public Cursor getDataAll(String status) {
                opened.add(super.getDataAll(status));
                return opened.get(opened.size() - 1);
            }
        };
        // One pause-resume cycle must query exactly once.
        controller.pause().resume();
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).isClosed());
    }

    @Test
    public void exitButtonAndBackTwiceAskBeforeClosing() {
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        // A first back press only warns by toast; a second one straight after opens the exit
        // dialog.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative answer dismisses the dialog; idle lets the dismissal run, and the activity
        // keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The power button opens a dialog with its own title, and the positive answer finishes the
        // activity.
        main.btnPower.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close Application !", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsButtonTriesAnAdEverySecondTap() {
        // Seeds the stored ad counter before the activity reads it.
        Preferences.setShowIntAds(RuntimeEnvironment.getApplication(), "0");
        ActivityController<SCTMain> controller = Robolectric.buildActivity(SCTMain.class).setup();
        SCTMain main = controller.get();
        // With the counter at 0, the first tap only opens SCTSetting and raises countAds to 1.
        main.btnSetting.performClick();
        assertEquals(SCTSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, main.countAds);
        // The second tap tries the ad; the stand-in has none, so it steps back and opens settings.
        main.btnSetting.performClick();
        assertEquals(SCTSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, main.countAds);
        // Pausing writes countAds to preferences as the string "1", and a freshly built activity
        // reads it back as 1.
        controller.pause();
        assertEquals("1", Preferences.getShowIntAds(main));
        assertEquals(1, Robolectric.buildActivity(SCTMain.class).setup().get().countAds);
    }

    @Test
    public void packageCheckClosesTheAppAfterTwoSeconds() {
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        // A finish is scheduled 2000 ms after setup: at 1900 ms it has not fired, and after 100 ms
        // more it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkInternetFollowsTheActiveNetwork() {
        SCTMain main = Robolectric.buildActivity(SCTMain.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, checkInternet returns false and stores the same result in
        // connectStatus.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(main.checkInternet());
        assertFalse(main.connectStatus);
        // Arguments are detailed state, network type, subtype 0, available true and state
        // CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(main.checkInternet());
        assertTrue(main.connectStatus);
    }
}
