/*
 * boost runs on the main thread when the button is pressed. It reads the available memory, calls
 * killBackgroundProcesses for each installed app that is neither flagged as system nor this
 * package, and reads the memory again. The gain goes to TangTocSacThanhCong as a count and a
 * rounded megabyte value. The count is the number of calls made, not the number of processes
 * actually stopped.
 */
package com.syderen.batterydoctorpro;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Charge boost: stops the background processes of the other non-system apps, measures the memory
 * that became free and opens TangTocSacThanhCong with the count and the amount.
 */
public class SacPinDuocCam_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac_pin_duoc_cam);
        findViewById(R.id.btn_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boost();
            }
        });
    }

    void boost() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long before = memoryInfo.availMem;
        int killed = 0;
        for (ApplicationInfo packageInfo : getPackageManager().getInstalledApplications(0)) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || packageInfo.packageName.equals(getPackageName()))
                continue;
            activityManager.killBackgroundProcesses(packageInfo.packageName);
            killed++;
        }
        activityManager.getMemoryInfo(memoryInfo);
        BienChung memory = new BienChung();
        // Available memory can also drop between the two readings, so the difference is clamped to
        // zero instead of going negative.
        memory.free = Math.max(0, memoryInfo.availMem - before);
        memory.suffix = "MB";
        // Converts bytes to megabytes rounded to one decimal. For 1,600,000 bytes: 1,600,000 × 10
        // / 1,048,576 = 15.26, which rounds to 15, and 15 / 10 gives 1.5.
        memory.value = Math.round(memory.free * 10f / (1024 * 1024)) / 10f;

        Intent intent = new Intent(this, TangTocSacThanhCong.class);
        intent.putExtra("killed", killed);
        intent.putExtra("dungluong", memory.value);
        intent.putExtra("kieudulieu", memory.suffix);
        startActivity(intent);
        finish();
    }
}
