/*
 * Settings screen that shows seven on/off options as image checkboxes, plus a row for changing a
 * password, all stored in one private SharedPreferences file. onCreateView loads a banner ad,
 * makes this fragment the click listener for every row, and draws each checkbox from its stored
 * value. onClick then flips the stored value with a synchronous commit and redraws the image to
 * match, and turning some options off also cancels the matching notification. The BAOTROM row has
 * gates: on API 23 and later it first needs five runtime permissions, then a stored password,
 * before its flag can toggle.
 */
package com.syderen.batterydoctorpro;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECEIVE_SMS;

/**
 * One listener serves every row, so onClick must tell the rows apart by view id, and each id below
 * must be a case there to have any effect.
 */
public class Fragment_Settings extends Fragment implements View.OnClickListener {
    InterstitialAd mInterstitialAd;
    /**
     * Both are set in onCreateView; the single editor is reused for every write in onClick and in
     * the password dialog.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    //checkbox
    ImageView cb_canhbaokhipinday;
    /**
     * These ImageViews act as checkboxes: the drawable, checked1 or uncheck, is their only state,
     * and it is always set from preferences rather than read back.
     */
    ImageView cb_baotrom;
    ImageView cb_nen;
    ImageView cb_chophephienthithoigiansac;
    ImageView cb_hienthithoigianpin;
    ImageView cb_canhbaonhietdo;
    ImageView cb_tudongtatwifi;

    //layout
    LinearLayout ln_canhbaokhipinday;
    /**
     * Rows, not the images, are the click targets, so a tap anywhere on a row reaches onClick.
     */
    LinearLayout ln_baotrom;
    LinearLayout nen;
    LinearLayout ln_chophephienthithoigiansac;
    LinearLayout ln_hienthithoigianpin;
    LinearLayout ln_canhbaonhietdo;
    LinearLayout ln_tudongtatwifi;
    LinearLayout doimk;
    //EditText
    EditText edt_newpass;
    EditText edt_old_pass;

    private AdView mAdView;
    /**
     * Used only to cancel notifications by id when an option is switched off.
     */
    private NotificationManager notificationManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings,container,false);

        //ads
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //getview
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every key read or written in this class lives in this one file, opened in private mode.
        sharedPreferences = getActivity().getSharedPreferences("thanhitpro",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // Each checkbox image is paired with the row that toggles it; the nen row breaks the ln_
        // naming but is wired the same way.
        cb_canhbaokhipinday = view.findViewById(R.id.cb_canhbaokhipinday);
        ln_canhbaokhipinday = view.findViewById(R.id.ln_canhbaokhipinday);
        ln_canhbaokhipinday.setOnClickListener(this);



        cb_baotrom = view.findViewById(R.id.cb_baotrom);
        ln_baotrom = view.findViewById(R.id.ln_baotrom);
        ln_baotrom.setOnClickListener(this);

        cb_nen = view.findViewById(R.id.cb_nen);
        nen = view.findViewById(R.id.nen);
        nen.setOnClickListener(this);

        cb_chophephienthithoigiansac = view.findViewById(R.id.cb_chophephienthithoigiansac);
        ln_chophephienthithoigiansac = view.findViewById(R.id.ln_chophephienthithoigiansac);
        ln_chophephienthithoigiansac.setOnClickListener(this);

        cb_hienthithoigianpin = view.findViewById(R.id.cb_hienthithoigianpin);
        ln_hienthithoigianpin = view.findViewById(R.id.ln_hienthithoigianpin);
        ln_hienthithoigianpin.setOnClickListener(this);


        cb_canhbaonhietdo = view.findViewById(R.id.cb_canhbaonhietdo);
        ln_canhbaonhietdo = view.findViewById(R.id.ln_canhbaonhietdo);
        ln_canhbaonhietdo.setOnClickListener(this);

        cb_tudongtatwifi = view.findViewById(R.id.cb_tudongtatwifi);
        ln_tudongtatwifi = view.findViewById(R.id.ln_tudongtatwifi);
        ln_tudongtatwifi.setOnClickListener(this);




        //Check
        if (sharedPreferences.getBoolean("BAOPINDAY",false) == true)
        {
            // Each getBoolean default here matches the one used for the same key in onClick. For
            // example, BAOPINDAY defaults to false, so on a fresh install this shows uncheck and
            // the first tap writes true. If the two defaults differed, the first tap would write
            // the value already shown.
            cb_canhbaokhipinday.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_canhbaokhipinday.setImageResource(R.drawable.uncheck);
        }

        if (sharedPreferences.getBoolean("BAOTROM",false) == true)
        {
            cb_baotrom.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_baotrom.setImageResource(R.drawable.uncheck);
        }
        if (sharedPreferences.getBoolean("CHOPHEPHIENTHITHOIGIANSAC",true) == true)
        {
            cb_chophephienthithoigiansac.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_chophephienthithoigiansac.setImageResource(R.drawable.uncheck);
        }
        // A missing key and an empty string both read as on; any other stored string shows
        // unchecked.
        if (sharedPreferences.getString("NOTI_ENABLE","").equalsIgnoreCase(""))
        {
            cb_canhbaonhietdo.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_canhbaonhietdo.setImageResource(R.drawable.uncheck);
        }

        if (sharedPreferences.getBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN",true) == true)
        {
            cb_hienthithoigianpin.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_hienthithoigianpin.setImageResource(R.drawable.uncheck);
        }
        if (sharedPreferences.getBoolean("SETTING_BAT_TAT_WIFI",false) == true)
        {
            cb_tudongtatwifi.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_tudongtatwifi.setImageResource(R.drawable.uncheck);
        }

        // Shown only once a non-empty PASSWORD_BAOTROM exists. The check runs only when the view
        // is created, so a password set later appears only after the view is rebuilt.
        doimk = view.findViewById(R.id.doimk);
        doimk.setOnClickListener(this);
        //Kiem tra mk bao trom
        if (sharedPreferences.getString("PASSWORD_BAOTROM","").equalsIgnoreCase(""))
        {
            doimk.setVisibility(View.GONE);
        }
        else
        {
            doimk.setVisibility(View.VISIBLE);
        }

        if (sharedPreferences.getBoolean("BACKGROUND_DEFAUL",true) == true)
        {
            // BACKGROUND_DEFAUL defaults to true, the same as in onClick, so a fresh install shows
            // this checked.
            cb_nen.setImageResource(R.drawable.checked1);
        }
        else
        {
            cb_nen.setImageResource(R.drawable.uncheck);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Shows the interstitial only after it reports loaded; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each toggle case reads the current value with the same default as onCreateView, writes
        // the opposite value, commits, and then swaps the image. Because commit is synchronous,
        // the stored value is in place before the image changes.
        switch (view.getId())
        {
            // cai dat background
            case R.id.nen:
                // Trace on a fresh install: the key is absent, so getBoolean returns true, false
                // is written, and the image becomes uncheck.
                if (sharedPreferences.getBoolean("BACKGROUND_DEFAUL",true) == true)
                {
                    editor.putBoolean("BACKGROUND_DEFAUL",false);
                    editor.commit();
                    cb_nen.setImageResource(R.drawable.uncheck);
                }
                else
                {
                    editor.putBoolean("BACKGROUND_DEFAUL",true);
                    editor.commit();
                    cb_nen.setImageResource(R.drawable.checked1);
                }
                break;

            //Cho phep Thong tin Bao Sac
            case R.id.ln_chophephienthithoigiansac:
                if (sharedPreferences.getBoolean("CHOPHEPHIENTHITHOIGIANSAC",true) ==true)
                {
                    editor.putBoolean("CHOPHEPHIENTHITHOIGIANSAC",false);
                    editor.commit();
                    cb_chophephienthithoigiansac.setImageResource(R.drawable.uncheck);
                    // Cancelling is wrapped so that a failure is only logged; the flag has already
                    // been committed as false by then.
                    try {
                        notificationManager.cancel(BienChung.NOTIFICATION_SACNHANH_FASTCHARGER);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Turning the option back on only stores true; nothing here posts the
                    // notification again.
                    editor.putBoolean("CHOPHEPHIENTHITHOIGIANSAC",true);
                    editor.commit();
                    cb_chophephienthithoigiansac.setImageResource(R.drawable.checked1);
                }
                break;
            //Cho phep hien thi thoi gian pin
            case R.id.ln_hienthithoigianpin:
                if (sharedPreferences.getBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN",true) ==true)
                {
                    editor.putBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN",false);
                    editor.commit();
                    cb_hienthithoigianpin.setImageResource(R.drawable.uncheck);
                    try {
                        // Uses the pin-info notification id, which is separate from the one
                        // cancelled in the previous case.
                        notificationManager.cancel(BienChung.NOTIFICATION_THONGTINPIN);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    editor.putBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN",true);
                    editor.commit();
                    cb_hienthithoigianpin.setImageResource(R.drawable.checked1);
                }
                break;
            //Cho phep canh bao nhiet do
            case R.id.ln_canhbaonhietdo:

                // This option is kept as a string under NOTI_ENABLE rather than a boolean. An empty
                // string means warnings on, which is how BatteryUse reads it.
                if (sharedPreferences.getString("NOTI_ENABLE","").equalsIgnoreCase(""))
                {
                    // Any non-empty value counts as off, so this write is what disables the
                    // warnings and the empty-string write below re-enables them.
                    editor.putString("NOTI_ENABLE","khongchophep");
                    editor.commit();
                    cb_canhbaonhietdo.setImageResource(R.drawable.uncheck);

                }
                else
                {
                    editor.putString("NOTI_ENABLE","");
                    editor.commit();
                    cb_canhbaonhietdo.setImageResource(R.drawable.checked1);

                }
                break;
                //Cho phep hien thi bao khi pin day
            case R.id.ln_canhbaokhipinday:
                if (sharedPreferences.getBoolean("BAOPINDAY",false) == true)
                {
                    editor.putBoolean("BAOPINDAY",false);
                    editor.commit();
                    cb_canhbaokhipinday.setImageResource(R.drawable.uncheck);
                    try {
                        // Same pattern as the other cancels: the flag is stored first, then the
                        // notification is removed, and any error is logged.
                        notificationManager.cancel(BienChung.NOTIFICATION_BAOPINDAY);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    editor.putBoolean("BAOPINDAY",true);
                    editor.commit();
                    cb_canhbaokhipinday.setImageResource(R.drawable.checked1);
                }
                break;
            //Tu dong tat wifi
            case R.id.ln_tudongtatwifi:

                // Only the flag is stored here; this class does not touch Wi-Fi itself.
                if (sharedPreferences.getBoolean("SETTING_BAT_TAT_WIFI",false) == true)
                {
                    editor.putBoolean("SETTING_BAT_TAT_WIFI",false);
                    editor.commit();
                    cb_tudongtatwifi.setImageResource(R.drawable.uncheck);
                }
                else
                {
                    editor.putBoolean("SETTING_BAT_TAT_WIFI",true);
                    editor.commit();
                    cb_tudongtatwifi.setImageResource(R.drawable.checked1);
                }
                break;
                //Bao lop khi co nguoi tu y truy cap
            case R.id.ln_baotrom:
                // LOLLIPOP_MR1 is API 22, so the permission gate applies from API 23 on; older
                // versions go straight to the password step.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                    // When every permission is granted, this branch is empty and control falls
                    // through to the password check below.
                    if(checkPermission())
                    {


                    }
                    else
                    {

                        // The break leaves the whole switch, so this tap neither sets up a
                        // password nor toggles BAOTROM; the row has to be tapped again once the
                        // permissions are granted.
                        Intent i = new Intent(getContext(),QuyenTruyCap.class);
                        startActivity(i);
                        break;


                    }
                }

                // Without a stored password, the tap opens SettupPassword and finishes the host
                // activity, and BAOTROM stays unchanged.
                if (sharedPreferences.getString("PASSWORD_BAOTROM","").equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(),
                            SettupPassword.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // The toggle is reached only when a non-empty password is already stored.
                    if (sharedPreferences.getBoolean("BAOTROM", false) == true) {
                        editor.putBoolean("BAOTROM", false);
                        editor.commit();
                        cb_baotrom.setImageResource(R.drawable.uncheck);
                    } else {
                        editor.putBoolean("BAOTROM", true);
                        editor.commit();
                        cb_baotrom.setImageResource(R.drawable.checked1);
                    }

                }



                break;
            case R.id.doimk:
                // This row is only visible when a password exists, as set in onCreateView.
                Dialog_ChangePass();
                break;
        }
    }

    /**
     * Returns true only when all five permissions are granted; any single one missing gives false.
     */
    private boolean checkPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(getContext(),
                ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(getContext(),
                CAMERA);
        int contactsPermission = ContextCompat.checkSelfPermission(getContext(),
                READ_CONTACTS);

        int smsPermission = ContextCompat.checkSelfPermission(getContext(),
                RECEIVE_SMS);

        int phoneStatePermission = ContextCompat.checkSelfPermission(getContext(),
                READ_PHONE_STATE);


        return locationPermission == PackageManager.PERMISSION_GRANTED &&
                cameraPermission == PackageManager.PERMISSION_GRANTED&&
                contactsPermission== PackageManager.PERMISSION_GRANTED&&
                smsPermission== PackageManager.PERMISSION_GRANTED&&
                phoneStatePermission== PackageManager.PERMISSION_GRANTED
                ;
    }

    /**
     * Builds a fresh dialog from dialog_changepass on every call and rebinds the two EditText
     * fields to it.
     */
    public void Dialog_ChangePass() {
        View alertLayout = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_changepass, null);
        edt_newpass = alertLayout.findViewById(R.id.edt_newpass);
        edt_old_pass = alertLayout.findViewById(R.id.edt_old_pass);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.change_pass));


        alert.setView(alertLayout);

        // Back presses and outside touches don't dismiss it, so the only ways out are the two
        // buttons.
        alert.setCancelable(false);
        alert.setIcon(R.drawable.warring);
        alert.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    // Left empty: the button still closes the dialog, and nothing is saved.
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

        alert.setPositiveButton(getResources().getString(R.string.apply),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields must be non-empty, and the old entry must match the stored
                        // password ignoring case. For example, a stored "Abc1" accepts "abc1".
                        // Because the old entry must be non-empty, it can never match an absent
                        // password. Any mismatch closes the dialog without saving and without a
                        // message.
                        if (!(edt_old_pass.getText().toString().equalsIgnoreCase(""))&& !(edt_newpass.getText().toString().equalsIgnoreCase(""))) {
                            if (edt_old_pass
                                    .getText()
                                    .toString()
                                    .equalsIgnoreCase(
                                            sharedPreferences.getString("PASSWORD_BAOTROM",""))) {
                                // Change to newpass
                                editor.putString("PASSWORD_BAOTROM",edt_newpass
                                        .getText().toString());
                                // The new text is stored exactly as typed, with no second entry to
                                // confirm it.
                                editor.commit();
                            }
                        }
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // mAdView is assigned only in onCreateView, so these ad lifecycle calls check for null
        // first.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            // The ad is paused before super.onPause, while onResume resumes it after
            // super.onResume.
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
