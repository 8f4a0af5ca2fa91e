/*
 * Shows a list of Item entries in a RecyclerView, one row per entry with its application icon,
 * name and cache size, and passes row taps to a single listener. The adapter owns its list:
 * setData replaces the contents and addData appends to them, and both then refresh the whole view.
 * Each ViewHolder attaches its click handler once, when the row is created, and looks up the
 * position only when the row is tapped.
 */
package com.syderen.batterydoctorpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class AdapterClean extends RecyclerView.Adapter<AdapterClean.ViewHolder> {

    /**
     * Used only to format sizes in onBindViewHolder.
     */
    Context mContext;
    ArrayList<Item> mReviews;
    OnClickItem mOnClickItem;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageForEmptyUri(R.drawable.ic_menu_camera)
            .showImageOnFail(R.drawable.ic_menu_camera)
            .showImageOnLoading(R.drawable.ic_menu_camera)
            .displayer(new FadeInBitmapDisplayer(500, true, false, false))
            .build();

    public AdapterClean(Context context) {
        mReviews = new ArrayList<>();
        mContext = context;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so a caller that uses clear on its
     * own must refresh the view itself.
     */
    public void clear() {
        mReviews.clear();
    }

    public void setData(ArrayList<Item> data) {
        clear();
        mReviews.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Item> data) {
        mReviews.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() minus one.
     */
    public Item getItem(int position) {
        return mReviews.get(position);
    }

    @Override
    public AdapterClean.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean, parent, false);

        return new ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(final AdapterClean.ViewHolder holder, final int position) {
        Item item = getItem(position);
        holder.image.setImageDrawable(item.getApplicationIcon());
        holder.tv_title.setText(item.getApplicationName());
        // The byte count becomes a short string with a unit such as KB or MB, formatted for the
        // context's locale.
        holder.tv_size.setText(Formatter.formatShortFileSize(mContext, item.getCacheSize()));
    }

    @Override
    public int getItemCount() {
        return mReviews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv_title, tv_size;

        public ViewHolder(final View row) {
            super(row);
            image = row.findViewById(R.id.img_icon);
            tv_title = row.findViewById(R.id.tv_name);
            tv_size = row.findViewById(R.id.tv_size);
            // getAdapterPosition is read when the row is tapped rather than stored here, because
            // the holder is rebound to other positions as the list scrolls.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps are ignored, so setOnClickItem may be called
                    // before or after rows exist.
                    if (mOnClickItem != null) {
                        mOnClickItem.OnClick(view, getAdapterPosition());
                    }
                }
            });

        }
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.mOnClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClick(View view, int position);
    }
}
