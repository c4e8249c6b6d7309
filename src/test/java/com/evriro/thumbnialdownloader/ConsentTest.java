/*
 * Drives MainActivity through the ad consent dialog under Robolectric and reads the outcome from
 * App.getGDPRExtract(): the non-personalized choice leaves "npa" set to "1", the personalized one
 * leaves no "npa" key. Each test starts with fresh app state, so its first launch finds no stored
 * choice and shows the dialog.
 */
package com.evriro.thumbnialdownloader;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.evriro.thumbnialdownloader.activities.MainActivity;
import com.evriro.thumbnialdownloader.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, Host.launchIntent()).setup().get();
    }

    private static void choose(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        // The click's work is posted to the main looper; idling runs it so the dialog is dismissed
        // before the check.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLaunchAsksOnceAndStoredChoiceIsReported() {
        launch();
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", App.getGDPRExtract().getString("npa"));

        // Sets the extract to personalized by hand; the second launch must not ask again (one
        // dialog shown in all) yet must report the stored non-personalized choice, putting "1"
        // back.
        App.updatePersonalized(true);
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("1", App.getGDPRExtract().getString("npa"));
    }

    @Test
    public void menuReopensDialogAndNewChoiceReplacesOld() {
        MainActivity activity = launch();
        choose(AlertDialog.BUTTON_POSITIVE);
        assertFalse(App.getGDPRExtract().containsKey("npa"));

        // The menu item must reopen the dialog even though a choice is already stored.
        shadowOf(activity).clickMenuItem(R.id.action_per_ads);
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", App.getGDPRExtract().getString("npa"));
    }
}
