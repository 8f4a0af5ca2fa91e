package com.syderen.batterydoctorpro;

import android.app.KeyguardManager;
import android.content.Context;

public class DeviceUtils {

    /** True while the keyguard is showing and locked. */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
