/*
 * Helpers shared by the Robolectric tests: battery broadcasts, the preferences file "thanhitpro",
 * notification texts, MainActivity opened on a pager page, and what an ImageView or TextView
 * shows. The send and page calls idle the main looper before returning.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the battery broadcast as the system sends it, the settings file, notification texts, pages. */
class TestSupport {

    /**
     * Scale is fixed at 100, so level reads as a percent; changed(80, BATTERY_STATUS_CHARGING,
     * 350) gives plugged 1, and any other status gives 0.
     */
    static Intent changed(int level, int status, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
    }

    static void send(Intent intent) {
        // A normal broadcast, not a sticky one, so only receivers registered at this moment get
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("thanhitpro", Context.MODE_PRIVATE);
    }

    static String text(Notification notification, int id) {
        Context context = RuntimeEnvironment.getApplication();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so a view id
        // can be looked up.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens MainActivity on the page at the given position, without the tab's scroll. */
    static View page(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Passing false turns off the smooth scroll; idling lets the pager create the page's view
        // before it is read.
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return ((LockScreenPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The drawable resource an ImageView shows. */
    static int image(View parent, int id) {
        // Robolectric's shadow gives the resource id the drawable was loaded from, which tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
