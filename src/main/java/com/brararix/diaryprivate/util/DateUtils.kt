package com.brararix.diaryprivate.util

import android.content.Context
import com.brararix.diaryprivate.utilskotlin.Prefs
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows stored date texts in the pattern the user chose (Prefs.dateFormat).
 */
object DateUtils {

    /**
     * For "yyyy-MM-dd HH:mm:ss" texts (DateTimeUtil.getCurrDateTime).
     */
    fun getTheFormattedDate(context: Context, date: String?): String? {
        return format(context, date, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * For "yyyy-MM-dd HH:mm" texts (NoteBean.modifyTimeStr).
     */
    fun getTheFormattedDateNotes(context: Context, date: String?): String? {
        return format(context, date, "yyyy-MM-dd HH:mm")
    }

    /**
     * A null or unparsable text is returned as it is.
     */
    private fun format(context: Context, date: String?, storedPattern: String): String? {
        if (date == null) {
            return null
        }
        return try {
            // The stored text is read with Locale.US and shown in the default locale, so month or
            // day names follow the device language.
            val parsed = SimpleDateFormat(storedPattern, Locale.US).parse(date) ?: return date
            // The pattern is read from Prefs on every call, so a changed setting applies at once.
            SimpleDateFormat(Prefs(context).dateFormat, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }
}
