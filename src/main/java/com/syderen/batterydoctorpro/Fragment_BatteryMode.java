/*
 * Shows four battery-saving profiles and a link to a store listing, and applies the chosen profile
 * to device settings. onCreateView must run first: it loads the "batteryprefs" preferences, the
 * Wi-Fi and audio managers and the four check images, and every dialog listener relies on them.
 * Each profile dialog's Apply button changes Wi-Fi, brightness, screen timeout, ringer, sync and
 * Bluetooth in a fixed order. It then saves the profile number 1 to 4 under "CHE_DO_TIET_KIEM" and
 * marks only that profile's image as checked.
 */
package com.syderen.batterydoctorpro;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Fragment_BatteryMode extends Fragment {

    private WifiManager wifiManager = null;
    AudioManager audiomanager;
    private int num =0;


    LinearLayout lnGeneral,lnSleepMode,lnProlongMode,lnRecommend,lnFlashLed;

    View view;
    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which is why OnBluetooth and
     * OffBluetooth check for null before touching the adapter.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


    /**
     * Both are assigned in onCreateView, so showing a profile dialog before the view exists would
     * hit null here when Apply is pressed.
     */
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor editor;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    ImageView imgGeneral,imgSleep,imgProlong,imgRecom;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_mode,container,false);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        sharedPreferences =  getActivity().getSharedPreferences("batteryprefs",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The managers come from the application context, so they are not bound to the hosting
        // activity's lifetime.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        audiomanager=( AudioManager)getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


        imgGeneral = view.findViewById(R.id.imgGeneral);
        // The stored value is 0 when no profile has been saved, so no image is switched and all
        // four keep the drawable set in the layout; a stored 3, for example, changes only
        // imgProlong.
        if(sharedPreferences.getInt("CHE_DO_TIET_KIEM",0) == 1)
        imgGeneral.setImageResource(R.drawable.checked1);

        imgSleep = view.findViewById(R.id.imgSleep);
        if(sharedPreferences.getInt("CHE_DO_TIET_KIEM",0) == 2)
            imgSleep.setImageResource(R.drawable.checked1);
        imgProlong = view.findViewById(R.id.imgProlong);
        if(sharedPreferences.getInt("CHE_DO_TIET_KIEM",0) == 3)
            imgProlong.setImageResource(R.drawable.checked1);
        imgRecom = view.findViewById(R.id.imgRecom);
        if(sharedPreferences.getInt("CHE_DO_TIET_KIEM",0) == 4)
            imgRecom.setImageResource(R.drawable.checked1);


        lnGeneral = view.findViewById(R.id.lnGeneral);
        lnGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayGeneralModeDialog();
            }
        });

        lnSleepMode = view.findViewById(R.id.lnSleepMode);
        lnSleepMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaySleepModeDialog();
            }
        });

        lnProlongMode = view.findViewById(R.id.lnProlongMode);
        lnProlongMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayProlongModeDialog();
            }
        });

        lnRecommend = view.findViewById(R.id.lnRecommend);
        lnRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayRecommendedModeDialog();
            }
        });

        lnFlashLed = view.findViewById(R.id.lnFlashLed);
        lnFlashLed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Click_Flash();
            }
        });

        return view;
    }

    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    ImageView btn_back, img_share;
    AdView adView;
    /**
     * ACTION_VIEW with an https URI lets the system pick a browser or store app; if none can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    void Click_Flash(){
        String url = "https://play.google.com/store/apps/details?id=com.example.flashlight";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }



    //Ham chinh do sang man hinh
    void applyBrightness(int brightness) {
        // dừng chế dộ độ sáng tự động
        BrightnessTools.stopAutoBrightness(getActivity());
        // set lại độ sáng cho màn hình
        BrightnessTools.setBrightness(getActivity(), brightness);
        // lưu giá trị độ sáng
        BrightnessTools.saveBrightness(getActivity().getContentResolver(), brightness);

    }

    //Ham tat Auto - Sync
    void OffSync() {
        // Reading the current flag first means the global sync setting is written only when it
        // actually needs to change.
        boolean isEnabled = ContentResolver.getMasterSyncAutomatically();
        if (isEnabled) {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    //ham mo Bluetooth
    void  OnBluetooth(){
        // Enabling only when currently disabled avoids a redundant request while the radio is
        // already on.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
            bluetoothAdapter.enable();

    }
    //ham tat bluetooth
    void  OffBluetooth(){
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
            bluetoothAdapter.disable();

    }

    //ham mo Auto_Sync
    void OnSync() {
        boolean isEnabled = ContentResolver.getMasterSyncAutomatically();
        if (!isEnabled) {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }

    //Ham khoa thoi gian bat sang man hinh
    private void lockScreenTimeout(int timeoutMillis){
        // From Android 6.0 (M), writing system settings needs the user-granted WRITE_SETTINGS
        // permission. Without it, the timeout is not written and the user is sent to the grant
        // screen for this package, so the profile must be applied again afterwards to take effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(Settings.System.canWrite(getActivity())){
                Settings.System.putInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);

            }
            else{
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
                // NEW_TASK lets the settings screen open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        else {

            // Below M the manifest permission is enough, so the value is written directly; for
            // example, 60000 ms gives a one-minute screen timeout.
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
        }
    }

    //Ham Tat Wifi
    void OffWifi() {
        // getWifiState can also report ENABLING, DISABLING or UNKNOWN; only the exact ENABLED
        // state triggers a change, so a radio that is mid-transition is left alone.
        int status = wifiManager.getWifiState();
        if (status == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);
        }
    }

    //Ham Mo Wifi
    void OnWifi() {
        int status = wifiManager.getWifiState();
        // Mirrors OffWifi: Wi-Fi is turned on only from the fully DISABLED state, not while it is
        // already turning off.
        if (status == WifiManager.WIFI_STATE_DISABLED) {
            wifiManager.setWifiEnabled(true);
        }
    }

    //Ham Mo Ring Tone
    void OnRingtone() {
        // Ringer mode normal restores sound for calls and notifications; the General, Sleep and
        // Recommended profiles use it.
        audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    //Ham Tat Ring Tone
    void OffRingtone() {
        // Vibrate turns the ringer off without the Do Not Disturb access that silent needs.
        audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }


    //Che do tiet kiem 1
    public void displayGeneralModeDialog() {

        // The layout is inflated with a null parent because the AlertDialog provides its own
        // container for a custom view.
        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog1, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getString(R.string.general_mode));

        alert.setView(alertLayout);

        // Back presses and taps outside do not dismiss the dialog, so the user has to choose
        // Cancel or Apply.
        alert.setCancelable(false);

        // The listener is empty because AlertDialog dismisses itself after any button click, so
        // Cancel simply closes the dialog without changing anything.
        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // General profile: Wi-Fi on, brightness 50, 60 s timeout, ringer normal, sync off,
                // Bluetooth off, saved as 1.
                OnWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    applyBrightness(50) ;
                }
                else{
                    // If write permission is missing, this opens the grant screen and skips
                    // brightness. lockScreenTimeout then checks again and opens the same screen a
                    // second time, while the rest of the steps still run.
                    if(!Settings.System.canWrite(getActivity())){
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        // The grant screen's result comes back to this fragment with request code
                        // 2.
                        startActivityForResult(intent,2);

                    }
                    else
                        applyBrightness(50) ;

                }
                lockScreenTimeout(60000);
                OnRingtone();
                OffSync();
                OffBluetooth();

                // The profile number is saved even when the brightness or timeout writes were
                // skipped for lack of permission. commit writes synchronously, so the value is
                // stored before the images update.
                editor.putInt("CHE_DO_TIET_KIEM",1);
                editor.commit();
                // All four images are reset on each Apply, so exactly one profile shows as checked
                // afterwards.
                imgGeneral.setImageResource(R.drawable.checked1);
                imgProlong.setImageResource(R.drawable.uncheck);
                imgRecom.setImageResource(R.drawable.uncheck);
                imgSleep.setImageResource(R.drawable.uncheck);
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }



    //Che do tiet kiem 2
    public void displaySleepModeDialog() {

        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog2, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getString(R.string.sleep_mode));

        alert.setView(alertLayout);

        alert.setCancelable(false);

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Sleep profile: Wi-Fi off, brightness 20, 30 s timeout, Bluetooth off, sync off,
                // ringer normal, saved as 2.
                OffWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    applyBrightness(20) ;
                }
                else{
                    // Same permission handling as the General dialog: brightness is applied only
                    // when write access is already granted.
                    if(!Settings.System.canWrite(getActivity())){
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent,2);
                    }
                    else
                        applyBrightness(20) ;
                }

                lockScreenTimeout(30000);
                OffBluetooth();
                OffSync();
                OnRingtone();

                // Value 2 is what onCreateView checks to mark imgSleep on the next launch.
                editor.putInt("CHE_DO_TIET_KIEM",2);
                editor.commit();
                imgSleep.setImageResource(R.drawable.checked1);
                imgGeneral.setImageResource(R.drawable.uncheck);
                imgProlong.setImageResource(R.drawable.uncheck);
                imgRecom.setImageResource(R.drawable.uncheck);

            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    //Che do tiet kiem 3
    public void displayProlongModeDialog() {

        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog3, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getString(R.string.prolong_mode));

        alert.setView(alertLayout);

        alert.setCancelable(false);

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Prolong profile: Wi-Fi off, brightness 10, 15 s timeout, Bluetooth off, sync
                // off, ringer set to vibrate, saved as 3. It is the only profile that silences the
                // ringer.
                OffWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    applyBrightness(10) ;
                }
                else{
                    if(!Settings.System.canWrite(getActivity())){
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent,2);

                    }
                    else
                        applyBrightness(10) ;

                }
                // 15000 ms is the shortest timeout of the four profiles, compared with 60000,
                // 30000 and 45000 for the others.
                lockScreenTimeout(15000);
                OffBluetooth();
                OffSync();
                OffRingtone();

                // Value 3 is what onCreateView checks to mark imgProlong.
                editor.putInt("CHE_DO_TIET_KIEM",3);
                editor.commit();
                imgProlong.setImageResource(R.drawable.checked1);
                imgSleep.setImageResource(R.drawable.uncheck);
                imgGeneral.setImageResource(R.drawable.uncheck);
                imgRecom.setImageResource(R.drawable.uncheck);
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    //Che do tiet kiem 4
    public void displayRecommendedModeDialog() {

        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog4, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getString(R.string.recomend_using));

        alert.setView(alertLayout);

        alert.setCancelable(false);

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Recommended profile: Wi-Fi on, brightness 40, 45 s timeout, ringer normal, sync
                // on, Bluetooth off, saved as 4. It is the only profile that turns sync on.
                OnWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    applyBrightness(40) ;
                }
                else{
                    // Brightness 40 is written only if write permission is already granted;
                    // otherwise the grant screen opens and brightness stays unchanged.
                    if(!Settings.System.canWrite(getActivity())){
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent,2);
                    }
                    else
                        applyBrightness(40) ;
                }
                lockScreenTimeout(45000);
                OnRingtone();
                // OnSync writes the global auto-sync flag only when it is currently off.
                OnSync();
                OffBluetooth();

                // Value 4 is what onCreateView checks to mark imgRecom.
                editor.putInt("CHE_DO_TIET_KIEM",4);
                editor.commit();
                imgRecom.setImageResource(R.drawable.checked1);
                imgProlong.setImageResource(R.drawable.uncheck);
                imgSleep.setImageResource(R.drawable.uncheck);
                imgGeneral.setImageResource(R.drawable.uncheck);
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }



}
