/*
 * Checks that screen-on broadcasts after enough screen-offs open LockScreenApp, and what that
 * screen shows and does when swiped. A shadowed WallpaperManager returns a two-colour wallpaper,
 * so the sharp and blurred backgrounds can be told apart by their pixels; native graphics mode
 * gives the bitmaps real pixels for that check. A sticky battery broadcast, sent before the
 * service is created, supplies the level shown on the lock screen.
 */
package com.syderen.batterydoctorpro;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.syderen.batterydoctorpro.TestSupport.changed;
import static com.syderen.batterydoctorpro.TestSupport.send;
import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LockScreenTest.Wallpaper.class)
public class LockScreenTest {

    /**
     * The device's wallpaper: white on the left half, black on the right. Robolectric's own wallpaper shadow
     * needs a class from SDK 36 and cannot load on SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        @Implementation
        protected Drawable getDrawable() {
            // Pixels run row by row, so i % 200 is the column: columns 0 to 99 are white and
            // columns 100 to 199 are black.
            int[] pixels = new int[200 * 200];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = i % 200 < 100 ? Color.WHITE : Color.BLACK;
            }
            Bitmap wallpaper = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
            return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFourthScreenOnAfterAHundredScreenOffsOpensTheLockScreen() throws Exception {
        // Because the broadcast is sticky, it is still there when the service is created after it.
        app.sendStickyBroadcast(changed(64, BatteryManager.BATTERY_STATUS_DISCHARGING, 300));
        Robolectric.buildService(BatteryUse.class).create();
        // A hundred screen-offs come first; then three screen-ons open nothing, and a fourth opens
        // the lock screen.
        for (int i = 0; i < 100; i++) {
            send(new Intent(Intent.ACTION_SCREEN_OFF));
        }
        for (int i = 0; i < 3; i++) {
            send(new Intent(Intent.ACTION_SCREEN_ON));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        send(new Intent(Intent.ACTION_SCREEN_ON));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenApp.class.getName(), open.getComponent().getClassName());

        LockScreenApp lock = Robolectric.buildActivity(LockScreenApp.class, open).setup().get();
        Bitmap sharp = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgBackgroud)).getDrawable()).getBitmap();
        Bitmap blurred = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgBackgroudBlur)).getDrawable()).getBitmap();
        // Column 100 is the first black column, so the sharp copy stays black there.
        assertEquals(Color.BLACK, sharp.getPixel(100, 100));
        assertEquals(200, blurred.getWidth());
        // The blurred copy keeps the 200-pixel width and mixes white (red 255) with black (red 0)
        // at the edge, so its red value lands strictly between 60 and 200.
        int edge = Color.red(blurred.getPixel(100, 100));
        assertTrue(edge > 60 && edge < 200);
        ViewPager pager = lock.findViewById(R.id.pagerLockScreen);
        // The pager opens on page 1 with the blur overlay fully clear.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("64%", text(lock, R.id.tv_level));
        assertEquals(DateTimeUtils.convertLongToStringWithFormatddMMyyy(System.currentTimeMillis()), text(lock, R.id.tv_date));
        assertEquals(0f, lock.findViewById(R.id.vBlur).getAlpha(), 0);

        // With the keyguard locked, moving to page 0 makes the blur opaque, closes the lock screen
        // and starts EmptyActivity.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        pager.setCurrentItem(0, false);
        assertEquals(1f, lock.findViewById(R.id.vBlur).getAlpha(), 0);
        assertTrue(lock.isFinishing());
        assertEquals(EmptyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
