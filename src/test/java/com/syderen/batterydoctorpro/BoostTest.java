/*
 * Follows the fast-charge boost from plugging in to its result screen and the actions offered
 * there. Plugging in starts SacPinDuocCam_Activity. Its boost button stops the packages installed
 * on the shadow package manager and starts TangTocSacThanhCong, whose figures and buttons are then
 * checked in turn. Preferences, the started-activity queue and the permission grants all belong to
 * one Robolectric application, so the order of the clicks matters.
 */
package com.syderen.batterydoctorpro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.syderen.batterydoctorpro.TestSupport.page;
import static com.syderen.batterydoctorpro.TestSupport.prefs;
import static com.syderen.batterydoctorpro.TestSupport.send;
import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void plugInBoostsAndTheResultShowsWhatWasStopped() {
        install("com.example.one");
        install("com.example.two");
        prefs().edit().putInt("MUCPINHIENTAI", 40).commit();
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(SacPinDuocCam_Activity.class.getName(), boost.getComponent().getClassName());

        Robolectric.buildActivity(SacPinDuocCam_Activity.class, boost).setup().get().findViewById(R.id.btn_boost).performClick();
        // ShadowActivityManager keeps only the last package passed to killBackgroundProcesses, so
        // this shows that the last package stopped was the second one installed.
        assertEquals("com.example.two", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        Intent result = shadowOf(app).getNextStartedActivity();
        TangTocSacThanhCong done = Robolectric.buildActivity(TangTocSacThanhCong.class, result).setup().get();
        // Two packages were stopped, and the total shown is 0.0 in MB; the hours field is hidden.
        assertEquals("2", text(done, R.id.tv_killed));
        assertEquals("0.0", text(done, R.id.tv_total));
        assertEquals("MB", text(done, R.id.tv_sufix));
        assertEquals(View.GONE, done.findViewById(R.id.gio).getVisibility());
        // The remaining time is split into minute and second fields, so they are added back into
        // seconds before the range check; for example, 35 and 12 give 2112.
        int seconds = Integer.parseInt(text(done, R.id.phut)) * 60 + Integer.parseInt(text(done, R.id.giay));
        assertTrue(seconds >= 1811 && seconds <= 2512);
        // The default here is true, so a missing SACNHANH key would fail; boosting must store
        // false.
        assertFalse(prefs().getBoolean("SACNHANH", true));

        // Without the permissions in QuyenTruyCap.PERMISSIONS, the full-battery alert first sends
        // the user to QuyenTruyCap. Once they are granted, the same click turns BAOPINDAY on and
        // shows a toast.
        done.findViewById(R.id.ln_canhbaokhipinday).performClick();
        assertEquals(QuyenTruyCap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).grantPermissions(QuyenTruyCap.PERMISSIONS);
        done.findViewById(R.id.ln_canhbaokhipinday).performClick();
        assertTrue(prefs().getBoolean("BAOPINDAY", false));
        assertEquals(app.getString(R.string.baopindaydabat), ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.ln_baotrom).performClick();
        assertEquals(SettupPassword.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        done.findViewById(R.id.img_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        // Back returns to MainActivity, whose first page's tv_start then reads the stop string.
        done.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.stop), text(page(0), R.id.tv_start));
    }

    /**
     * Registers a package with the shadow package manager; both the PackageInfo and its
     * ApplicationInfo carry the name.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
