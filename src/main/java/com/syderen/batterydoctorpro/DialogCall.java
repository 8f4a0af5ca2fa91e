/*
 * Shows a post-call summary screen for one phone number. onCreate copies the number, start time,
 * call state, duration and a display flag from the launching Intent's extras into fields, formats
 * the duration, looks up a contact name, and picks the title and icons from the state. The stored
 * savedNumber is then used by both actions: call() places a call, and Action_SMS() opens a message
 * composer. If CALL_PHONE is not yet granted, call() requests it and is retried from
 * onRequestPermissionsResult. Both actions and the cancel icon close the screen, and the banner ad
 * container is shown or hidden by the ad's load result.
 */
package com.syderen.batterydoctorpro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DialogCall extends Activity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions in call() and matched again in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private static int PERMISSIONS_REQ_CODE = 1068;
    LinearLayout ln_Call, ln_SMS;

    String savedNumber = "";
    String callStartTime = "";
    String CallState = "";
    String Check = "";
    String ten = "";
    TextView tv_Title, tv_TitleName, tv_TitleTime, tv_TotalTime;
    ImageView img_Call_State, img_State_Call;
    ImageView img_cancel;
    AdView adView;
    LinearLayout lnBanner;
    String total_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_call);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            savedNumber = extras.getString("savedNumber");
            callStartTime = extras.getString("callStartTime");
            CallState = extras.getString("CallState");
            Check = extras.getString("check");
            total_time = extras.getString("total_time");
            Log.i("CallLog", "DialogCall    +  " + total_time);
        }

        tv_TitleName = findViewById(R.id.tv_TitleName);
        tv_TitleTime = findViewById(R.id.tv_TitleTime);
        img_Call_State = findViewById(R.id.img_Call_State);
        tv_TotalTime = findViewById(R.id.tv_TotalTime);
        img_State_Call = findViewById(R.id.img_State_Call);

        ln_Call = findViewById(R.id.ln_Call);
        ln_Call.setOnClickListener(this);
        ln_SMS = findViewById(R.id.ln_SMS);
        ln_SMS.setOnClickListener(this);
        // Split the call duration (in seconds) into hours, minutes and seconds
        int time = Integer.parseInt(total_time);

        // Integer division splits the total. For 3725 seconds, hour = 3725 / 3600 = 1, minutes =
        // (3725 - 3600) / 60 = 2 and seconds = 3725 - 3600 - 120 = 5, shown as "1hour 2 minute and
        // 5 seconds".
        long hour = time / 3600;
        long minutes = (time - (3600L * hour)) / 60;
        long seconds = time - (3600L * hour) - (60L * minutes);

        // The nesting picks the shortest form: seconds only when hours and minutes are both zero,
        // minutes and seconds when only hours are zero, and all three otherwise. A zero total
        // still prints "0 s".
        if (hour == 0) {
            if (minutes == 0) {
                if (seconds == 0) {
                    // Check equal to "0" (case-insensitive) selects the the_total prefix string;
                    // any other value, including an empty one, selects tongthoigian.
                    if (Check.equalsIgnoreCase("0")) {
                        tv_TotalTime.setText(getResources().getString(R.string.the_total) + " " + 0 + " s");
                    } else {
                        tv_TotalTime.setText(getResources().getString(R.string.tongthoigian) + " " + 0 + " s");

                    }
                } else {
                    if (Check.equalsIgnoreCase("0")) {
                        tv_TotalTime.setText(getResources().getString(R.string.the_total) + " " + seconds + " s");
                    } else {
                        tv_TotalTime.setText(getResources().getString(R.string.tongthoigian) + " " + seconds + " s");
                    }
                }

            } else {
                if (Check.equalsIgnoreCase("0")) {
                    tv_TotalTime.setText(getResources().getString(R.string.the_total) + " " + minutes+" minute and "+seconds+" seconds");
                } else {
                    tv_TotalTime.setText(getResources().getString(R.string.tongthoigian) + " " + minutes+" minute and "+seconds+" seconds");
                }
            }
        } else {
            if (Check.equalsIgnoreCase("0")) {
                tv_TotalTime.setText(getResources().getString(R.string.the_total) + " " + hour+"hour "+minutes+" minute and "+seconds+" seconds");
            } else {
                tv_TotalTime.setText(getResources().getString(R.string.tongthoigian) + " " + hour+"hour "+minutes+" minute and "+seconds+" seconds");

            }
        }

        tv_TitleTime.setText(callStartTime);

        // getContactName returns null when no contact matches, and the raw number is then shown in
        // its place.
        ten = getContactName(getApplicationContext(), savedNumber);
        if (ten == null) {
            tv_TitleName.setText(savedNumber);

        } else {
            tv_TitleName.setText(ten);
        }

        tv_Title = findViewById(R.id.tv_Title);
        // Only the values "1", "2" and "3" change the title and both icons; any other state leaves
        // whatever the layout defines.
        if (CallState.equalsIgnoreCase("1")) {
            tv_Title.setText(getResources().getString(R.string.miss_call));
            img_State_Call.setImageResource(R.mipmap.acb_phone_call_jerect);
            img_Call_State.setImageResource(R.mipmap.acb_alert_miss_call_image);
        } else if (CallState.equalsIgnoreCase("2")) {
            img_State_Call.setImageResource(R.mipmap.acb_phone_call_answer);
            img_Call_State.setImageResource(R.mipmap.acb_phone_alert_outgoing_image);
            tv_Title.setText(getResources().getString(R.string.Incoming));
        } else if (CallState.equalsIgnoreCase("3")) {
            img_Call_State.setImageResource(R.mipmap.acb_phone_alert_outgoing_image);
            img_State_Call.setImageResource(R.mipmap.acb_phone_call_answer);
            tv_Title.setText(getResources().getString(R.string.outgoing));
        }

        img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(this);

        lnBanner = findViewById(R.id.lnBanner);
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Only load success and failure matter here. The banner container becomes visible once an
        // ad loads and is removed from the layout if loading fails; the other callbacks do
        // nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                lnBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                lnBanner.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Routes the three clickable views. The cancel icon just closes the screen, while the call
        // and SMS rows run their action, and each action also finishes the activity.
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.ln_Call:
                call();
                break;
            case R.id.ln_SMS:
                Action_SMS();

            default:
                break;
        }
    }


    /**
     * Queries the contacts provider's phone lookup table and returns the display name from the
     * first matching row, or null when the cursor is null or empty. Uri.encode escapes characters
     * such as '+' or '#' so the number stays one path segment of the filter URI.
     */
    public static String getContactName(Context context, String number) {
        String name = null;

        // define the columns the query returns
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME};

        // encode the phone number and build the filter URI
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            // The cursor is closed on both the found and not-found paths before the name is
            // returned.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return name;
    }


    public void Action_SMS() {

        // ACTION_SENDTO with an smsto: URI targets messaging apps for this number, and the empty
        // sms_body extra opens the composer with no text.
        Uri uri = Uri.parse("smsto:" + savedNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", "");
        startActivity(it);
        finish();

    }

    public void call() {
        // Without CALL_PHONE granted, this only requests the permission and returns. The call is
        // placed later from onRequestPermissionsResult, which calls this method again once the
        // user grants it.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQ_CODE);

        } else {
            // ACTION_CALL dials at once instead of opening the dialer, which is why the permission
            // check must come first.
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + savedNumber)));
            finish();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are ignored. An empty grantResults array, as when the request is
        // interrupted, counts as a denial and only logs.
        if (requestCode == PERMISSIONS_REQ_CODE) {

            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                call();
                finish();
            } else {
                Log.d("TAG", "Call Permission Not Granted");
            }
        }
    }
}
