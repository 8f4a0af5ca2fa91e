/*
 * Drives the BatteryUse service with battery intents built by TestSupport.changed from a level, a
 * status and a temperature in tenths of a degree. It checks what the service posts or changes in
 * return: the usage and charge notifications, the stored charge time, the temperature warning, the
 * full-battery alarm and the low-battery Wi-Fi switch. Each test starts from a freshly created and
 * started service. Preferences are changed between sends to show that each feature follows its
 * setting.
 */
package com.syderen.batterydoctorpro;

import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import android.content.Intent;

import static com.syderen.batterydoctorpro.TestSupport.changed;
import static com.syderen.batterydoctorpro.TestSupport.prefs;
import static com.syderen.batterydoctorpro.TestSupport.send;
import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryUseTest {
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    /**
     * Shadow of the notification manager, read by id to see which notifications the service has
     * posted or removed.
     */
    ShadowNotificationManager notifications;

    @Before
    public void startService() {
        // player and v are static on MainActivity, so they are cleared here to keep a player or
        // vibrator from an earlier test out of this one.
        MainActivity.player = null;
        MainActivity.v = null;
        Context context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Every test needs the service alive before its first broadcast; startCommand passes flags
        // 0 and start id 1.
        Robolectric.buildService(BatteryUse.class).create().startCommand(0, 1);
    }

    @Test
    public void usageAndChargeNotificationsFollowTheirSettings() {
        // At 50% and discharging, notification 121 shows an estimate of 24 hours next to the
        // level.
        send(changed(50, DISCHARGING, 300));
        assertEquals("24", text(notifications.getNotification(121), R.id.tv_gio));
        assertEquals("50%", text(notifications.getNotification(121), R.id.tv_phantram));

        // Plugging in removes 121 and posts notification 122, which shows 2 h 6 min at 40%.
        send(changed(40, CHARGING, 300));
        assertNull(notifications.getNotification(121));
        assertEquals("2", text(notifications.getNotification(122), R.id.tv_gio));
        assertEquals("6", text(notifications.getNotification(122), R.id.tv_phut));

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // As the two checks below show, CHOPHEPHIENTHITHOIGIANSAC gates the charge notification
        // 122 and SETTING_CHOPHEPHIENTHITHONGTINPIN gates the usage notification 121.
        prefs().edit().putBoolean("CHOPHEPHIENTHITHOIGIANSAC", false).putBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN", false).commit();
        send(changed(40, CHARGING, 300));
        assertNull(notifications.getNotification(122));
        send(changed(50, DISCHARGING, 300));
        assertNull(notifications.getNotification(121));
    }

    @Test
    public void chargeTimeIsTimedFromTheFirstRiseToTheNext() {
        // The first rise only starts the timing, so nothing is stored yet.
        send(changed(1, CHARGING, 300));
        assertFalse(prefs().contains("TONG_GIO_SAC"));
        send(changed(2, CHARGING, 300));
        send(changed(3, CHARGING, 300));
        // The service reads the wall clock: the rise from 2 to 3 took under two seconds.
        int timed = prefs().getInt("TONG_GIO_SAC", -1);
        // -1 would mean nothing was stored even after the second rise.
        assertTrue(timed == 0 || timed == 100);
    }

    @Test
    public void temperatureWarningAboveThresholdUnlessTurnedOff() {
        // 380 posts warning 123 showing 38.0℃, while 361 (36.1℃) removes it, so the threshold lies
        // between the two.
        send(changed(50, DISCHARGING, 380));
        assertEquals("38.0\u2103", text(notifications.getNotification(123), R.id.tv_nhietdo));
        send(changed(50, DISCHARGING, 361));
        assertNull(notifications.getNotification(123));

        // With NOTI_ENABLE set to "khongchophep", the warning is not posted even at 38.0℃.
        prefs().edit().putString("NOTI_ENABLE", "khongchophep").commit();
        send(changed(50, DISCHARGING, 380));
        assertNull(notifications.getNotification(123));
    }

    @Test
    public void fullBatteryAlarmSoundsOnceWhenOnAndUnpluggingStopsIt() {
        // ShadowMediaPlayer needs media info for a data source before it can prepare; this gives
        // every source a 500 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Reaching full while BAOPINDAY is unset plays nothing and posts no notification 125.
        send(changed(100, BatteryManager.BATTERY_STATUS_FULL, 300));
        assertNull(MainActivity.player);
        assertNull(notifications.getNotification(125));

        // BAOPINDAY is set after the drop to 99% and before the next full, so the alarm is checked
        // on a fresh rise to full.
        send(changed(99, CHARGING, 300));
        prefs().edit().putBoolean("BAOPINDAY", true).commit();
        send(changed(100, BatteryManager.BATTERY_STATUS_FULL, 300));
        assertTrue(MainActivity.player.isPlaying());
        assertNotNull(notifications.getNotification(125));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Unplugging releases the player, removes notification 125 and stops the vibration.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(MainActivity.player);
        assertNull(notifications.getNotification(125));
        assertFalse(shadowOf(vibrator).isVibrating());

        // Another rise from 99% to full, with BAOPINDAY still on, vibrates again, so unplugging
        // does not turn the alarm off for later charges.
        send(changed(99, CHARGING, 300));
        send(changed(100, BatteryManager.BATTERY_STATUS_FULL, 300));
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void lowBatteryTurnsWifiOffOnlyWhenEnabled() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // At 15%, nothing happens while SETTING_BAT_TAT_WIFI is off.
        send(changed(15, DISCHARGING, 300));
        assertTrue(wifi.isWifiEnabled());

        prefs().edit().putBoolean("SETTING_BAT_TAT_WIFI", true).commit();
        // With the setting on, Wi-Fi stays on at 16% and is switched off at 15%.
        send(changed(16, DISCHARGING, 300));
        assertTrue(wifi.isWifiEnabled());
        send(changed(15, DISCHARGING, 300));
        assertFalse(wifi.isWifiEnabled());
    }
}
