package com.brararix.diaryprivate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts as the app stores them. getCurrDateTime is zero-padded so that such texts
 * sort in time order; the to-do dates ("y-M-d") and times ("H:mm") are not padded, and the to-do
 * screen may write minutes unpadded too, e.g. "2020-3-5 9:5".
 */
public class DateTimeUtil {

    /**
     * e.g. "2020-03-05 09:05:07"
     */
    public static String getCurrDateTime() {
        // A new formatter on each call avoids sharing SimpleDateFormat between threads. Locale.US
        // keeps ASCII digits whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * e.g. "2020-3-5"
     */
    public static String getCurrDate() {
        return new SimpleDateFormat("y-M-d", Locale.US).format(new Date());
    }

    /**
     * e.g. "9:05"
     */
    public static String getCurrTimeNoSecond() {
        return new SimpleDateFormat("H:mm", Locale.US).format(new Date());
    }

    /**
     * Parses "date time" as "y-M-d H:m" (padded or not) into milliseconds; seconds after the
     * minutes are ignored.
     */
    public static long parseDateTime(String dateTime) throws ParseException {
        // Parsing uses the default time zone, and the text is read only up to the minutes.
        return new SimpleDateFormat("y-M-d H:m", Locale.US).parse(dateTime).getTime();
    }

    /**
     * Compares the given "date time" with now, to the minute: greater than 0 while it is still
     * ahead, 0 within its own minute, less than 0 once it has passed. A text that does not parse
     * gives 0.
     */
    public static int dateTimeCmp(String dateTime) {
        try {
            // currentMinute drops seconds, so "9:5" gives 0 from 9:05:00 through 9:05:59.
            return Long.compare(parseDateTime(dateTime), currentMinute());
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The time between now and the given "date time" in words, e.g. "1 day 2 hours 5 minutes",
     * whether it is ahead or past; "0 minutes" within the same minute or when the text does not
     * parse.
     */
    public static String calDateTimeDiff(String dateTime) {
        long minutes;
        try {
            // Example: 1565 minutes gives 1565 / 1440 = 1 day, 1565 / 60 % 24 = 2 hours and 1565 %
            // 60 = 5 minutes.
            minutes = Math.abs(parseDateTime(dateTime) - currentMinute()) / 60000;
        } catch (ParseException e) {
            minutes = 0;
        }
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            appendUnit(builder, days, "day");
        }
        if (hours > 0) {
            appendUnit(builder, hours, "hour");
        }
        // The minutes are written when nonzero or when nothing else was. A difference of exactly
        // 1440 minutes gives "1 day", and a difference of 0 gives "0 minutes".
        if (minutes % 60 > 0 || builder.length() == 0) {
            appendUnit(builder, minutes % 60, "minute");
        }
        return builder.toString().trim();
    }

    private static void appendUnit(StringBuilder builder, long count, String unit) {
        // The unit is singular only for 1. The trailing space is trimmed at the end.
        builder.append(count).append(' ').append(unit).append(count == 1 ? "" : "s").append(' ');
    }

    private static long currentMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
