/*
 * Full-screen activity for the lock screen: it shows the device wallpaper, a blurred copy of it,
 * and a two-page pager whose second page holds LockScreenFragment. The pager opens on that page.
 * Swiping back toward the first page fades the vBlur overlay in, and selecting that page ends the
 * activity. onStart reapplies window flags so the activity can appear, and wake the screen, while
 * the device is locked.
 */
package com.syderen.batterydoctorpro;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import at.favre.lib.dali.Dali;

import java.util.ArrayList;
import java.util.List;

public class LockScreenApp extends AppCompatActivity {
    // Custom LockScreen 
    ImageView imgBackgroud, imgBackgroudBlur;
    ViewPager pagerLockScreen;
    LockScreenPagerAdapter lockScreenPagerAdapter;
    View vBlur;
    private WallpaperManager wallpaperManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_screen_app);

        imgBackgroud = findViewById(R.id.imgBackgroud);
        imgBackgroudBlur = findViewById(R.id.imgBackgroudBlur);
        pagerLockScreen = findViewById(R.id.pagerLockScreen);
        vBlur = findViewById(R.id.vBlur);

        wallpaperManager = WallpaperManager.getInstance(this);
        // The wallpaper must be in imgBackgroud before the blur call below, which loads from this
        // ImageView.
        imgBackgroud.setImageDrawable(wallpaperManager.getDrawable());

        try {
            // A failure while blurring is caught and logged, which also skips the alpha reset
            // below, so the activity still opens.
            Dali.create(this).load(imgBackgroud).blurRadius(25).downScale(2)
                    .concurrent().reScale().skipCache().into(imgBackgroudBlur);

            // The overlay starts fully transparent; onPageScrolled raises its alpha as the user
            // swipes.
            vBlur.setAlpha(0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page order is fixed: index 0 is the empty page and index 1 holds the lock content,
        // and the listener below depends on these indices.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new EmptyFragment());
        fragmentList.add(LockScreenFragment.newInstance());
        lockScreenPagerAdapter = new LockScreenPagerAdapter(getSupportFragmentManager()
                ,this, fragmentList);
        pagerLockScreen.setAdapter(lockScreenPagerAdapter);
        // Starting on page 1 leaves page 0 reachable by a single swipe back.
        pagerLockScreen.setCurrentItem(1);
        pagerLockScreen.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Between pages 0 and 1, position is 0 and positionOffset falls from near 1 to 0
                // as page 0 comes into view. The alpha is 1 minus the offset, so an offset of 0.25
                // gives 0.75.
                if (position == 0)
                    vBlur.setAlpha(1 - positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // EmptyActivity is started first only when DeviceUtils reports the screen
                    // locked; finish runs in both cases.
                    if (DeviceUtils.isScreenLocked(LockScreenApp.this)) {
                        startActivity(new Intent(LockScreenApp.this, EmptyActivity.class));
                    }
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
    }

    @Override
    public void onStart() {
        super.onStart();
        // Run on every start, so the flags are in place each time the activity becomes visible.
        aboveLockScreen();
    }
 

    public void aboveLockScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // On API 19 and later, FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen
            // decorations, so the background can fill behind the system bars.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

}
