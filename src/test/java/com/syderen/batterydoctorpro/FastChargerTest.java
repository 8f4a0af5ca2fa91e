/*
 * Checks the fast-charger page, the first page from TestSupport.page, against one battery
 * broadcast and then its start button. The first test seeds the stored charge time and the cooling
 * values before the page exists. The second test shows that pressing start while discharging only
 * shows a toast.
 */
package com.syderen.batterydoctorpro;

import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.syderen.batterydoctorpro.TestSupport.changed;
import static com.syderen.batterydoctorpro.TestSupport.page;
import static com.syderen.batterydoctorpro.TestSupport.prefs;
import static com.syderen.batterydoctorpro.TestSupport.send;
import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastChargerTest {

    @Test
    public void showsTheBatteryStateAndTheStoredChargeTimeLessTheCoolingOffset() {
        prefs().edit().putInt("TONG_GIO_SAC", 10000).putString("PHONE_COOLER_COOL_DOWN", "true").putInt("PHONE_COOLER_RANDOM", 20).commit();
        View charger = page(0);
        send(changed(40, BatteryManager.BATTERY_STATUS_CHARGING, 352));
        assertEquals("40%", text(charger, R.id.tv_BatteryLv));
        // With PHONE_COOLER_COOL_DOWN on, the 35.2℃ reading is lowered by PHONE_COOLER_RANDOM
        // tenths: (352 - 20) / 10 = 33.2℃.
        assertEquals("33.2\u2103", text(charger, R.id.template));
        assertEquals("4.1V", text(charger, R.id.textVol));
        assertEquals("AC", text(charger, R.id.tv_AC));
        // 01:40 is 6000 s, which is the stored 10000 scaled by the 60% still to charge from 40%.
        assertEquals("01", text(charger, R.id.tv_gio));
        assertEquals("40", text(charger, R.id.tv_phut));

        charger.findViewById(R.id.img_start_fastcharger).performClick();
        assertEquals(SacPinDuocCam_Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWhileNotChargingOnlySaysSo() {
        View charger = page(0);
        send(changed(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 300));
        charger.findViewById(R.id.img_start_fastcharger).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.khongcamsac), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
