/*
 * Wakes the device: it dismisses the keyguard and turns the screen on when created. It then
 * finishes as soon as its window focus changes, so it never stays on screen.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        finish();

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
