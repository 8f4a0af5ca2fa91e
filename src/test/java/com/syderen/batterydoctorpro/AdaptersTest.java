/*
 * Robolectric tests that drive the two list adapters through real views. Each test builds a list,
 * attaches it to a throwaway activity and lays it out through show so the rows exist. It then
 * reads the bound text, icons and click callbacks. The first test covers AdapterClean's binding,
 * click position and data replacement. The second checks that Adapter_App_Manager labels launcher
 * entries and sizes each one from the file at its sourceDir.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syderen.batterydoctorpro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cleanAdapterShowsItemsReportsClicksAndTakesNewData() {
        ColorDrawable icon = new ColorDrawable(Color.RED);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AdapterClean adapter = new AdapterClean(activity);
        list.setAdapter(adapter);
        // The expected size text comes from Formatter.formatShortFileSize itself, so the check
        // holds whatever units or separators the locale uses.
        adapter.setData(new ArrayList<>(Arrays.asList(new Item(icon, "Maps", 2048), new Item(icon, "Mail", 5_000_000))));
        show(list);
        // Index 1 is the second item because both rows fit in 800 pixels and no scrolling has
        // happened.
        View second = list.getChildAt(1);
        assertEquals("Mail", text(second, R.id.tv_name));
        assertEquals(Formatter.formatShortFileSize(activity, 5_000_000), text(second, R.id.tv_size));
        assertSame(icon, ((ImageView) second.findViewById(R.id.img_icon)).getDrawable());
        // The one-element array lets the lambda record the reported position. It stays -1 if the
        // click never reaches the listener.
        int[] clicked = {-1};
        adapter.setOnClickItem((view, position) -> clicked[0] = position);
        second.performClick();
        assertEquals(1, clicked[0]);

        // setData must replace the old rows, not add to them: after the new layout only one child,
        // Camera, remains.
        adapter.setData(new ArrayList<>(Arrays.asList(new Item(icon, "Camera", 10))));
        show(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Camera", text(list.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void appManagerAdapterShowsLaunchersWithTheirPackageSize() throws Exception {
        List<ResolveInfo> launchers = new ArrayList<>();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (String label : new String[]{"One", "Two"}) {
            // Each label gets a temporary file of known length, 3000 bytes for One and 7000 for
            // Two, and its path becomes sourceDir. The row's size text must then match that
            // length.
            File apk = File.createTempFile(label, ".apk");
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write(new byte[label.equals("One") ? 3000 : 7000]);
            }
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = label;
            info.activityInfo = new ActivityInfo();
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.packageName = "com.example." + label;
            info.activityInfo.applicationInfo.sourceDir = apk.getPath();
            launchers.add(info);
            apps.add(info.activityInfo.applicationInfo);
        }
        ListView list = new ListView(activity);
        // The two lists are paired by index: entry i of launchers and entry i of apps describe the
        // same app.
        list.setAdapter(new Adapter_App_Manager(activity, launchers, activity.getPackageManager(), apps));
        show(list);
        assertEquals(2, list.getChildCount());
        assertEquals("Two", text(list.getChildAt(1), R.id.tvAppLabel));
        assertEquals(Formatter.formatShortFileSize(activity, 7000), text(list.getChildAt(1), R.id.tv_size));
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.img)).getDrawable());
    }

    /**
     * Measuring and laying out at a fixed 480 by 800 makes the list create its rows immediately,
     * and the assertions then read those rows.
     */
    private void show(ViewGroup list) {
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
