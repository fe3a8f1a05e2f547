/*
 * Sets up process-wide state at start-up. onCreate stores the application context, a Cache
 * instance and the Resources in companion fields, so code without a Context can reach them. It
 * applies default preference values before Prefs reads them, starts the mobile ads SDK and an
 * AppOpenManager, and chooses night or day mode from the stored preference. WorkManager gets a
 * default configuration.
 */
package com.brararix.diaryprivate

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import com.google.android.gms.ads.MobileAds
import com.brararix.diaryprivate.Cache.Cache
import com.brararix.diaryprivate.admobstuff.AppOpenManager
import com.brararix.diaryprivate.utilskotlin.Prefs

class App : Application(), Configuration.Provider {

    private lateinit var prefs: Prefs

    companion object {
        var context: Context? = null
        @JvmField
        var cache: Cache? = null
        @JvmField
        var resources: Resources? = null

        /**
         * Reads through context, so it throws until onCreate has set context.
         */
        @JvmStatic
        val resourcesStatic: Resources
            get() {
                return context!!.resources
            }

    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        cache = Cache.newInstance(this)

        PreferenceManager.setDefaultValues(this, R.xml.settings, false)
        this.prefs = Prefs(this)
        MobileAds.initialize(this) {}
        AppOpenManager(this)

        App.resources = this.resources


        if (prefs.nightDayMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
