/*
 * Shows a result screen built from one stored number. onCreate reads "MUCPINHIENTAI" from the
 * "thanhitpro" preferences and picks a range for its band. It draws a random value in that range,
 * saves it under BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM and displays it as hours, minutes and
 * seconds. It then stores "chophep" under BienChung.CHOPHEPTANGTHOIGIAN. The done label, back icon
 * and back key start MainActivity and finish this screen, the share icon opens a chooser, and the
 * banner ad follows the activity's pause, resume and destroy events.
 */
package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class FinishDoctor extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    TextView tv_HoanThanh, tv_gio, tv_gio_des, tv_phut, tv_giay;
    ImageView img_back, img_share;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private AdView mAdView;
    /**
     * Bounds of the chosen band and the value drawn from them. They are kept as fields but are
     * only used within onCreate.
     */
    int min = 0, max = 0, random = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_doctor);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        tv_HoanThanh = findViewById(R.id.tv_HoanThanh);
        tv_HoanThanh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FinishDoctor.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(this);

        // Same preference file name that Finish_Cooler uses, so both screens read and write one
        // shared store.
        sharedPreferences = getSharedPreferences("thanhitpro", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        tv_gio = findViewById(R.id.gio);
        tv_phut = findViewById(R.id.phut);
        tv_giay = findViewById(R.id.giay);
        tv_gio_des = findViewById(R.id.tv_gio_des);

        // Bands are checked from the top down: 80 and above, 70–79, 60–69, 50–59, 35–49, 20–34,
        // and everything below 20. The last band also covers a missing key, since getInt then
        // returns 0.
        if (sharedPreferences.getInt("MUCPINHIENTAI", 0) >= 80) {
            min = 8842;
            max = 9921;
            Random r = new Random();
            // nextInt(max - min + 1) + min is inclusive at both ends, here giving 8842 to 9921.
            random = r.nextInt((max - min) + 1) + min;

            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            // commit writes synchronously, so the value is stored before the screen continues.
            editor.commit();
            // Example: 8842 gives 8842 / 3600 = 2 hours; the remainder 8842 % 3600 = 1642 gives
            // 1642 / 60 = 27 minutes and 1642 % 60 = 22 seconds.
            int gio = random / 3600;
            int phut = random % 3600 / 60;
            int giay = random % 3600 % 60;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");

        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) < 80 && sharedPreferences.getInt("MUCPINHIENTAI", 0) >= 70) {
            min = 7694;
            max = 8710;
            Random r = new Random();
            random = r.nextInt((max - min) + 1) + min;
            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            editor.commit();
            int gio = random / 3600;
            int phut = random % 3600 / 60;
            int giay = random % 3600 % 60;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");

        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) < 70 && sharedPreferences.getInt("MUCPINHIENTAI", 0) >= 60) {
            min = 6511;
            max = 7912;
            Random r = new Random();
            random = r.nextInt((max - min) + 1) + min;
            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            editor.commit();
            int gio = random / 3600;
            int phut = random % 3600 / 60;
            int giay = random % 3600 % 60;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");

        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) < 60 && sharedPreferences.getInt("MUCPINHIENTAI", 0) >= 50) {
            min = 5918;
            max = 6837;
            Random r = new Random();
            random = r.nextInt((max - min) + 1) + min;
            Log.i("devtag", random + "");
            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            editor.commit();
            int gio = random / 3600;
            int phut = random % 3600 / 60;
            int giay = random % 3600 % 60;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) < 50 && sharedPreferences.getInt("MUCPINHIENTAI", 0) >= 35) {
            min = 4218;
            max = 5837;
            Random r = new Random();
            random = r.nextInt((max - min) + 1) + min;
            Log.i("devtag", random + "");
            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            editor.commit();
            int gio = random / 3600;
            int phut = random % 3600 / 60;
            int giay = random % 3600 % 60;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");
        } else if (sharedPreferences.getInt("MUCPINHIENTAI", 0) < 35 && sharedPreferences.getInt("MUCPINHIENTAI", 0) >= 20) {
            min = 3318;
            max = 4437;
            Random r = new Random();
            random = r.nextInt((max - min) + 1) + min;
            Log.i("devtag", random + "");
            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            editor.commit();
            int gio = random / 3600;
            int phut = random % 3600 / 60;
            int giay = random % 3600 % 60;
            tv_gio.setText(gio + "");
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");
        } else {
            // This band's maximum, 3037, is under 3600, so the hour would always be zero. The hour
            // views are hidden and the value is split only into minutes and seconds; for example,
            // 2418 gives 40 minutes and 18 seconds.
            min = 2418;
            max = 3037;
            Random r = new Random();
            random = r.nextInt((max - min) + 1) + min;
            Log.i("devtag", random + "");
            editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, random);
            editor.commit();
            int phut = random / 60;
            int giay = random % 60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText(phut + "");
            tv_giay.setText(giay + "");

        }
        // Written after every branch, so this flag is set whichever band was taken.
        editor.putString(BienChung.CHOPHEPTANGTHOIGIAN, "chophep");
        editor.commit();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                intent = new Intent(FinishDoctor.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_share:
                // Shares a plain-text message with the app name as subject through a system
                // chooser; this screen stays open behind it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.batterydoctor.fastcharging.batterycooler";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started explicitly before finishing, so the back key lands there rather
        // than on whatever screen launched this one.
        Intent intent = new Intent(FinishDoctor.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The ad view receives the destroy, pause and resume events so its loading and resources
        // follow the activity's lifecycle.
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
}
