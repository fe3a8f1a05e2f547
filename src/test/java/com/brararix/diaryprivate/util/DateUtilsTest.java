/*
 * Checks that stored date texts are shown in the date pattern saved in the app's settings, for
 * note lists and other screens, and that text which is not a date is passed through unchanged.
 */
package com.brararix.diaryprivate.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brararix.diaryprivate.utilskotlin.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stored date texts shown in the date format chosen in the settings (Prefs.dateFormat).
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void storedDatesShowInTheChosenFormat() {
        Context context = RuntimeEnvironment.getApplication();
        // The pattern is saved before formatting, because each formatting call takes its pattern
        // from the settings.
        new Prefs(context).setDateFormat("dd.MM.yyyy HH:mm");

        // The stored seconds are not part of the chosen pattern, so they drop out.
        assertEquals("31.12.2024 18:30", DateUtils.INSTANCE.getTheFormattedDate(context, "2024-12-31 18:30:05"));
        assertEquals("01.02.2025 07:04", DateUtils.INSTANCE.getTheFormattedDateNotes(context, "2025-02-01 07:04"));
        // Text that does not parse as a date comes back exactly as it was given.
        assertEquals("yesterday", DateUtils.INSTANCE.getTheFormattedDateNotes(context, "yesterday"));
    }
}
