/*
 * Shows a temperature-drop result screen. onCreate sets "PHONE_COOLER_COOL_DOWN" to "true" in the
 * "thanhitpro" preferences, cancels the temperature notification and shows a random drop. On the
 * first pass, while "NOTI_ENABLE" is empty, the drop is larger and saved under
 * "PHONE_COOLER_RANDOM". That pass also sets the flag to "dagiamnhiet" and starts or restarts the
 * BatteryUse service. Later passes show only a small, unsaved drop. Three views and the back key
 * return to MainActivity, while the share icon opens a chooser.
 */
package com.syderen.batterydoctorpro;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.Random;

public class Finish_Cooler extends AppCompatActivity {
    TextView tv_HoanThanh, tv_nhietdo;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private AdView mAdView;
    NotificationManager notificationManager;
    int coolerTemp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish__cooler);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        sharedPreferences = getSharedPreferences("thanhitpro", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        tv_nhietdo = findViewById(R.id.tv_nhietdo);
        editor.putString("PHONE_COOLER_COOL_DOWN", "true");
        editor.commit();
        // Any exception from cancelling the notification is printed and ignored, so the rest of
        // the screen still builds.
        try {
            notificationManager.cancel(BienChung.PHONE_COOLER_NOTIFICATION_NHIETDO);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty "NOTI_ENABLE", which is also the default when unset, marks the first pass.
        // Writing "dagiamnhiet" below sends every later pass to the else branch until that key is
        // cleared.
        if (sharedPreferences.getString("NOTI_ENABLE", "").equalsIgnoreCase("")) {
            int min = 10;
            // nextInt(46) + 10 yields 10 to 55, shown in tenths through the "0.0" format; for
            // example, 37 becomes "3.7℃".
            coolerTemp = new Random().nextInt(46) + min;
            editor.putInt("PHONE_COOLER_RANDOM", coolerTemp);
            editor.commit();
            DecimalFormat df = new DecimalFormat("0.0");
            tv_nhietdo.setText(df.format(coolerTemp * 0.1) + "℃");
            editor.putString("NOTI_ENABLE", "dagiamnhiet");
            editor.commit();

            // If BatteryUse is already running, it is stopped and started again; otherwise it is
            // just started. Either way it starts anew after the preference values above are
            // written.
            Intent batteryUseIntent = new Intent(Finish_Cooler.this, BatteryUse.class);
            if (!isMyServiceRunning(BatteryUse.class)) {
                startService(batteryUseIntent);
            } else {
                stopService(batteryUseIntent);
                startService(batteryUseIntent);
            }

        } else {
            int min = 1;
            // Gives 1 to 3 tenths, shown as "0.1℃" to "0.3℃"; this value is not stored.
            coolerTemp = new Random().nextInt(3) + min;
            DecimalFormat df = new DecimalFormat("0.0");
            tv_nhietdo.setText(df.format(coolerTemp * 0.1) + "℃");

        }

        ImageView imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Finish_Cooler.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ImageView im_back = findViewById(R.id.img_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Finish_Cooler.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ImageView im_share = findViewById(R.id.img_share);
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.batterydoctor.fastcharging.batterycooler";

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });
        tv_HoanThanh = findViewById(R.id.tv_HoanThanh);
        tv_HoanThanh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Finish_Cooler.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Finish_Cooler.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Compares the class name against each service the ActivityManager reports as running and
     * returns true on the first match. Integer.MAX_VALUE sets no limit on how many services are
     * listed.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
