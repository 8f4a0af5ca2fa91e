/*
 * Shows the live battery level, temperature, voltage and charge source on one screen, with an
 * estimate of the time left to full charge, and uses the charging state to decide whether the
 * start button opens the fast-charge screen. A receiver registered in onCreateView gets
 * battery-changed broadcasts. It computes the percentage into mCurrentPower, fills the labels,
 * then calls setStatus and chargingMethod. While charging, setStatus records the state in
 * BatteryStatus and calls capnhatgio, which scales a stored total charge time down by that
 * percentage, and tinhgio shows the result as hours and minutes. onClick reads BatteryStatus and
 * the "SACNHANH" preference, which discharge and full charge clear and a click while charging
 * sets. The receiver must be unregistered in onDestroyView on the same activity that registered
 * it.
 */
package com.syderen.batterydoctorpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.skyfishjy.library.RippleBackground;

import java.text.DecimalFormat;

public class Fragment_FastCharger extends Fragment implements View.OnClickListener {
    ImageView img_start_fastcharger;
    private TextView tv_BatteryLv, tv_Lion, textVol, tv_AC, tv_gio, tv_phut, tv_start, tvTimeleft, tvGood, template;
    Typeface type;
    private BatteryBroadcastReceiver batteryBroadcastReceiver;
    /**
     * Created once in onCreateView and shared by setStatus and onClick. Each write is followed by
     * commit, which saves synchronously, so the flag is already stored when the next broadcast or
     * click reads it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Last percentage computed by the receiver, 0 until the first broadcast arrives. The receiver
     * sets it before calling setStatus, so capnhatgio always sees the value from the same
     * broadcast.
     */
    private int mCurrentPower;
    ProgressBar pb_battery;
    RippleBackground rippleBackground;
    /**
     * Assigned in onCreateView. The lifecycle methods below test it for null before pausing,
     * resuming or destroying it.
     */
    private AdView mAdView;
    /**
     * Container around the ad, whose visibility is chosen once in onCreateView from the network
     * state at that moment.
     */
    LinearLayout lnBanner;
    /**
     * Holds "", "dangsac", "khongcamsac" or "pinday", and only setStatus changes it. It stays ""
     * until a broadcast reports charging, discharging or full.
     */
    String BatteryStatus = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fastcharger, container, false);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is sent even when no network exists. In that case only the surrounding
        // banner is hidden further down.
        mAdView.loadAd(adRequest);
        // One typeface is loaded from the assets and applied to five labels: template, tvTimeleft,
        // textVol, tvGood and tv_Lion. The remaining labels keep the font from the layout.
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Tabitha.ttf");
        rippleBackground = view.findViewById(R.id.content);
        pb_battery = view.findViewById(R.id.pb_battery);
        // Private preferences file. It holds "SACNHANH", which this class both reads and writes.
        // It also holds "TONG_GIO_SAC", "PHONE_COOLER_COOL_DOWN" and "PHONE_COOLER_RANDOM", which
        // are only read here, so the code falls back to the given defaults when they are missing.
        sharedPreferences = getActivity().getSharedPreferences("thanhitpro", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        template = view.findViewById(R.id.template);
        template.setTypeface(type);
        tvTimeleft = view.findViewById(R.id.tvTimeleft);
        tvTimeleft.setTypeface(type);
        textVol = view.findViewById(R.id.textVol);
        textVol.setTypeface(type);
        tvGood = view.findViewById(R.id.tvGood);
        tvGood.setTypeface(type);
        tv_Lion = view.findViewById(R.id.tv_Lion);
        tv_Lion.setTypeface(type);
        tv_AC = view.findViewById(R.id.tv_AC);
        tv_BatteryLv = view.findViewById(R.id.tv_BatteryLv);
        tv_start = view.findViewById(R.id.tv_start);
        tv_gio = view.findViewById(R.id.tv_gio);
        tv_phut = view.findViewById(R.id.tv_phut);
        img_start_fastcharger = view.findViewById(R.id.img_start_fastcharger);
        img_start_fastcharger.setOnClickListener(this);
        lnBanner = view.findViewById(R.id.lnBanner);
        // The receiver is created and registered only after every view it writes to has been
        // looked up, because onReceive touches them directly. ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so registering delivers the current battery state at once and the labels fill
        // without waiting for a change.
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        //đăng kí BroadcastReceiver
        getActivity().registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The default of true means that on a first run, with no stored flag, the button reads
        // "start". A stored false shows "stop" until a broadcast or click rewrites the label.
        if (sharedPreferences.getBoolean("SACNHANH", true) == true) {
            tv_start.setText(getString(R.string.start));
        } else {
            tv_start.setText(getString(R.string.stop));
        }
        // Checked only when the view is built. A network gained or lost later does not change the
        // banner until the view is created again.
        if (isNetworkAvailable(getActivity()) == true) {
            lnBanner.setVisibility(View.VISIBLE);
        } else {
            lnBanner.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the ripple each time the fragment becomes visible, so it runs again after
        // returning from another screen.
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void onClick(View view) {
        // The action depends on the last status seen and, while charging, on the "SACNHANH" flag.
        // When the flag is set, the first branch leaves this screen. When it is clear, the click
        // only sets the flag, so a second click while still charging opens the fast-charge screen.
        if (BatteryStatus.equalsIgnoreCase("dangsac") == true) {
            if (sharedPreferences.getBoolean("SACNHANH", true)) {
                Intent intent = new Intent(getActivity(), SacPinDuocCam_Activity.class);
                startActivity(intent);
                // Finishing the host activity removes this screen from the back stack, so pressing
                // back on the new screen does not land here.
                getActivity().finish();
            } else {
                // Sets the flag again after a discharge or a full charge has cleared it. The label
                // goes back to "start" so it matches the next click, which opens the fast-charge
                // screen.
                editor.putBoolean("SACNHANH", true);
                editor.commit();
                tv_start.setText(getString(R.string.start));
                Toast.makeText(getActivity(), getString(R.string.tatsacnhanh), Toast.LENGTH_SHORT).show();
            }
        } else if (BatteryStatus.equalsIgnoreCase("khongcamsac") == true) {
            // Shown whenever the last reported status was discharging.
            Toast.makeText(getActivity(), getString(R.string.khongcamsac), Toast.LENGTH_SHORT).show();
        } else {
            // Reached for "pinday" and also for the empty initial value. The full-battery message
            // therefore also appears if no broadcast has reported charging, discharging or full
            // yet.
            Toast.makeText(getActivity(), getString(R.string.pinday), Toast.LENGTH_SHORT).show();
        }
    }


    //set status charging
    public void setStatus(int status) {
        // Unknown and not charging leave BatteryStatus at its previous value.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
            // While charging, the remaining-time labels are refreshed on every broadcast. They
            // keep their last values once the status leaves charging.
            case BatteryManager.BATTERY_STATUS_CHARGING:
                BatteryStatus = "dangsac";
                // Uses the percentage the receiver stored just before calling setStatus. For
                // example, a broadcast at 40 percent updates the time labels for 40 percent.
                capnhatgio(mCurrentPower);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                // Unplugging resets the label and clears the flag. After plugging back in, the
                // first click only sets the flag again instead of opening the fast-charge screen.
                tv_start.setText(getString(R.string.start));
                editor.putBoolean("SACNHANH", false);
                editor.commit();
                BatteryStatus = "khongcamsac";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                // A full battery clears the flag but leaves the button label and the time labels
                // as they were.
                editor.putBoolean("SACNHANH", false);
                editor.commit();
                BatteryStatus = "pinday";
                break;
        }
    }

    /**
     * Splits a number of seconds into whole hours and minutes and shows them. Hours get a literal
     * "0" prefix: 7560 s gives 2 h 6 min, shown as "02" and "6". Ten hours or more show three
     * digits, for example "012". Minutes are not padded.
     */
    void tinhgio(int tongthoigion) {
        // Integer division drops leftover seconds. For example, 7590 s gives 2 h and 1590 s, and
        // 1590 / 60 gives 26 min with 30 s discarded.
        int gio = tongthoigion / 3600;
        int phut = (tongthoigion % 3600) / 60;
        tv_gio.setText("0" + String.valueOf(gio));
        tv_phut.setText(String.valueOf(phut));
    }

    /**
     * Unplugged (0) and any value other than AC or USB, such as wireless, leave the label with
     * its previous text.
     */
    public void chargingMethod(int plugged) {
        // The received value is compared with the BatteryManager plug constants.
        switch (plugged) {
            case 0:
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                tv_AC.setText("AC");
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                tv_AC.setText("USB");
                break;
        }
    }

    /**
     * An inner, non-static class, so onReceive can reach the fragment's views, preferences and
     * mCurrentPower. A receiver registered without a handler runs on the main thread, which is why
     * it can write to the views directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to ACTION_BATTERY_CHANGED. The check keeps any
            // other intent passed in from changing the labels.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The defaults cover missing extras. A missing level gives 0, and a missing scale
                // gives 100, so the division below yields 0 percent instead of failing.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);//dung luong pin hien tai
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);//dung luong tong
                int vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);//mV
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // Multiplying before dividing keeps whole-percent precision. For example, level 57
                // with scale 100 gives 57, and level 570 with scale 1000 also gives 57. Fractions
                // are truncated, not rounded.
                mCurrentPower = (level * 100) / scale;
                pb_battery.setProgress(mCurrentPower);
                tv_BatteryLv.setText(mCurrentPower + "%");
                // The pattern "0.0" gives exactly one decimal and at least one integer digit, so
                // 0.05 prints as "0.0" or "0.1" depending on rounding, never as ".1".
                DecimalFormat df = new DecimalFormat("0.0");
                //để khi có cooldown thì phải trù nhiệt độ ngẫu nhiên đó đi
                if (sharedPreferences.getString("PHONE_COOLER_COOL_DOWN", "").equalsIgnoreCase("") == true) {
                    template.setText(df.format(0.1 * temp) + "\u2103");
                } else {
                    // When the cooldown key holds any non-empty string, the stored random amount
                    // is subtracted before scaling, so it is also in tenths of a degree. For
                    // example, 315 minus 20 shows "29.5℃". A missing random value subtracts 0.
                    template.setText(df.format(0.1 * (temp - sharedPreferences.getInt("PHONE_COOLER_RANDOM", 0))) + "\u2103");
                }
                // Voltage arrives in millivolts. For example, 4215 mV becomes 4.215 and prints as
                // "4.2V" with one decimal.
                textVol.setText(df.format(vol * 0.001) + "V");
                // Runs after mCurrentPower and the labels are updated, so the charging branch of
                // setStatus computes the remaining time from this broadcast's percentage.
                setStatus(status);
                chargingMethod(plugged);
            }
        }
    }


    /**
     * Takes a battery percentage and shows the remaining charge time. Each case k from 1 to 99
     * takes the stored total in seconds times (100 − k) / 100. Case 0 uses the full total, case
     * 100 shows zero, and any value outside 0..100 leaves the labels unchanged. The default total
     * is 12600 s. For example, at 40 percent, 12600 × 60 / 100 = 7560 s, which tinhgio shows as
     * "02" h and "6" min.
     */
    void capnhatgio(int phantrampin) {
        switch (phantrampin) {
            case 0:
                // At 0 percent the whole stored total is shown. The default of 12600 s is 3 h 30
                // min, shown as "03" and "30".
                int time100 = sharedPreferences.getInt("TONG_GIO_SAC", 12600);
                tinhgio(time100);
                break;
            case 1:
                // At 1 percent: 12600 × 99 / 100 = 12474 s, which is 3 h and 1674 s, shown as "03"
                // h and "27" min.
                int time99 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 99 / 100;
                tinhgio(time99);
                break;
            case 2:
                int time98 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 98 / 100;
                tinhgio(time98);
                break;
            case 3:
                int time97 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 97 / 100;
                tinhgio(time97);
                break;
            case 4:
                int time96 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 96 / 100;
                tinhgio(time96);
                break;
            case 5:
                int time95 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 95 / 100;
                tinhgio(time95);
                break;
            case 6:
                int time94 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 94 / 100;
                tinhgio(time94);
                break;
            case 7:
                int time93 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 93 / 100;
                tinhgio(time93);
                break;
            case 8:
                int time92 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 92 / 100;
                tinhgio(time92);
                break;
            case 9:
                int time91 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 91 / 100;
                tinhgio(time91);
                break;
            case 10:
                int time90 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 90 / 100;
                tinhgio(time90);
                break;
            case 11:
                int time89 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 89 / 100;
                tinhgio(time89);
                break;
            case 12:
                int time88 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 88 / 100;
                tinhgio(time88);
                break;
            case 13:
                int time87 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 87 / 100;
                tinhgio(time87);
                break;
            case 14:
                int time86 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 86 / 100;
                tinhgio(time86);
                break;
            case 15:
                int time85 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 85 / 100;
                tinhgio(time85);
                break;
            case 16:
                int time84 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 84 / 100;
                tinhgio(time84);
                break;
            case 17:
                int time83 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 83 / 100;
                tinhgio(time83);
                break;
            case 18:
                int time82 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 82 / 100;
                tinhgio(time82);
                break;
            case 19:
                int time81 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 81 / 100;
                tinhgio(time81);
                break;
            case 20:
                int time80 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 80 / 100;
                tinhgio(time80);
                break;
            case 21:
                int time79 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 79 / 100;
                tinhgio(time79);
                break;
            case 22:
                int time78 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 78 / 100;
                tinhgio(time78);
                break;
            case 23:
                int time77 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 77 / 100;
                tinhgio(time77);
                break;
            case 24:
                int time76 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 76 / 100;
                tinhgio(time76);
                break;
            case 25:
                int time75 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 75 / 100;
                tinhgio(time75);
                break;
            case 26:
                int time74 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 74 / 100;
                tinhgio(time74);
                break;
            case 27:
                int time73 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 73 / 100;
                tinhgio(time73);
                break;
            case 28:
                int time72 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 72 / 100;
                tinhgio(time72);
                break;
            case 29:
                int time71 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 71 / 100;
                tinhgio(time71);
                break;
            case 30:
                int time70 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 70 / 100;
                tinhgio(time70);
                break;
            case 31:
                int time69 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 69 / 100;
                tinhgio(time69);
                break;
            case 32:
                int time68 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 68 / 100;
                tinhgio(time68);
                break;
            case 33:
                int time67 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 67 / 100;
                tinhgio(time67);
                break;
            case 34:
                int time66 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 66 / 100;
                tinhgio(time66);
                break;
            case 35:
                int time65 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 65 / 100;
                tinhgio(time65);
                break;
            case 36:
                int time64 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 64 / 100;
                tinhgio(time64);
                break;
            case 37:
                int time63 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 63 / 100;
                tinhgio(time63);
                break;
            case 38:
                int time62 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 62 / 100;
                tinhgio(time62);
                break;
            case 39:
                int time61 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 61 / 100;
                tinhgio(time61);
                break;
            case 40:
                int time60 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 60 / 100;
                tinhgio(time60);
                break;
            case 41:
                int time59 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 59 / 100;
                tinhgio(time59);
                break;
            case 42:
                int time58 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 58 / 100;
                tinhgio(time58);
                break;
            case 43:
                int time57 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 57 / 100;
                tinhgio(time57);
                break;
            case 44:
                int time56 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 56 / 100;
                tinhgio(time56);
                break;
            case 45:
                int time55 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 55 / 100;
                tinhgio(time55);
                break;
            case 46:
                int time54 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 54 / 100;
                tinhgio(time54);
                break;
            case 47:
                int time53 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 53 / 100;
                tinhgio(time53);
                break;
            case 48:
                int time52 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 52 / 100;
                tinhgio(time52);
                break;
            case 49:
                int time51 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 51 / 100;
                tinhgio(time51);
                break;
            case 50:
                // At 50 percent the default total halves to 6300 s, which is 1 h 45 min, shown as
                // "01" and "45".
                int time50 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 50 / 100;
                tinhgio(time50);
                break;
            case 51:
                int time49 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 49 / 100;
                tinhgio(time49);
                break;
            case 52:
                int time48 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 48 / 100;
                tinhgio(time48);
                break;
            case 53:
                int time47 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 47 / 100;
                tinhgio(time47);
                break;
            case 54:
                int time46 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 46 / 100;
                tinhgio(time46);
                break;
            case 55:
                int time45 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 45 / 100;
                tinhgio(time45);
                break;
            case 56:
                int time44 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 44 / 100;
                tinhgio(time44);
                break;
            case 57:
                int time43 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 43 / 100;
                tinhgio(time43);
                break;
            case 58:
                int time42 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 42 / 100;
                tinhgio(time42);
                break;
            case 59:
                int time41 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 41 / 100;
                tinhgio(time41);
                break;
            case 60:
                int time40 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 40 / 100;
                tinhgio(time40);
                break;
            case 61:
                int time39 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 39 / 100;
                tinhgio(time39);
                break;
            case 62:
                int time38 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 38 / 100;
                tinhgio(time38);
                break;
            case 63:
                int time37 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 37 / 100;
                tinhgio(time37);
                break;
            case 64:
                int time36 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 36 / 100;
                tinhgio(time36);
                break;
            case 65:
                int time35 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 35 / 100;
                tinhgio(time35);
                break;
            case 66:
                int time34 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 34 / 100;
                tinhgio(time34);
                break;
            case 67:
                int time33 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 33 / 100;
                tinhgio(time33);
                break;
            case 68:
                int time32 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 32 / 100;
                tinhgio(time32);
                break;
            case 69:
                int time31 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 31 / 100;
                tinhgio(time31);
                break;
            case 70:
                int time30 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 30 / 100;
                tinhgio(time30);
                break;
            case 71:
                int time29 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 29 / 100;
                tinhgio(time29);
                break;
            case 72:
                int time28 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 28 / 100;
                tinhgio(time28);
                break;
            case 73:
                int time27 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 27 / 100;
                tinhgio(time27);
                break;
            case 74:
                int time26 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 26 / 100;
                tinhgio(time26);
                break;
            case 75:
                int time25 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 25 / 100;
                tinhgio(time25);
                break;
            case 76:
                int time24 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 24 / 100;
                tinhgio(time24);
                break;
            case 77:
                int time23 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 23 / 100;
                tinhgio(time23);
                break;
            case 78:
                int time22 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 22 / 100;
                tinhgio(time22);
                break;
            case 79:
                int time21 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 21 / 100;
                tinhgio(time21);
                break;
            case 80:
                int time20 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 20 / 100;
                tinhgio(time20);
                break;
            case 81:
                int time19 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 19 / 100;
                tinhgio(time19);
                break;
            case 82:
                int time18 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 18 / 100;
                tinhgio(time18);
                break;
            case 83:
                int time17 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 17 / 100;
                tinhgio(time17);
                break;
            case 84:
                int time16 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 16 / 100;
                tinhgio(time16);
                break;
            case 85:
                int time15 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 15 / 100;
                tinhgio(time15);
                break;
            case 86:
                int time14 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 14 / 100;
                tinhgio(time14);
                break;
            case 87:
                int time13 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 13 / 100;
                tinhgio(time13);
                break;
            case 88:
                int time12 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 12 / 100;
                tinhgio(time12);
                break;
            case 89:
                int time11 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 11 / 100;
                tinhgio(time11);
                break;
            case 90:
                int time10 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 10 / 100;
                tinhgio(time10);
                break;
            case 91:
                int time9 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 9 / 100;
                tinhgio(time9);
                break;
            case 92:
                int time8 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 8 / 100;
                tinhgio(time8);
                break;
            case 93:
                int time7 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 7 / 100;
                tinhgio(time7);
                break;
            case 94:
                int time6 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 6 / 100;
                tinhgio(time6);
                break;
            case 95:
                int time5 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 5 / 100;
                tinhgio(time5);
                break;
            case 96:
                int time4 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 4 / 100;
                tinhgio(time4);
                break;
            case 97:
                int time3 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 3 / 100;
                tinhgio(time3);
                break;
            case 98:
                int time2 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 2 / 100;
                tinhgio(time2);
                break;
            case 99:
                // At 99 percent the default gives 126 s, which is 0 h 2 min, shown as "00" and
                // "2".
                int time1 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 1 / 100;
                tinhgio(time1);
                break;
            case 100:
                // A full charge skips the stored total and shows "00" hours and "0" minutes.
                tinhgio(0);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // This unregisters the receiver that onCreateView registered on the same activity. Without
        // it, the activity would keep delivering broadcasts to views that are gone, and each new
        // view would add another receiver.
        getActivity().unregisterReceiver(batteryBroadcastReceiver);
        // The ad view belongs to the view being torn down, so it is destroyed here. A new one is
        // loaded when onCreateView runs again.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            // Pauses the ad while the fragment is not in the foreground. onResume below resumes
            // it.
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            // Resumes the ad after super.onResume, mirroring the pause in onPause.
            mAdView.resume();
        }
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether that
     * network is actually connected. onCreateView uses it once to decide whether the ad banner is
     * shown.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
