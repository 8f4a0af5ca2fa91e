package com.syderen.batterydoctorpro;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Formats epoch milliseconds in the default locale and time zone. A new formatter is made per
     * call because SimpleDateFormat is not thread-safe.
     */
    public static String convertLongToStringWithFormat(long timeInLong, String formatDate) {
        return new SimpleDateFormat(formatDate).format(new Date(timeInLong));
    }

    public static String convertLongToStringWithFormatddMMyyy(long timeInLong) {
        // Day, short month name and four-digit year, separated by spaced dashes.
        return new SimpleDateFormat("dd - MMM - yyyy").format(new Date(timeInLong));
    }

    /** The current time of day, as the call summary shows when a call started. */
    public static String getCurTime() {
        return convertLongToStringWithFormat(System.currentTimeMillis(), "HH:mm");
    }
}
