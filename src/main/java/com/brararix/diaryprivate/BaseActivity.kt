/*
 * Applies ThemeUtil's current theme to each subclass in onCreate, but only when DayNightTools
 * reports that night mode is not active.
 */
package com.brararix.diaryprivate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brararix.diaryprivate.util.ThemeUtil
import com.brararix.diaryprivate.utilskotlin.DayNightTools

open class BaseActivity : AppCompatActivity() {

    private lateinit var dayNightTools: DayNightTools
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dayNightTools = DayNightTools(this)
        if (dayNightTools.isNightModeActive() == false) {
            ThemeUtil.setCurrThemeOnActivity(this)
        }
    }
}
