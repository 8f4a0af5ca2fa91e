/*
 * Immutable row data for the cleaning list. The three values are fixed in the constructor and only
 * read back through getters.
 */
package com.syderen.batterydoctorpro;

import android.graphics.drawable.Drawable;

/**
 * An app as AdapterClean shows it: icon, name and cache size in bytes.
 */
public class Item {
    private final Drawable applicationIcon;
    private final String applicationName;
    /**
     * This is a raw byte count. AdaptersTest expects AdapterClean to format it with
     * Formatter.formatShortFileSize.
     */
    private final long cacheSize;

    public Item(Drawable applicationIcon, String applicationName, long cacheSize) {
        this.applicationIcon = applicationIcon;
        this.applicationName = applicationName;
        this.cacheSize = cacheSize;
    }

    public Drawable getApplicationIcon() {
        return applicationIcon;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
