/*
 * Seeds solves straight into the table, builds SCTResult, and checks the list rows, the four
 * summary counts, per-row delete, clear all, plain-text sharing and the back button. Dialog
 * answers go through answer(), which drains tasks already due. Work the activity delays is driven
 * with idleFor, so each test can see the loading overlay before the change lands. counts() joins
 * the recorded, solved, DNF and average texts with single spaces.
 */
package com.obtatix.speedcubetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SCTResultTest {

    private SCTDatabaseHelper db;

    @Before
    public void setUp() {
        // A fresh helper in each test writes rows before the activity is built, so onCreate reads
        // them.
        db = new SCTDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * idle runs only tasks already due, so work the activity delays is still pending on return;
     * the delete and clear tests rely on this.
     */
    private static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static String counts(SCTResult result) {
        return text(result.textRecorded) + " " + text(result.textSolved) + " " + text(result.textDNF) + " " + text(result.textViewAverage);
    }

    @Test
    public void listsEachSolveWithCountsAndAverage() {
        db.insertData("R U F", 3723456, "NICE");
        db.insertData("L D B", 2000, "+2");
        db.insertData("U2 F'", 500, "DNF");
        SCTResult result = Robolectric.buildActivity(SCTResult.class).setup().get();
        assertEquals(3, result.listView.getAdapter().getCount());
        // Row backgrounds alternate by position: even rows use bgResult and odd rows bgResult1.
        int[] backgrounds = {R.color.bgResult, R.color.bgResult1, R.color.bgResult};
        // 3723456 ms is 1 h 2 min 3 s 456 ms, listed as 02:03:456 with the hour dropped; the +2
        // row shows its stored 2000 ms, with nothing added.
        String[][] rows = {{"R U F", "NICE", "02:03:456"}, {"L D B", "+2", "00:02:000"}, {"U2 F'", "DNF", "00:00:500"}};
        for (int i = 0; i < 3; i++) {
            View row = result.adapter.getView(i, null, result.listView);
            assertEquals(result.getResources().getColor(backgrounds[i]), ((ColorDrawable) row.findViewById(R.id.relativeLayoutBs).getBackground()).getColor());
            assertEquals(rows[i][0], text(row.findViewById(R.id.textLIstScramble)));
            assertEquals(rows[i][1], text(row.findViewById(R.id.textListStatus)));
            assertEquals(rows[i][2], text(row.findViewById(R.id.textListTime)));
        }
        // Hours are dropped from the average as from each row: (3723456 + 2000) / 2 = 1862728 ms.
        assertEquals("3 2 1 31:02:728", counts(result));
        assertTrue(result.buttonClear.isEnabled());
    }

    @Test
    public void onlyDnfSolvesCountAsDnfWithNoAverage() {
        db.insertData("R U F", 1234, "DNF");
        SCTResult result = Robolectric.buildActivity(SCTResult.class).setup().get();
        // A lone DNF counts as recorded and DNF but not solved, and the average shows zero instead
        // of dividing by zero.
        assertEquals("1 0 1 00:00:000", counts(result));
    }

    @Test
    public void tappingARowDeletesThatSolve() {
        db.insertData("R U F", 1234, "NICE");
        db.insertData("L D B", 500, "DNF");
        SCTResult result = Robolectric.buildActivity(SCTResult.class).setup().get();
        // Passes a null view, position 0 and id 0, so the first row is the one chosen.
        result.listView.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this data \nScramble : R U F\nTime : 00:01:234",
                text(dialog.findViewById(android.R.id.message)));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming shows the loading overlay at once; the deletion, toast and refresh wait for
        // one second of looper time.
        assertEquals(View.VISIBLE, result.layoutLoading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Data has been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.layoutLoading.getVisibility());
        // Only the DNF row remains, hence 1 recorded, 0 solved, 1 DNF.
        assertEquals(1, result.listView.getAdapter().getCount());
        assertEquals("1 0 1 00:00:000", counts(result));

        // The only row left goes through clear all, at once.
        result.listView.performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // This path needs no idleFor: the toast, the empty table and the disabled button hold
        // straight after the answer.
        assertEquals("Clear", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getDataAll("").getCount());
        assertFalse(result.buttonClear.isEnabled());
    }

    @Test
    public void clearEmptiesTheTableAfterTwoSeconds() {
        // With an empty table, the clear button starts disabled.
        assertFalse(Robolectric.buildActivity(SCTResult.class).setup().get().buttonClear.isEnabled());
        db.insertData("R U F", 1234, "NICE");
        db.insertData("L D B", 500, "DNF");
        SCTResult result = Robolectric.buildActivity(SCTResult.class).setup().get();
        result.buttonClear.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, result.layoutLoading.getVisibility());
        // Confirming clear shows the overlay, but the rows stay until two seconds of looper time
        // have passed.
        assertEquals(2, db.getDataAll("").getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, db.getDataAll("").getCount());
        assertEquals("0 0 0 00:00:000", counts(result));
        assertFalse(result.buttonClear.isEnabled());
    }

    /**
     * Opens the share dialog, answers it, unwraps the chooser and returns the text sent; the
     * dialog message is the same for either answer.
     */
    private static String share(SCTResult result, int button) {
        result.buttonShare.performClick();
        AlertDialog dialog = answer(button);
        assertEquals("Share result with scrambles", text(dialog.findViewById(android.R.id.message)));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(result.getString(R.string.Share_The_App), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTheResultsWithOrWithoutScrambles() {
        db.insertData("R U F", 1234, "NICE");
        db.insertData("L D B", 500, "DNF");
        SCTResult result = Robolectric.buildActivity(SCTResult.class).setup().get();
        // The text is a header line, the numbered scrambles, the numbered times with their
        // statuses, a blank line and the average of the non-DNF solves.
        assertEquals("Speed Cube Timer By Example Studio\n1 . R U F\n2 . L D B\n"
                + "1 . 00:01:234 NICE\n2 . 00:00:500 DNF\n\nAVG: 00:01:234", share(result, DialogInterface.BUTTON_POSITIVE));
        // The negative answer replaces the scramble list with a blank line and "-"; the times and
        // the average are unchanged.
        assertEquals("Speed Cube Timer By Example Studio\n\n-\n"
                + "1 . 00:01:234 NICE\n2 . 00:00:500 DNF\n\nAVG: 00:01:234", share(result, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void backButtonClosesTheResults() {
        SCTResult result = Robolectric.buildActivity(SCTResult.class).setup().get();
        // The back arrow finishes the activity.
        result.imageButtonBack.performClick();
        assertTrue(result.isFinishing());
    }
}
