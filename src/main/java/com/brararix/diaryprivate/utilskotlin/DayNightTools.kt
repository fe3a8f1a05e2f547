package com.brararix.diaryprivate.utilskotlin

import android.content.Context
import android.content.res.Configuration

/**
 * Tells whether the given context shows the night configuration.
 */
class DayNightTools(context: Context) {
    private val mContext = context

    fun isNightModeActive(): Boolean {
        // uiMode also holds the device type bits. Only UI_MODE_NIGHT_YES counts as night, so an
        // undefined mode counts as day.
        return (mContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }
}
