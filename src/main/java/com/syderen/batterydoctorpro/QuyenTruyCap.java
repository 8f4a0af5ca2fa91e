/*
 * Requests PERMISSIONS with request code 1 as soon as the screen is created, and again on each
 * press of the allow button. The result callback finishes the screen only when no entry in
 * grantResults is a denial. Any single refusal leaves the screen open for another try.
 */
package com.syderen.batterydoctorpro;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks for the five permissions that the anti-theft and full-alarm toggles check, and closes once
 * all are granted.
 */
public class QuyenTruyCap extends AppCompatActivity {
    /**
     * This field has package visibility so AntitheftTest can compare the requested array with it.
     * The order of the entries is part of that comparison.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyen_truy_cap);
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(QuyenTruyCap.this, PERMISSIONS, 1);
            }
        });
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked here. An empty grantResults passes this loop untouched
        // and also finishes the screen.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        finish();
    }
}
