package com.syderen.batterydoctorpro;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Formats epoch milliseconds in the default locale and time zone. A new formatter is made per
     * call because SimpleDateFormat is not thread-safe.
     */
    public static String convertLongToStringWithFormat(long timeInLong, String formatDate) {
        Date date = new Date(timeInLong);
        SimpleDateFormat df2 = new SimpleDateFormat(formatDate);
        String dateText = df2.format(date);
        return dateText;
    }

    public static String convertLongToStringWithFormatddMMyyy(long timeInLong) {
        Date date = new Date(timeInLong);
        // Day, short month name and four-digit year, separated by spaced dashes.
        SimpleDateFormat df2 = new SimpleDateFormat("dd - MMM - yyyy");
        String dateText = df2.format(date);
        return dateText;
    }

    /** The current time of day, as the call summary shows when a call started. */
    public static String getCurTime() {
        return convertLongToStringWithFormat(System.currentTimeMillis(), "HH:mm");
    }
}
