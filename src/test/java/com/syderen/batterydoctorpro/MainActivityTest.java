/*
 * Builds MainActivity and checks that its pager holds the charger, mode and settings fragments in
 * that order, that the settings and mode tabs switch pages, and that starting the activity starts
 * BatteryUse.
 */
package com.syderen.batterydoctorpro;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsThreePagesReachedByTheirTabsAndStartsTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        LockScreenPagerAdapter adapter = (LockScreenPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof Fragment_FastCharger);
        assertTrue(adapter.getItem(1) instanceof Fragment_BatteryMode);
        assertTrue(adapter.getItem(2) instanceof Fragment_Settings);

        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tab_settings)).getText().toString());
        activity.findViewById(R.id.tab_settings).performClick();
        // The settings page's view is checked only after the looper has run what the tab click
        // posted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(adapter.getItem(2).getView().findViewById(R.id.ln_baotrom).isShown());
        activity.findViewById(R.id.tab_mode).performClick();
        // The mode tab switches pages without a looper idle.
        assertEquals(1, pager.getCurrentItem());

        assertEquals(BatteryUse.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
