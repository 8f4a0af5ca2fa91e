/*
 * Backs a ListView of installed apps, showing each app's launcher icon, its label and the size of
 * its installed package file. The two lists passed in are read at the same position: resInfo
 * supplies the icon and label and sets the row count, and applicationInfo supplies the package
 * path. Both lists must therefore name the same apps in the same order. Rows are recycled through
 * a ViewHolder stored as the view's tag.
 */
package com.syderen.batterydoctorpro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class Adapter_App_Manager extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<ResolveInfo> resInfo;

    private List<ApplicationInfo> applicationInfo;

    private PackageManager mPackageManager;

    private ResolveInfo res;

    private Context context;

    public Adapter_App_Manager(Context context, List<ResolveInfo> resInfo, PackageManager packageManager, List<ApplicationInfo> applicationInfo) {
        this.context = context;
        this.resInfo = resInfo;
        this.applicationInfo = applicationInfo;
        this.mPackageManager = packageManager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return resInfo.size();
    }

    /**
     * Returns the position itself, not the ResolveInfo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tvAppLabel, tv_size;
        ImageView appIcon;

        public ViewHolder(View view) {
            appIcon = view.findViewById(R.id.img);
            tvAppLabel = view.findViewById(R.id.tvAppLabel);
            tv_size = view.findViewById(R.id.tv_size);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;
        // A recycled view that has no tag is inflated afresh, because the holder is read from the
        // tag below.
        if (convertView == null || convertView.getTag() == null) {
            vi = inflater.inflate(R.layout.item_app_manager, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Kept in a field, so it refers to whichever row was bound last.
        res = resInfo.get(position);
        holder.appIcon.setImageDrawable(res.loadIcon(mPackageManager));
        holder.tvAppLabel.setText(res.loadLabel(mPackageManager)
                .toString());

        try {
            // file.length() gives the size in bytes of the package file at sourceDir, or 0 if the
            // file can't be read. If applicationInfo is shorter than resInfo, the lookup throws
            // here and control goes to the catch.
            File file = new File(applicationInfo.get(position).sourceDir);
            final long size = file.length(); //returns the size in Byte
            Log.d("AppManagerLog", "Size: " + size + " Byte\n");
            holder.tv_size.setText(Formatter.formatShortFileSize(context, size));

        } catch (Exception e1) {
            // the size label is left as it was when the package entry can't be read
        }

        return vi;
    }

}
