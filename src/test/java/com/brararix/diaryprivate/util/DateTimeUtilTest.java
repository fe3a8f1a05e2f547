/*
 * Checks the text forms in which the app writes the current date and time, and how the to-do list
 * reads and compares them. Each test runs with the default zone set to UTC and gets the old zone
 * back afterwards. Readings of the clock are repeated until they all fall within one minute, so
 * results that are relative to "now" stay exact.
 */
package com.brararix.diaryprivate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The texts the app stores dates in, and the to-do list's reading of them.
 */
public class DateTimeUtilTest {

    /**
     * The zone that was in force before each test, so the next test sees the JVM's own zone again.
     */
    private TimeZone savedZone;

    @Before
    public void fixZone() {
        // Without daylight saving a text names exactly one instant.
        savedZone = TimeZone.getDefault();
        // Calendars and formats made without a zone use this default, so the expected instants
        // built below use it too.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void currentTextsHaveTheirFormats() {
        String before;
        String date;
        String time;
        String after;
        // Repeats until both full stamps agree to the minute (their first 16 characters), so date
        // and time come from the same minute even if the clock rolls over between calls.
        do {
            before = DateTimeUtil.getCurrDateTime();
            date = DateTimeUtil.getCurrDate();
            time = DateTimeUtil.getCurrTimeNoSecond();
            after = DateTimeUtil.getCurrDateTime();
        } while (!before.substring(0, 16).equals(after.substring(0, 16)));

        assertTrue(before, before.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Splitting on '-', ' ' and ':' gives six parts; for example "2024-03-05 09:07:30" gives
        // the expected date "2024-3-5" and time "9:07", since parseInt drops leading zeros but the
        // minute text is used as it stands.
        String[] parts = before.split("[- :]");
        assertEquals(Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-"
                + Integer.parseInt(parts[2]), date);
        assertEquals(Integer.parseInt(parts[3]) + ":" + parts[4], time);
    }

    @Test
    public void parseDateTimeReadsTheUnpaddedTodoForm() throws ParseException {
        // Calendar.MARCH is month index 2, because GregorianCalendar counts months from zero.
        long expected = new GregorianCalendar(2020, Calendar.MARCH, 5, 9, 5).getTimeInMillis();
        assertEquals(expected, DateTimeUtil.parseDateTime("2020-3-5 9:5"));
        assertEquals(expected, DateTimeUtil.parseDateTime("2020-03-05 09:05"));
        assertThrows(ParseException.class, () -> DateTimeUtil.parseDateTime("tomorrow"));
        // A date with a trailing space but no time part is rejected, not read as midnight.
        assertThrows(ParseException.class, () -> DateTimeUtil.parseDateTime("2020-3-5 "));
    }

    @Test
    public void dateTimeCmpAndDiffTellAheadPassedAndNow() {
        assertTrue(DateTimeUtil.dateTimeCmp(minutesFromNow(2 * 24 * 60)) > 0);
        assertTrue(DateTimeUtil.dateTimeCmp(minutesFromNow(-1)) < 0);
        // Text that cannot be parsed compares as equal to now, not as passed.
        assertEquals(0, DateTimeUtil.dateTimeCmp("not a time"));

        String now;
        String ahead;
        String passed;
        int cmp;
        String diff;
        do { // read within one minute
            now = minutesFromNow(0);
            // 26 * 60 + 5 = 1565 minutes ahead, which is 1 day, 2 hours and 5 minutes.
            ahead = DateTimeUtil.calDateTimeDiff(minutesFromNow(26 * 60 + 5));
            // Three hours back yields "3 hours": it carries no sign, and its zero day and minute
            // parts are left out.
            passed = DateTimeUtil.calDateTimeDiff(minutesFromNow(-3 * 60));
            cmp = DateTimeUtil.dateTimeCmp(now);
            diff = DateTimeUtil.calDateTimeDiff(now);
        } while (!now.equals(minutesFromNow(0)));
        assertEquals("1 day 2 hours 5 minutes", ahead);
        assertEquals("3 hours", passed);
        assertEquals(0, cmp);
        assertEquals("0 minutes", diff);
    }

    /**
     * The current minute moved by the given minutes, written as the to-do screen writes it.
     */
    private static String minutesFromNow(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        // The single-letter fields write no padding (09:05 becomes "9:5"), and Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("y-M-d H:m", Locale.US).format(calendar.getTime());
    }
}
