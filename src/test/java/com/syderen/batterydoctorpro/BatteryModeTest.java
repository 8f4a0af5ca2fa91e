/*
 * Robolectric tests of the Battery Mode page, index 1 in MainActivity's pager. The first test
 * loops over the four mode rows. For each row it checks that cancelling the dialog leaves the icon
 * unchecked. It then checks that confirming applies the Wi-Fi, sync, ringer, timeout and
 * brightness values, turns Bluetooth off and leaves only that row checked. The second test denies
 * the write-settings app-op and expects confirming to open the grant screen without touching the
 * timeout. It then checks that the flash row opens a store link.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.syderen.batterydoctorpro.TestSupport.image;
import static com.syderen.batterydoctorpro.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachModeAsksThenAppliesItsSettingsAndStaysChecked() throws Exception {
        // The arrays are parallel: index 0 is General, 1 Sleep, 2 Prolong and 3 Recommend, and
        // each holds that mode's expected result.
        int[] rows = {R.id.lnGeneral, R.id.lnSleepMode, R.id.lnProlongMode, R.id.lnRecommend};
        int[] icons = {R.id.imgGeneral, R.id.imgSleep, R.id.imgProlong, R.id.imgRecom};
        int[] brightness = {50, 20, 10, 40};
        int[] timeout = {60000, 30000, 15000, 45000};
        boolean[] wifiOn = {true, false, false, true};
        boolean[] syncOn = {false, false, false, true};
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth is enabled only once, before the loop. Only the first mode's check therefore
        // proves a switch from on to off; the later modes find it already off.
        BluetoothAdapter.getDefaultAdapter().enable();
        for (int mode = 0; mode < 4; mode++) {
            View page = page(1);
            page.findViewById(rows[mode]).performClick();
            button(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(R.drawable.uncheck, image(page, icons[mode]));

            // Wi-Fi and sync are set opposite to the expected value and the ringer to silent, so
            // the checks below pass only if confirming changed them.
            wifi.setWifiEnabled(!wifiOn[mode]);
            ContentResolver.setMasterSyncAutomatically(!syncOn[mode]);
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            page.findViewById(rows[mode]).performClick();
            button(DialogInterface.BUTTON_POSITIVE);
            assertEquals(wifiOn[mode], wifi.isWifiEnabled());
            assertEquals(syncOn[mode], ContentResolver.getMasterSyncAutomatically());
            // Only Prolong, index 2, expects vibrate; every other mode expects the normal ringer.
            assertEquals(mode == 2 ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
            assertEquals(timeout[mode], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
            // Brightness is checked twice: as this window's fraction (50 becomes 50/255 ≈ 0.196)
            // and as the raw 0..255 system value, the two that BrightnessTools writes.
            assertEquals(brightness[mode] / 255f, ((Activity) page.getContext()).getWindow().getAttributes().screenBrightness, 0.001f);
            assertEquals(brightness[mode], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
            assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
            // Rechecking all four icons on a freshly fetched page shows that the choice persists
            // and that checking one mode clears the others.
            for (int other = 0; other < 4; other++) {
                assertEquals(other == mode ? R.drawable.checked1 : R.drawable.uncheck, image(page(1), icons[other]));
            }
        }
    }

    @Test
    public void withoutTheWriteSettingsGrantApplyOpensTheGrantScreen() throws Exception {
        // Marks the write-settings app-op as errored for this app, so the mode should find no
        // permission to write system settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // No mode uses a 120000 ms timeout, so this value changes if Sleep mode writes despite the
        // missing grant.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        View page = page(1);
        page.findViewById(R.id.lnSleepMode).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // Other activities may be started before the store link, so the loop skips started intents
        // until it finds an ACTION_VIEW one.
        page.findViewById(R.id.lnFlashLed).performClick();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.flashlight", intent.getDataString());
    }

    /**
     * Clicks a button of the latest dialog, then runs the pending main-looper tasks so that work
     * posted by the click finishes before the assertions.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
