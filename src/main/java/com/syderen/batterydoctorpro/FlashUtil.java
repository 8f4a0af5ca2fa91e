package com.syderen.batterydoctorpro;

import android.hardware.Camera;

/**
 * Flickers the camera torch during the anti-theft alarm.
 */
public class FlashUtil {

    /**
     * Toggles the torch on a background thread until StopAlarm.isWarning is false, then turns it
     * off. The caller sets isWarning just after this call, so the first toggle comes before the
     * first check. Without a camera nothing happens.
     */
    public static void flickerFlash() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Camera camera = null;
                try {
                    camera = Camera.open();
                    if (camera == null) {
                        return;
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    boolean on = false;
                    do {
                        on = !on;
                        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        Thread.sleep(300);
                    } while (StopAlarm.isWarning);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }).start();
    }
}
