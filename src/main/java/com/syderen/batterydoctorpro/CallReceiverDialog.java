/*
 * Handles four kinds of broadcast in one receiver: outgoing calls, phone state changes, the
 * charger being unplugged, and any other broadcast with extras, which is read as an incoming SMS.
 * Phone state changes pass through onCallStateChanged. It stops the BatteryUse service while a
 * call rings or is active, restarts it when the phone goes idle, and then opens DialogCall with a
 * summary of the call that just ended. Call state, number, start time and the start and end stamps
 * are static, so they carry from one broadcast to the next; totalDuration and listCall belong to
 * the receiver instance. getCalldetails fills totalDuration from the call log before each state
 * change is handled.
 */
package com.syderen.batterydoctorpro;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CallReceiverDialog extends BroadcastReceiver {

    /**
     * Seconds since the epoch, set at OFFHOOK and at IDLE; their difference is the length of an
     * answered incoming call.
     */
    static long start_time, end_time;
    /**
     * Starts as IDLE, so an IDLE broadcast that arrives before any other state is ignored by the
     * check in onCallStateChanged.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static boolean isIncoming;
    private static String savedNumber;
    private static String callStartTime = "";
    /**
     * Rebuilt in each state case and used both to stop and to start BatteryUse.
     */
    Intent batteryUseIntent;
    NotificationManager notificationManager;
    private ArrayList<CallLogModel> listCall = new ArrayList<CallLogModel>();
    /**
     * Sum of call-log durations in seconds for savedNumber; it is sent to DialogCall for
     * unanswered and outgoing calls.
     */
    int totalDuration = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The outgoing-call broadcast only records the dialled number, which the state changes
            // that follow then use.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                // Outgoing call
                savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");

            } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                String phoneState = intent.getExtras().getString(
                        TelephonyManager.EXTRA_STATE);
                String phoneNumber = intent.getExtras().getString(
                        TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Stays CALL_STATE_IDLE for any unrecognised state string.
                int state = TelephonyManager.CALL_STATE_IDLE;
                // Mapping the extra's strings to TelephonyManager's int constants lets
                // onCallStateChanged compare the result with lastState.
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    state = TelephonyManager.CALL_STATE_IDLE;
                    // getCalldetails adds to totalDuration. If it throws, totalDuration is 0, as
                    // without the call-log permission.
                    try {
                        // This runs before onCallStateChanged below, so it looks up the number
                        // saved by an earlier broadcast, not phoneNumber from this one.
                        getCalldetails(savedNumber, context);

                    } catch (Exception e) {
                        e.printStackTrace();
                        totalDuration = 0;
                    }


                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    // Taken here, before the check in onCallStateChanged, so a repeated OFFHOOK
                    // broadcast still moves the start stamp.
                    start_time = System.currentTimeMillis() / 1000;
                    state = TelephonyManager.CALL_STATE_OFFHOOK;

                    try {

                        getCalldetails(savedNumber, context);
                    } catch (Exception e) {

                        e.printStackTrace();
                        totalDuration = 0;
                    }
                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    state = TelephonyManager.CALL_STATE_RINGING;

                    try {

                        getCalldetails(savedNumber, context);
                    } catch (Exception e) {

                        e.printStackTrace();
                        totalDuration = 0;
                    }

                }
                onCallStateChanged(context, state, phoneNumber);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {

                // The alarm is silenced only when Antitheft isn't running, so unplugging while it
                // runs leaves the alarm going.
                if (!isMyServiceRunning(Antitheft.class, context)) {
                    try {
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(BienChung.NOTIFICATION_BAOPINDAY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A player that exists but isn't playing is left as it is and stays non-null.
                    if (MainActivity.player != null) {
                        if (MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = null;
                        }

                    }
                    if (MainActivity.v != null) {
                        MainActivity.v.cancel();
                        MainActivity.v = null;
                    }

                }


            } else {
                // Any other action is treated as SMS, including actions without SMS extras; a
                // bundle without "pdus" throws at pdusObj.length and is logged below.
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    try {
                        //---retrieve the SMS message received---
                        Object[] pdusObj = (Object[]) bundle.get("pdus");
                        for (int i = 0; i < pdusObj.length; i++) {
                            // Each PDU opens its own DialogSMS, so a message sent in several parts
                            // opens one dialog per part.
                            SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                            String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                            String message = currentMessage.getDisplayMessageBody();

                            Intent newIntent = new Intent(context, DialogSMS.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            newIntent.putExtra("senderNum", phoneNumber);
                            newIntent.putExtra("message", message);
                            context.startActivity(newIntent);


                        } // end for loop
                    } catch (Exception e) {
                        Log.e("SmsReceiver", "Exception smsReceiver" + e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when state differs from the last state handled, and stores the new state at the
     * end. The IDLE case tells three kinds of call ending apart using lastState and isIncoming.
     */
    public void onCallStateChanged(final Context context, int state, String number) {


        if (lastState == state) {
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                batteryUseIntent = new Intent(context, BatteryUse.class);


                // BatteryUse is stopped only if it is found running, by class name, through
                // isMyServiceRunning.
                if (isMyServiceRunning(BatteryUse.class, context)) {


                    context.stopService(batteryUseIntent);
                }

                isIncoming = true;
                callStartTime = DateTimeUtils.getCurTime();
                savedNumber = number;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                batteryUseIntent = new Intent(context, BatteryUse.class);

                if (isMyServiceRunning(BatteryUse.class, context)) {

                    context.stopService(batteryUseIntent);
                }

                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) { //Ringing

                    isIncoming = false;
                    callStartTime = DateTimeUtils.getCurTime();

                }


                break;
            case TelephonyManager.CALL_STATE_IDLE:
                end_time = System.currentTimeMillis() / 1000;
                batteryUseIntent = new Intent(context, BatteryUse.class);
                if (!isMyServiceRunning(BatteryUse.class, context)) {
                    context.startService(batteryUseIntent);
                }

                // Going from RINGING straight to IDLE means the call ended without being answered;
                // CallState "1" carries totalDuration from the call log.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {


                    Intent newIntent = new Intent(context, DialogCall.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("savedNumber", savedNumber);
                    newIntent.putExtra("CallState", "1");
                    newIntent.putExtra("callStartTime", callStartTime);
                    newIntent.putExtra("total_time", "" + totalDuration);
                    newIntent.putExtra("check", "0");
                    context.startActivity(newIntent);

                } else if (isIncoming) {
                    batteryUseIntent = new Intent(context, BatteryUse.class);
                    if (!isMyServiceRunning(BatteryUse.class, context)) {
                        context.startService(batteryUseIntent);
                    }
                    // For example, OFFHOOK at 1000 and IDLE at 1065 seconds give a total_time of
                    // 65, which is sent as a string.
                    long total_time = end_time - start_time;


                    Intent newIntent = new Intent(context, DialogCall.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("savedNumber", savedNumber);
                    newIntent.putExtra("CallState", "2");
                    newIntent.putExtra("callStartTime", callStartTime);
                    newIntent.putExtra("total_time", "" + total_time);
                    newIntent.putExtra("check", "1");
                    context.startActivity(newIntent);

                } else {
                    batteryUseIntent = new Intent(context, BatteryUse.class);
                    if (!isMyServiceRunning(BatteryUse.class, context)) {
                        context.startService(batteryUseIntent);
                    }
                    Intent newIntent = new Intent(context, DialogCall.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("savedNumber", savedNumber);
                    newIntent.putExtra("CallState", "3");
                    newIntent.putExtra("callStartTime", callStartTime);
                    newIntent.putExtra("total_time", "" + totalDuration);
                    newIntent.putExtra("check", "0");
                    context.startActivity(newIntent);

                }


                break;
        }
        // The early return skips this line, so lastState changes only on a real transition.
        lastState = state;
    }

    /**
     * Scans every running service for a matching class name; passing Integer.MAX_VALUE means no
     * entry is left out of the list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the durations of calls from the last seven days whose number matches numberStr and adds
     * the sum to totalDuration; without READ_CALL_LOG it leaves totalDuration unchanged.
     */
    public void getCalldetails(String numberStr, Context context) {

        // The window runs from seven days ago to now, in epoch milliseconds, and the two ends are
        // passed as the BETWEEN arguments.
        String toDate = String.valueOf(Calendar.getInstance().getTimeInMillis());

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.add(Calendar.DAY_OF_YEAR, -7);
        String fromDate = String.valueOf(toCalendar.getTimeInMillis());

        StringBuffer stringBuffer = new StringBuffer();
        String strOrder = CallLog.Calls.DATE + " DESC";

        String[] whereValue = {fromDate, toDate};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            // calls of the last seven days, newest first
            Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    null,
                    CallLog.Calls.DATE + " BETWEEN ? AND ?", whereValue, strOrder);


            // Column indexes are looked up once and reused for every row.
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

            stringBuffer.append("Call Log :");


            while (managedCursor.moveToNext()) {
                String phNumber = managedCursor.getString(number);
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "dd-MMM-yyyy HH:mm");
                String dateString = formatter.format(new Date(Long
                        .parseLong(callDate)));
                String callDuration = managedCursor.getString(duration);
                String dir = null;

                // A call type other than outgoing, incoming or missed leaves dir null, which
                // appears as "null" in the text.
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "OUTGOING";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "INCOMMING";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        dir = "MISSED CALL";
                        break;

                }

                // Every row is kept, whether it matches or not; the filtering happens after the
                // cursor is closed.
                CallLogModel callLog = new CallLogModel(phNumber, callDuration);
                listCall.add(callLog);


                stringBuffer.append("\nPhone Number:--- " + phNumber + "\nCall Type:--- "
                        + dir + "\nCall Date:---" + dateString + "\nCall Duration:---"
                        + callDuration);
                stringBuffer.append("\n--------------------------");

            }
            // Closed before the matching loop, which reads only the values already copied into
            // listCall.
            managedCursor.close();
            for (int i = 0; i < listCall.size(); i++) {

                // A logged number matches either as it is or with "+84" replaced by "0", so
                // "+84901" in the log matches a saved "0901"; a null numberStr never matches.
                // Durations are in seconds and are parsed as int.
                if (listCall.get(i).getNumber().equals(numberStr) || listCall.get(i).getNumber().replace("+84", "0").equals(numberStr))
                    totalDuration += Integer.parseInt(listCall.get(i).getDuration());
            }

        }


    }

}
