package com.brararix.diaryprivate.settings

import android.os.Bundle
import com.brararix.diaryprivate.BaseActivity
import com.brararix.diaryprivate.R

/**
 * Hosts SettingsFragment on R.xml.settings; the fragment finds this screen's toolbar by its id.
 */
class SetPreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_preference)
        // This runs only on first creation. After recreation, the fragment manager restores the
        // fragment, so adding it again would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, SettingsFragment())
                .commit()
        }
    }
}
