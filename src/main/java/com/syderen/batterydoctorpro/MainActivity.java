package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the Fast Charger, Battery Mode and Settings pages in a pager, each reached by
 * its tab. It starts the BatteryUse service. The full-battery and anti-theft alarms keep their
 * sound and vibration in player and v, so that any part can stop them.
 */
public class MainActivity extends AppCompatActivity {
    public static MediaPlayer player;
    public static Vibrator v;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new Fragment_FastCharger());
        fragmentList.add(new Fragment_BatteryMode());
        fragmentList.add(new Fragment_Settings());
        pager = findViewById(R.id.pager);
        pager.setAdapter(new LockScreenPagerAdapter(getSupportFragmentManager(), this, fragmentList));
        int[] tabs = {R.id.tab_fastcharger, R.id.tab_mode, R.id.tab_settings};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(page);
                }
            });
        }
        startService(new Intent(this, BatteryUse.class));
    }
}
