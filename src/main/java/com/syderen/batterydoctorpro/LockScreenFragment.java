/*
 * Builds the lock page each time onCreateView runs. The time and date are set once from a single
 * reading of the clock. The battery percentage comes from the sticky ACTION_BATTERY_CHANGED
 * intent. newInstance returns a new fragment with no arguments.
 */
package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The lock page: current time, date and battery level.
 */
public class LockScreenFragment extends Fragment {

    public static LockScreenFragment newInstance() {
        return new LockScreenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_screen, container, false);
        long now = System.currentTimeMillis();
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateTimeUtils.convertLongToStringWithFormat(now, "HH:mm"));
        ((TextView) view.findViewById(R.id.tv_date)).setText(DateTimeUtils.convertLongToStringWithFormatddMMyyy(now));
        // The battery broadcast is sticky, so registering no receiver returns the latest state.
        Intent battery = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The sticky intent can be null when no battery state has been broadcast. In that case the
        // level text stays as the layout sets it.
        if (battery != null) {
            // Integer percentage that multiplies before it divides: level 37 of scale 50 gives
            // 37*100/50 = 74. A missing level falls back to 0 and shows 0%, and a missing scale
            // counts as 100.
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            ((TextView) view.findViewById(R.id.tv_level)).setText(level + "%");
        }
        return view;
    }
}
