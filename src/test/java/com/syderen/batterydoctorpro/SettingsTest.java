/*
 * Robolectric tests of the settings page. Each check opens a new MainActivity through page(), so a
 * value that survives reopening must have been stored in preferences. One test flips every
 * checkbox row; the other drives the change-password dialog with good and bad input.
 */
package com.syderen.batterydoctorpro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.syderen.batterydoctorpro.TestSupport.image;
import static com.syderen.batterydoctorpro.TestSupport.page;
import static com.syderen.batterydoctorpro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final int SETTINGS = 2;

    @Test
    public void everyRowTogglesKeepsItsValueAndShowsItOnReopening() {
        // Each row holds the clickable row id, its checkbox image id, and 1 if the box starts
        // checked or 0 if it starts unchecked.
        int[][] rows = {
                {R.id.nen, R.id.cb_nen, 1},
                {R.id.ln_chophephienthithoigiansac, R.id.cb_chophephienthithoigiansac, 1},
                {R.id.ln_hienthithoigianpin, R.id.cb_hienthithoigianpin, 1},
                {R.id.ln_canhbaonhietdo, R.id.cb_canhbaonhietdo, 1},
                {R.id.ln_canhbaokhipinday, R.id.cb_canhbaokhipinday, 0},
                {R.id.ln_tudongtatwifi, R.id.cb_tudongtatwifi, 0}};
        for (int[] row : rows) {
            // For a row ending in 1, on is checked1 and off is uncheck; a row ending in 0 swaps
            // them.
            int on = row[2] == 1 ? R.drawable.checked1 : R.drawable.uncheck;
            int off = row[2] == 1 ? R.drawable.uncheck : R.drawable.checked1;
            View settings = page(SETTINGS);
            assertEquals(on, image(settings, row[1]));
            settings.findViewById(row[0]).performClick();
            assertEquals(off, image(settings, row[1]));
            // A new activity shows the flipped image only if the click stored it.
            settings = page(SETTINGS);
            assertEquals(off, image(settings, row[1]));
            settings.findViewById(row[0]).performClick();
            // The second click restores the start state, so later rows and the checks below see
            // the defaults.
            assertEquals(on, image(page(SETTINGS), row[1]));
        }
        // The "unset" default is not returned, so after the toggles the key exists and holds an
        // empty string.
        assertEquals("", prefs().getString("NOTI_ENABLE", "unset"));
        // One more click on the temperature row, which starts checked, stores khongchophep.
        page(SETTINGS).findViewById(R.id.ln_canhbaonhietdo).performClick();
        assertEquals("khongchophep", prefs().getString("NOTI_ENABLE", ""));
        assertEquals(true, prefs().getBoolean("BACKGROUND_DEFAUL", false));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndBothFields() {
        prefs().edit().putString("PASSWORD_BAOTROM", "1234").commit();
        View row = page(SETTINGS).findViewById(R.id.doimk);
        // The test fails unless the page can bring the whole row on screen.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        assertEquals(true, row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        changePassword("1111", "5678");
        changePassword("1234", "");
        changePassword("", "5678");
        // A wrong old password, an empty new one and an empty old one each leave the stored value
        // unchanged.
        assertEquals("1234", prefs().getString("PASSWORD_BAOTROM", ""));
        changePassword("1234", "5678");
        assertEquals("5678", prefs().getString("PASSWORD_BAOTROM", ""));
    }

    private static void changePassword(String old, String fresh) {
        View settings = page(SETTINGS);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.doimk).getVisibility());
        settings.findViewById(R.id.doimk).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_old_pass)).setText(old);
        ((EditText) dialog.findViewById(R.id.edt_newpass)).setText(fresh);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's handler posted before the caller reads the preferences.
        ShadowLooper.idleMainLooper();
    }
}
