/*
 * Reacts to the charger being plugged in and unplugged. Plugging in always opens
 * SacPinDuocCam_Activity. Unplugging starts the Antitheft service and StopAlarm only when the
 * SETTING_BAOTROM preference is true, and it defaults to false.
 */
package com.syderen.batterydoctorpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AntitheftAlarm extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(BienChung.MyPREFERENCES, Context.MODE_PRIVATE);

        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {


            Intent i = new Intent(context, SacPinDuocCam_Activity.class);
            // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
            // removes whatever was already in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()) && sharedPreferences.getBoolean(BienChung.SETTING_BAOTROM, false)) {


            Intent intentservice = new Intent(context, Antitheft.class);
            context.startService(intentservice);


            Intent i = new Intent(context, StopAlarm.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);


        }
    }


}
