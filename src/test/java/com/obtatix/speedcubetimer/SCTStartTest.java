/*
 * Steps each screen in turn and checks where it leads by reading the next started activity from
 * its shadow. The Preferences flags and the ad SDK's static consent field link the steps. Flags
 * written in one step decide what the next activity built does, so the order of steps within each
 * test matters.
 */
package com.obtatix.speedcubetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher, the consent screen and the settings screen that leads back to it. */
@RunWith(RobolectricTestRunner.class)
public class SCTStartTest {

    /**
     * Test-side reads and writes of Preferences go through this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherAsksForConsentUntilAChoiceIsStored() {
        Activity splash = Robolectric.buildActivity(SCTSplash.class).setup().get();
        // With no choice stored, the launcher opens the consent screen and finishes, so it does
        // not stay on the back stack.
        assertEquals(SCTBording.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());

        // Once the splash flag is true, the same launcher goes straight to SCTMain.
        Preferences.setSplashPersonalizedAds(context, true);
        splash = Robolectric.buildActivity(SCTSplash.class).setup().get();
        assertEquals(SCTMain.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentAnswerIsStoredAndOpensTheTimer() {
        SCTBording bording = Robolectric.buildActivity(SCTBording.class).setup().get();
        assertEquals("Speed Cube Timer", bording.toolbar.getTitle().toString());
        // Yes sets consent true, stores both flags as true, opens SCTMain and finishes.
        bording.btnYes.performClick();
        assertTrue(StartAppSDK.userConsent);
        assertTrue(Preferences.getSplashPersonalizedAds(context));
        assertTrue(Preferences.getPersonalizedAds(context));
        assertTrue(bording.isFinishing());
        assertEquals(SCTMain.class.getName(), nextScreen(bording));

        bording = Robolectric.buildActivity(SCTBording.class).setup().get();
        // No sets consent false and stores the splash flag as true but the personalised flag as
        // false, so the launcher still skips this screen afterwards.
        bording.btnNo.performClick();
        assertFalse(StartAppSDK.userConsent);
        assertTrue(Preferences.getSplashPersonalizedAds(context));
        assertFalse(Preferences.getPersonalizedAds(context));
        assertTrue(bording.isFinishing());
        assertEquals(SCTMain.class.getName(), nextScreen(bording));
    }

    @Test
    public void backTwiceWithinTwoSecondsAsksBeforeClosing() {
        SCTBording bording = Robolectric.buildActivity(SCTBording.class).setup().get();
        // The first press only shows the exit toast.
        bording.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The window has passed: this press only shows the toast again.
        bording.onBackPressed();
        // The two-second window has expired, so the toast was shown twice and no dialog was
        // opened.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // A press within the window opens the exit dialog, and the positive answer finishes the
        // activity.
        bording.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bording.isFinishing());
    }

    @Test
    public void settingsShowTheChoiceAndAskAgain() {
        // Stores a completed Yes choice so the settings label reads Yes.
        Preferences.setSplashPersonalizedAds(context, true);
        Preferences.setPersonalizedAds(context, true);
        SCTSetting setting = Robolectric.buildActivity(SCTSetting.class).setup().get();
        assertEquals("Personalized ads: Yes", setting.textPersonalizedAds.getText().toString());
        // The button clears the splash flag and opens the consent screen; the back arrow then
        // finishes settings.
        setting.buttonPersonalizedAds.performClick();
        assertFalse(Preferences.getSplashPersonalizedAds(context));
        assertEquals(SCTBording.class.getName(), nextScreen(setting));
        setting.imageButtonBack.performClick();
        assertTrue(setting.isFinishing());
    }
}
