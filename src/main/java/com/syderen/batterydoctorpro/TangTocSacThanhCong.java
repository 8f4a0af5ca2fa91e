/*
 * Shows the result screen after a charge speed-up. The killed-process count, the freed amount and
 * its unit come from the launching intent's extras. A randomized time estimate is drawn from a
 * range picked by the battery level stored in the "thanhitpro" preferences. Two toggle rows flip
 * stored flags, but only once a set of runtime permissions is granted. The banner ad's pause,
 * resume and destroy calls follow the activity lifecycle, and leaving by back or the back icon
 * always returns to MainActivity.
 */
package com.syderen.batterydoctorpro;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class TangTocSacThanhCong extends AppCompatActivity implements View.OnClickListener{
    TextView tv_gio, tv_gio_des, tv_phut, tv_giay, tv_killed, tv_total,tv_sufix;
    /**
     * Bounds and drawn value of the estimate in seconds; onCreate overwrites all three in
     * whichever battery band matches, so their initial zeros are never displayed.
     */
    int min = 0, max = 0, random = 0;
    LinearLayout ln_baotrom, ln_canhbaokhipinday;
    ImageView cb_baotrom, cb_canhbaokhipinday;
    ImageView img_back,img_share;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedPreferences;
    /**
     * One editor is shared by onCreate and both toggle listeners, and each write is followed by a
     * synchronous commit so the flag is stored before the UI changes.
     */
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tang_toc_sac_thanh_cong);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        sharedPreferences = getSharedPreferences("thanhitpro", MODE_PRIVATE);
        editor= sharedPreferences.edit();
        // Missing extras fall back to 0 for the numbers, while a missing "kieudulieu" is null and
        // the string concatenation below shows it as the text "null".
        String kieudulieu = getIntent().getStringExtra("kieudulieu");
        float dungluong = getIntent().getFloatExtra("dungluong", 0);
        int killed = getIntent().getIntExtra("killed", 0);
        tv_killed = findViewById(R.id.tv_killed);
        tv_killed.setText(""+killed);
        tv_total = findViewById(R.id.tv_total);
        tv_total.setText(""+dungluong);
        tv_sufix = findViewById(R.id.tv_sufix);
        tv_sufix.setText(""+kieudulieu);
        tv_gio = findViewById(R.id.gio);
        tv_phut = findViewById(R.id.phut);
        tv_giay = findViewById(R.id.giay);
        tv_gio_des = findViewById(R.id.tv_gio_des);
        ln_canhbaokhipinday = findViewById(R.id.ln_canhbaokhipinday);
        cb_baotrom = findViewById(R.id.cb_baotrom);
        cb_canhbaokhipinday = findViewById(R.id.cb_canhbaokhipinday);
        // The checkbox images start from the stored flags, defaulting to unchecked when a key has
        // never been written.
        if (sharedPreferences.getBoolean("BAOTROM", false)) {
            cb_baotrom.setImageResource(R.drawable.checked1);
        } else {
            cb_baotrom.setImageResource(R.drawable.uncheck);
        }
        if (sharedPreferences.getBoolean("BAOPINDAY", false)) {
            cb_canhbaokhipinday.setImageResource(R.drawable.checked1);
        } else {
            cb_canhbaokhipinday.setImageResource(R.drawable.uncheck);
        }
        ln_baotrom = findViewById(R.id.ln_baotrom);
        ln_baotrom.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // From API 23 on, if any of the five permissions in checkPermission is missing,
                // the user is sent to QuyenTruyCap and the flag is left unchanged.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !checkPermission()) {
                    Intent intent = new Intent(TangTocSacThanhCong.this, QuyenTruyCap.class);
                    startActivity(intent);
                } else {
                    // An empty or absent password sends the user to SettupPassword and finishes
                    // this screen, so the flag only flips once a password is stored.
                    if (sharedPreferences.getString("PASSWORD_BAOTROM", "").equalsIgnoreCase("")) {
                        Intent intent = new Intent(TangTocSacThanhCong.this, SettupPassword.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Flips the stored flag and then mirrors the new value in the checkbox
                        // image and a toast.
                        if (sharedPreferences.getBoolean("BAOTROM", false)) {
                            editor.putBoolean("BAOTROM", false);
                            editor.commit();
                            cb_baotrom.setImageResource(R.drawable.uncheck);
                            Toast.makeText(TangTocSacThanhCong.this, getResources().getString(R.string.baotromtat), Toast.LENGTH_SHORT).show();
                        } else {
                            editor.putBoolean("BAOTROM", true);
                            editor.commit();
                            cb_baotrom.setImageResource(R.drawable.checked1);
                            Toast.makeText(TangTocSacThanhCong.this, getResources().getString(R.string.baotrombat), Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            }
        });
        ln_canhbaokhipinday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same permission gate as the other row, but this toggle needs no password.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !checkPermission()) {
                    Intent intent = new Intent(TangTocSacThanhCong.this, QuyenTruyCap.class);
                    startActivity(intent);
                } else {
                    if (sharedPreferences.getBoolean("BAOPINDAY", false)) {
                        editor.putBoolean("BAOPINDAY", false);
                        editor.commit();
                        cb_canhbaokhipinday.setImageResource(R.drawable.uncheck);
                        Toast.makeText(TangTocSacThanhCong.this, getResources().getString(R.string.tatbaopinday), Toast.LENGTH_SHORT).show();
                    } else {
                        editor.putBoolean("BAOPINDAY", true);
                        editor.commit();
                        cb_canhbaokhipinday.setImageResource(R.drawable.checked1);
                        Toast.makeText(TangTocSacThanhCong.this, getResources().getString(R.string.baopindaydabat), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Battery level bands are checked in order, and a level that was never saved reads as 0
        // and lands in this lowest band, as does any negative value.
        if (sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 15) {
            min = 2842;
            max = 3621;
            Random r = new Random();
            // nextInt(max - min + 1) + min gives a value from min to max inclusive, here 2842 to
            // 3621 seconds.
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            // Splits seconds into hours, minutes and seconds: 3621 gives 1 h 0 min 21 s, and 2842
            // gives 0 h 47 min 22 s.
            int gio = random / 3600;
            int phut = (random % 3600) / 60;
            int giay = (random % 3600) % 60;
            tv_gio.setText("" + gio);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);

        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 15 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 35) {
            min = 2294;
            max = 3010;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            int gio = random / 3600;
            int phut = (random % 3600) / 60;
            int giay = (random % 3600) % 60;
            tv_gio.setText("" + gio);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 35 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 50) {
            min = 1811;
            max = 2512;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            // For example, 2512 seconds gives 41 min 52 s, because 41 × 60 = 2460 and the
            // remaining 52 are seconds.
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 50 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 60) {
            min = 1318;
            max = 1937;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 60 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 70) {
            min = 1118;
            max = 1637;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 70 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 90) {
            min = 818;
            max = 1237;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) > 90 && sharedPreferences.getInt("MUCPINHIENTAI", 0) <= 99) {
            min = 218;
            max = 437;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        } else {
            min = 0;
            max = 0;
            Random r = new Random();
            random = r.nextInt(max - min + 1) + min;
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText("" + phut);
            tv_giay.setText("" + giay);
        }
        // Clears the SACNHANH flag once the result has been set up, on every visit to this screen.
        editor.putBoolean("SACNHANH",false);
        editor.commit();
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
    }
    /**
     * Returns true only when all five permissions are granted, and a single denied permission
     * makes it false.
     */
    private boolean checkPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);
        int contactsPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_CONTACTS);
        int smsPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECEIVE_SMS);
        int phoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE);
        return locationPermission == PackageManager.PERMISSION_GRANTED &&
                cameraPermission == PackageManager.PERMISSION_GRANTED && contactsPermission == PackageManager.PERMISSION_GRANTED && smsPermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED;

    }
    @Override
    public void onClick(View v) {
        // Handles the back and share icons, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.img_back:
                // Opens MainActivity explicitly and finishes this screen instead of returning to
                // whatever activity launched it.
                Intent intent = new Intent(TangTocSacThanhCong.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_share:
                // Sends a plain-text message with the app name as subject through the system
                // chooser, so the user picks the target app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.batterydoctor.fastcharging.batterycooler";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            default:
                break;
        }
    }


    /**
     * If overlay drawing is not allowed, opens the system overlay-permission page for this package
     * with request code 1234, then asks for CAMERA with request code 2 when it is not yet granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissionFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, 1234);
            }
        }
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
    }

    @Override
    public void onBackPressed() {
        // Pressing back behaves like the back icon: it starts MainActivity and finishes this
        // screen before the default handling runs.
        Intent intent = new Intent(TangTocSacThanhCong.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        // Releases the banner ad before the activity is torn down, and the null check skips this
        // when no ad view was assigned.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause runs, and resumed only after the superclass
        // resume below.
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
     * Returns true when a running service's component class name equals the given class's fully
     * qualified name, and false after checking every entry the activity manager returns.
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
