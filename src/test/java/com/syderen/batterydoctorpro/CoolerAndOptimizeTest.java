/*
 * Follows two notifications of the BatteryUse service into their screens and back: the temperature
 * warning leads through PhoneCooler_Activity to Finish_Cooler, and the usage notification leads
 * through ToiUuHoa_Activity to FinishDoctor. Each finishing screen stores a random amount in
 * preferences, and a later battery broadcast is checked to apply it. tap inflates a notification's
 * RemoteViews to click it, and open drains the started-activity queue to build the last screen.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.syderen.batterydoctorpro.TestSupport.changed;
import static com.syderen.batterydoctorpro.TestSupport.page;
import static com.syderen.batterydoctorpro.TestSupport.prefs;
import static com.syderen.batterydoctorpro.TestSupport.send;
import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolerAndOptimizeTest {
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void startService() {
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The service is only created, not started; the broadcasts below are still handled.
        Robolectric.buildService(BatteryUse.class).create();
    }

    @Test
    public void temperatureWarningLeadsToCoolingThatLowersTheShownTemperature() {
        send(changed(50, DISCHARGING, 380));
        Activity cooler = tap(123, PhoneCooler_Activity.class);
        assertEquals("38.0\u2103", text(cooler, R.id.tv_nhietdo));
        cooler.findViewById(R.id.btn_cool).performClick();
        Activity finish = open(Finish_Cooler.class);
        // The drop is stored in tenths of a degree, so a value of 23 shows as 2.3℃ on
        // Finish_Cooler.
        int drop = prefs().getInt("PHONE_COOLER_RANDOM", 0);
        assertTrue(drop >= 10 && drop <= 55);
        assertEquals(String.format("%.1f\u2103", drop / 10.0), text(finish, R.id.tv_nhietdo));
        // Cooling starts BatteryUse again.
        assertEquals(BatteryUse.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        View charger = page(0);
        // The next 38.0℃ reading is shown less the drop: with a drop of 23 it becomes (380 - 23) /
        // 10 = 35.7℃, which is stored under "template" and shown on the first page.
        send(changed(50, DISCHARGING, 380));
        String cooled = String.format("%.1f\u2103", (380 - drop) / 10.0);
        assertEquals(cooled, prefs().getString("template", ""));
        assertEquals(cooled, text(charger, R.id.template));

        // A second Finish_Cooler built without an intent shows only 0.1 to 0.3℃ and leaves the
        // stored drop unchanged.
        double again = Double.parseDouble(text(Robolectric.buildActivity(Finish_Cooler.class).setup().get(), R.id.tv_nhietdo).replace("\u2103", ""));
        assertTrue(again >= 0.1 && again <= 0.3);
        assertEquals(drop, prefs().getInt("PHONE_COOLER_RANDOM", 0));
    }

    @Test
    public void usageNotificationLeadsToOptimizingThatExtendsTheEstimate() {
        send(changed(50, DISCHARGING, 300));
        Activity optimize = tap(121, ToiUuHoa_Activity.class);
        // At 50%, the optimize screen repeats the notification's 24 h 0 min.
        assertEquals("24", text(optimize, R.id.tv_gio));
        assertEquals("0", text(optimize, R.id.tv_phut));
        optimize.findViewById(R.id.btn_optimize).performClick();
        open(FinishDoctor.class);
        int extra = prefs().getInt("BATTERYDOCTOR_THOIGIANTANGTHEM", 0);
        assertTrue(extra >= 5918 && extra <= 6837);

        send(changed(50, DISCHARGING, 300));
        // The estimate is 172800 plus the extra, halved for 50% and cut to whole hours. Across the
        // allowed range of 5918 to 6837 this stays 24; for example, 6000 gives 178800 / 2 / 3600 =
        // 24.
        assertEquals("" + (172800 + extra) / 2 / 3600, text(notifications.getNotification(121), R.id.tv_gio));
    }

    /** Taps a notification's content and opens the screen it leads to. */
    private Activity tap(int id, Class<? extends Activity> screen) {
        // RemoteViews.apply inflates the notification's layout into real views so that its content
        // can be clicked.
        View content = notifications.getNotification(id).contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.layout_noti).performClick();
        // Idling the main looper runs the work the click posted before the started activities are
        // read.
        ShadowLooper.idleMainLooper();
        return open(screen);
    }

    /** Opens the last screen started, which must be of the given class. */
    private <T extends Activity> T open(Class<T> screen) {
        // Only the last started activity counts; if none was started, last stays null and the
        // check below throws.
        Intent intent, last = null;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent;
        }
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return Robolectric.buildActivity(screen, last).setup().get();
    }
}
