/*
 * Checks the call and SMS receivers end to end. Phone-state broadcasts stop the BatteryUse service
 * during a call, start it again when the call ends and open a DialogCall summary; an incoming SMS
 * opens DialogSMS. Call log and contact lookups are answered by Rows, a content provider
 * registered under the system authority that returns fixed rows. The outgoing-call test calls a
 * fresh CallReceiverDialog for each broadcast through deliver, while the other tests broadcast
 * through TestSupport.send. The shadow application's started-service, stopped-service and
 * started-activity queues are each read from the front, as summary expects.
 */
package com.syderen.batterydoctorpro;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static com.syderen.batterydoctorpro.TestSupport.send;
import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void missedCallSummaryStopsTheServiceWhileRingingAndOffersCallBack() {
        // No call log answers, so the lookup fails.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Listing BatteryUse as running lets the ringing broadcast stop it; the stop then appears
        // on the shadow's stopped-service queue.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BatteryUse.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        phone(TelephonyManager.EXTRA_STATE_RINGING, "0123");
        assertEquals(BatteryUse.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The running list is emptied before the call ends, matching the stop just checked.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        Activity summary = idle();
        assertEquals(app.getString(R.string.miss_call), text(summary, R.id.tv_Title));
        assertEquals("0123", text(summary, R.id.tv_TitleName));
        assertEquals(DateTimeUtils.getCurTime(), text(summary, R.id.tv_TitleTime));
        // With no call log rows, the total duration reads 0 s.
        assertEquals(app.getString(R.string.the_total) + " 0 s", text(summary, R.id.tv_TotalTime));

        summary.findViewById(R.id.ln_Call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(summary).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so this replays the user granting
        // CALL_PHONE to the summary.
        summary.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the number from the ringing broadcast, and the summary closes.
        assertEquals("tel:0123", call.getDataString());
        assertTrue(summary.isFinishing());
    }

    @Test
    public void answeredCallSummaryShowsHowLongItLasted() {
        phone(TelephonyManager.EXTRA_STATE_RINGING, "0123");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "0123");
        // start_time is static and is moved 65 seconds back, so the summary reports 65 s as 1
        // minute and 5 seconds.
        CallReceiverDialog.start_time -= 65;
        Activity summary = idle();
        assertEquals(app.getString(R.string.Incoming), text(summary, R.id.tv_Title));
        assertEquals(app.getString(R.string.tongthoigian) + " 1 minute and 5 seconds", text(summary, R.id.tv_TotalTime));

        summary.findViewById(R.id.ln_SMS).performClick();
        // The SMS button opens an smsto: URI for the same number and closes the summary.
        assertEquals("smsto:0123", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(summary.isFinishing());
    }

    @Test
    public void outgoingCallSummaryAddsUpTheWeeksCallsWithThatNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        long now = System.currentTimeMillis();
        // Rows returns all three rows for any query, so the choice is the receiver's: the outgoing
        // 30 and incoming 45 add to 75 s, shown as 1 minute and 15 seconds. The +84456 row counts
        // together with 0456, and the 0999 missed row is left out.
        provide(CallLog.AUTHORITY, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                new Object[]{"0456", CallLog.Calls.OUTGOING_TYPE, now, "30"},
                new Object[]{"+84456", CallLog.Calls.INCOMING_TYPE, now, "45"},
                new Object[]{"0999", CallLog.Calls.MISSED_TYPE, now, "100"});
        // The dialed number comes from NEW_OUTGOING_CALL; the state broadcasts after it carry no
        // number.
        deliver(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "0456"));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        Activity summary = summary();
        assertEquals(app.getString(R.string.outgoing), text(summary, R.id.tv_Title));
        assertEquals(app.getString(R.string.the_total) + " 1 minute and 15 seconds", text(summary, R.id.tv_TotalTime));
        summary.findViewById(R.id.img_cancel).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void receivedSmsOpensAPopupWithTheSenderAndText() {
        // Every contacts lookup answers "Alice", so the sender is shown by that name.
        provide(ContactsContract.AUTHORITY, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, new Object[]{"Alice"});
        // SMS-DELIVER from 0123456789, 7-bit text "Hello"
        byte[] pdu = hex("00040A81103254769800006221710100000005C8329BFD06");
        // The PDU goes in a "pdus" extra as an array of byte arrays, the form the SMS_RECEIVED
        // broadcast carries.
        send(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogSMS.class.getName(), popup.getComponent().getClassName());
        Activity sms = Robolectric.buildActivity(DialogSMS.class, popup).setup().get();
        assertEquals("Alice", text(sms, R.id.tv_sender));
        assertEquals("Hello", text(sms, R.id.tv_message));
        sms.findViewById(R.id.img_cancel).performClick();
        assertTrue(sms.isFinishing());
    }

    /** The system's call log or contacts, answering every query with the given rows. */
    public static class Rows extends ContentProvider {
        /**
         * Set by provide after create and read on every query; each row must have as many values
         * as there are columns, or MatrixCursor.addRow throws.
         */
        String[] columns;
        Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * create(authority) registers the provider under that authority, so resolver queries for the
     * system call log or contacts reach it; the columns and rows are set before any query can run.
     */
    private static void provide(String authority, String[] columns, Object[]... rows) {
        Rows provider = Robolectric.buildContentProvider(Rows.class).create(authority).get();
        provider.columns = columns;
        provider.rows = rows;
    }

    /**
     * Builds a PHONE_STATE broadcast; a null number still adds the extra, with a null value.
     */
    private static Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private static void phone(String state, String number) {
        send(phoneState(state, number));
    }

    /**
     * Delivers as Android does to a manifest receiver, to a new instance each time (Robolectric
     * keeps one, and the receiver sums its call log list again on every broadcast).
     */
    private static void deliver(Intent intent) {
        new CallReceiverDialog().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    /** Ends the call and opens the summary it starts. */
    private Activity idle() {
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        return summary();
    }

    /** Opens the call summary; the service has been started again. */
    private Activity summary() {
        // Each check takes the next entry from its own queue, so a leftover service or activity
        // start from earlier in the test would fail it.
        assertEquals(BatteryUse.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent summary = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogCall.class.getName(), summary.getComponent().getClassName());
        return Robolectric.buildActivity(DialogCall.class, summary).setup().get();
    }

    private static byte[] hex(String text) {
        // Each byte comes from two hex digits, and the parsed value is cast down, so "FF" gives
        // 255 and then -1; an odd trailing digit is dropped.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
