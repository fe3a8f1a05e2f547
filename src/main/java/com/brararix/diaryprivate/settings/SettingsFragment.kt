/*
 * Shows the app's settings screen from R.xml.settings. A click on the ringtone preference opens
 * the system ringtone picker with request code 5, and onActivityResult stores the picked URI in
 * Prefs. While the screen is resumed, the fragment listens for preference changes: list
 * preferences get their chosen entry as a summary, and toggling the day-night switch sets the
 * app's night mode. prefs is assigned in onCreatePreferences and must exist before the change
 * listener runs.
 */
package com.brararix.diaryprivate.settings

import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.utilskotlin.Prefs

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    var editor: SharedPreferences.Editor? = null
    private var sharedPreferences: SharedPreferences? = null
    var activate_daynight_pref: SwitchPreferenceCompat? = null
    private var toolbar: Toolbar? = null
    var preferencepurchase: Preference? = null

    private val PRODUCT_ID_BOUGHT: String = "item_1_bought"

    private  var ringtone_pref : Preference? = null

    private lateinit var  prefs: Prefs
    var dialog: AlertDialog? = null


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {


        // Must run before findPreference, which finds nothing until the screen is loaded.
        setPreferencesFromResource(R.xml.settings, rootKey);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        editor = sharedPreferences!!.edit()

        // Assigned here because onSharedPreferenceChanged later reads prefs.NIGHT_DAY from this
        // lateinit field.
        prefs = Prefs (requireActivity())

        activate_daynight_pref = findPreference(prefs.NIGHT_DAY)

        ringtone_pref = findPreference(prefs.RINGTONEPREF)

        // The non-null assertion throws if the settings XML has no preference with this key.
        ringtone_pref!!.setOnPreferenceClickListener {

            // current ringtone from prefs
            val currentNotificationRingtone = Uri.parse(prefs.savedRingtone)


            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            // Lists notification tones, shows the default entry and hides the silent entry.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentNotificationRingtone);
            // Request code 5 is matched in onActivityResult.
            startActivityForResult(intent, 5);
            // Returning false leaves the click marked as not handled, so the preference's default
            // click handling still runs.
            false
        }




    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any failure while setting up the toolbar, such as a missing view or a host that is not
        // an AppCompatActivity, is caught and ignored.
        try {

            toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
            (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
            toolbar!!.title = resources.getString(R.string.settings)
            toolbar!!.navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_action_back)
            // Back navigation closes the whole host activity.
            toolbar!!.setNavigationOnClickListener { requireActivity().finish() }


        } catch (e: Exception) {
        }
    }


    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so changes are only handled while the screen is
        // visible.
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        updatePreferences()
    }

    private  fun updatePreferences(){
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        updatePreference(key!!)
        if (key == prefs.NIGHT_DAY) {
            // Reads the switch widget's checked state rather than the stored value.
            if (activate_daynight_pref!!.isChecked) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

            } else {

                // API 28 and below falls back to battery-saver based night mode; newer versions
                // follow the system setting.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }


            }
        }
    }

    private fun updatePreference(key: String) {
        val listPreference = findPreference<Preference>(key)
        // Only ListPreferences are affected: their summary shows the label of the selected entry.
        if (listPreference is ListPreference) listPreference.setSummary(listPreference.getEntry())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)


        // A cancelled picker or any other request code leaves the saved ringtone unchanged.
        if ( resultCode == AppCompatActivity.RESULT_OK && requestCode == 5 ) {
            val uri = intent!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null URI also leaves the stored value as it was.
            if (uri != null) {
                // save the selected ringtone
                Log.e("Ringtoneuri is"," $uri")

                prefs.savedRingtone = uri.toString()
            }
        }
    }

    override  fun onDestroy() {
        super.onDestroy()
    }


}
