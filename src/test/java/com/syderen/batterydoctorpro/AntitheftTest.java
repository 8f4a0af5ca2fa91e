/*
 * Robolectric tests of the anti-theft path. The first test shows that unplugging does nothing
 * while the feature is off. With the feature on, unplugging starts sound and vibration, raises
 * isWarning and opens StopAlarm, and only the stored password stops it. The second test walks the
 * settings row through the permission screen and the password setup to the toggle itself.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.syderen.batterydoctorpro.TestSupport.image;
import static com.syderen.batterydoctorpro.TestSupport.page;
import static com.syderen.batterydoctorpro.TestSupport.prefs;
import static com.syderen.batterydoctorpro.TestSupport.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntitheftTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These fields are static and outlive each test, so a leftover player, vibrator or
        // isWarning would change the outcome of the next test.
        MainActivity.player = null;
        MainActivity.v = null;
        StopAlarm.isWarning = false;
        // Registers media info for every source, with a 500 ms duration and no preparation delay,
        // so the alarm's player can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void unplugSoundsTheAlarmAndOnlyTheRightPasswordStopsIt() {
        // BAOTROM is still unset here, so this broadcast must start neither the alarm service nor
        // any activity.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        // These literal keys must equal the BienChung constants the app reads, or the alarm stays
        // off and unplug fails.
        prefs().edit().putBoolean("BAOTROM", true).putString("PASSWORD_BAOTROM", "1234").commit();
        Activity stopAlarm = unplug();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(StopAlarm.isWarning);

        // A wrong password and then an empty one must each leave the player playing and the screen
        // open. The toast check covers the wrong one.
        enter(stopAlarm, "1111");
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        enter(stopAlarm, "");
        assertTrue(MainActivity.player.isPlaying());
        assertFalse(stopAlarm.isFinishing());

        // Only the stored password reaches the branch that stops Antitheft, releases and clears
        // both static handles and lowers isWarning.
        enter(stopAlarm, "1234");
        assertEquals(Antitheft.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(MainActivity.player);
        assertNull(MainActivity.v);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(StopAlarm.isWarning);
        assertTrue(stopAlarm.isFinishing());

        // A second unplug after stopping must start the alarm again. The assertions inside unplug
        // fail if it does not.
        unplug();
    }

    /** Sends the unplug broadcast, runs the alarm service it starts and opens the stop screen. */
    private Activity unplug() {
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // create runs only the service's onCreate, so playback and the foreground notification
        // must already be up before any start command is delivered.
        ServiceController<Antitheft> alarm = Robolectric.buildService(Antitheft.class, shadowOf(app).getNextStartedService()).create();
        assertTrue(MainActivity.player.isPlaying());
        assertEquals(BienChung.NOTIFICATION_BAOTROM, shadowOf(alarm.get()).getLastForegroundNotificationId());
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals(StopAlarm.class.getName(), stop.getComponent().getClassName());
        return Robolectric.buildActivity(StopAlarm.class, stop).setup().get();
    }

    private static void enter(Activity stopAlarm, String password) {
        ((EditText) stopAlarm.findViewById(R.id.edt_password)).setText(password);
        stopAlarm.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void antitheftRowAsksForPermissionsThenAPasswordThenToggles() {
        // Index 2 is the Settings page in MainActivity's pager order. The page is fetched again
        // after each step rather than reusing the old view.
        View settings = page(2);
        // Nothing is granted yet, so the row is expected to open QuyenTruyCap first.
        settings.findViewById(R.id.ln_baotrom).performClick();
        Intent permissions = shadowOf(app).getNextStartedActivity();
        assertEquals(QuyenTruyCap.class.getName(), permissions.getComponent().getClassName());
        QuyenTruyCap quyenTruyCap = Robolectric.buildActivity(QuyenTruyCap.class, permissions).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(quyenTruyCap).getLastRequestedPermission();
        assertArrayEquals(QuyenTruyCap.PERMISSIONS, request.requestedPermissions);
        // Granting in the shadow application is what makes later permission checks pass. Calling
        // the result callback by hand only drives the screen's finish logic.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Five zeros match the five entries of PERMISSIONS, and 0 is PERMISSION_GRANTED.
        quyenTruyCap.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0, 0, 0});
        assertTrue(quyenTruyCap.isFinishing());

        settings = page(2);
        // The permissions are now held but no password is stored, so the row is expected to open
        // SettupPassword.
        settings.findViewById(R.id.ln_baotrom).performClick();
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(SettupPassword.class.getName(), setup.getComponent().getClassName());
        SettupPassword settupPassword = Robolectric.buildActivity(SettupPassword.class, setup).setup().get();
        // The field is still empty here, so this click must show the empty-password toast and keep
        // the screen open.
        settupPassword.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.empty_password), ShadowToast.getTextOfLatestToast());
        assertFalse(settupPassword.isFinishing());
        ((EditText) settupPassword.findViewById(R.id.edt_password)).setText("1234");
        settupPassword.findViewById(R.id.btn_ok).performClick();
        assertEquals("1234", prefs().getString("PASSWORD_BAOTROM", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With permissions and a password in place, a click flips the toggle itself: BAOTROM
        // becomes true and the icon changes from uncheck to checked1.
        settings = page(2);
        assertEquals(R.drawable.uncheck, image(settings, R.id.cb_baotrom));
        settings.findViewById(R.id.ln_baotrom).performClick();
        assertTrue(prefs().getBoolean("BAOTROM", false));
        assertEquals(R.drawable.checked1, image(page(2), R.id.cb_baotrom));
    }
}
