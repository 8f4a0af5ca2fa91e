/*
 * Starts the alarm: a looping sound, a flashing light, repeated vibration and a foreground
 * notification that opens StopAlarm. The player and vibrator are static fields on MainActivity,
 * shared with the other classes that stop them. A null MainActivity.player is what allows a new
 * alarm to start.
 */
package com.syderen.batterydoctorpro;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

public class Antitheft extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // If a player already exists, onCreate does nothing further, not even startForeground.
        if (MainActivity.player == null) {
            MainActivity.player = MediaPlayer.create(this, R.raw.baotrom);
            MainActivity.player.setVolume(100, 100);
            MainActivity.player.setLooping(true);

            MainActivity.player.start();

            try {
                FlashUtil.flickerFlash();
            } catch (Exception e) {
                e.printStackTrace();
            }

            StopAlarm.isWarning = true;
            if (MainActivity.v == null) {
                MainActivity.v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Wait 0 ms, vibrate for 1000 ms, pause for 500 ms; repeat index 0 loops the whole
                // pattern until it is cancelled.
                long[] pattern = {0, 1000, 500};
                MainActivity.v.vibrate(pattern, 0);
            }

            Intent notificationIntent = new Intent(this, StopAlarm.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon_attention)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.click_disable)).setContentIntent(pendingIntent)
                    .build();
            // Running as a foreground service with this notification makes the system less likely
            // to stop the service while the alarm sounds.
            startForeground(BienChung.NOTIFICATION_BAOTROM, notification);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
