/*
 * Wraps the User Messaging Platform consent flow and decides from the IAB TCF strings kept in
 * default SharedPreferences whether ads may be served. initConsentCheck saves the current status
 * to Prefs, requests a consent info update and, when a form exists, hands off to loadForm.
 * loadForm shows the form only while status is REQUIRED; on dismissal it runs AdsAreServing, lets
 * a MainActivity host prepare its banner and interstitial, and then reloads itself. The TCF checks
 * read each string as bits, where character n-1 holds entry n.
 */
package com.brararix.diaryprivate.constentstuff

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.preference.PreferenceManager

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.brararix.diaryprivate.MainActivity
import com.brararix.diaryprivate.admobstuff.GetAdInfo
import com.brararix.diaryprivate.configs.FileDirectories.NOTESTAG
import com.brararix.diaryprivate.utilskotlin.Prefs

/**
 * mActivity is used for the SDK calls, form display and the MainActivity ad setup, while context
 * feeds GetAdInfo and the canShowPersonalizedAds check in AdsAreServing.
 */
class CheckConsent(
    val mActivity: Activity,
    context: Context
) {
    private var getAdInfo: GetAdInfo
    private var prefs: Prefs
    private var mContext: Context
    private val consentForm: ConsentForm? = null
    val consentInformation: ConsentInformation
    private val preferences: SharedPreferences
    var editor: SharedPreferences.Editor
    /**
     * Cached copy of IABTCF_PurposeConsents, which falls back to "0" when absent, unlike the other
     * TCF fields, which fall back to an empty string; it is refreshed by several methods below.
     */
    var consinfosaved: String?
    private var vendorconsent: String?
    private var LegitimateInterests: String?

     val CONSENTSTUFF = "Consentstuff"

    /**
     * Reads the four TCF strings once at construction and logs them, so these fields reflect
     * storage at that moment until a method rereads them.
     */
    init {
        mContext = context
        prefs = Prefs(mActivity)
        getAdInfo = GetAdInfo(mContext)
        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity)
        preferences = PreferenceManager.getDefaultSharedPreferences(mActivity)
        editor = preferences.edit()
        consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "")
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "")
        val vendorLegitimateInterests = preferences.getString("IABTCF_VendorLegitimateInterests", "")
        Log.e(CONSENTSTUFF, " IABTCF_PurposeConsents consinfo is " + consinfosaved)
        Log.e(CONSENTSTUFF, " IABTCF_PurposeLegitimateInterests consinfo interests is " + LegitimateInterests)
        Log.e(CONSENTSTUFF, " IABTCF_VendorConsents vendor consent is " + vendorconsent)
        Log.e(CONSENTSTUFF, " IABTCF_VendorLegitimateInterests vendor consent is " +vendorLegitimateInterests)
    }

    /**
     * Clears the consent state held by the SDK, so the next check starts without a stored
     * decision.
     */
    fun resetConsent() {
        consentInformation.reset()
    }

    fun initConsentCheck() {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // This is the status the SDK reports before the update request below completes.
        val status = consentInformation.consentStatus
        Log.e(CONSENTSTUFF, " Consent Status is " + status)

        // REQUIRED has no branch, so in that case Prefs keeps whatever consent status it held
        // before.
        when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> {
                Log.e(CONSENTSTUFF, " Consent type is unknown " + status)
                prefs.consentStatus = status
            }
            ConsentInformation.ConsentStatus.OBTAINED -> {
                Log.e(CONSENTSTUFF, " Consent type is obtained " + status)
                prefs.consentStatus = status
            }
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                Log.e(CONSENTSTUFF, " Consent type is not required " + status)
                prefs.consentStatus = status
            }
        }
        // The success callback runs after the SDK refreshes its consent info; the failure callback
        // is empty, so an update error leads to no form being loaded.
        consentInformation.requestConsentInfoUpdate(mActivity, params, {
            // When no form is available, loadForm is never reached and no ads are prepared from
            // this path.
            if (consentInformation.isConsentFormAvailable) {
                loadForm()
            }
        }) { }
    }

    /**
     * Loads a form and shows it only when status is REQUIRED; load errors are only logged.
     */
    fun loadForm() {
        //Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(mActivity, object : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
            override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
                // When status is OBTAINED, NOT_REQUIRED or UNKNOWN the form is loaded but not
                // shown, which ends the reload chain.
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(mActivity, object : ConsentForm.OnConsentFormDismissedListener {
                        override fun onConsentFormDismissed(formError: FormError?) {
                            // Ads are prepared only if the TCF strings now allow personalized ads
                            // or consent is no longer required.
                            if (AdsAreServing()) {
                                Log.e(CONSENTSTUFF, " Adserving is true after dialog closed")
                                // Only a MainActivity host gets its banner and interstitial
                                // prepared; any other Activity just closes the form.
                                if (mActivity is MainActivity) {
                                    Log.e(NOTESTAG, " Consent comes from MainActivity ")

                                    mActivity.prepareAdmobBanner()

                                    mActivity.prepareinterstitial()
                                }
                            } else {
                                Log.e(CONSENTSTUFF, " Ads are not serving")
                            }
                            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                                Log.e(CONSENTSTUFF, "Consentstatus is obtained on load form")
                            }
                            Log.e(CONSENTSTUFF, " Consent form dissmissed callback")
                            // The form stores updated IABTCF_ values in default SharedPreferences,
                            // so the cached copy is reread after dismissal.
                            val pref = PreferenceManager.getDefaultSharedPreferences(mActivity)
                            consinfosaved = pref.getString("IABTCF_PurposeConsents", "0")
                            Log.e(CONSENTSTUFF, "The saved IABTCF_PurposeConsents is "
                                    + consinfosaved)
                            // Reloading shows the form again only while status is still REQUIRED,
                            // so the loop stops once the user's choice changes the status.
                            loadForm()
                        }
                    })
                }
            }
        }
        ) { formError ->
            Log.e(NOTESTAG, "Form error is " + formError.message)
        }
    }

    fun isConsentRequired(): Boolean {
        return consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
    }

    /**
     * Returns true for REQUIRED, OBTAINED and UNKNOWN; only NOT_REQUIRED gives false.
     */
    fun IsUserinEurope(): Boolean {
        return consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    /**
     * Only refreshes the cached vendor and purpose strings, and only when status is not
     * NOT_REQUIRED; it returns nothing.
     */
    fun CheckAdservingCustomDialog() {
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            vendorconsent = preferences.getString("IABTCF_VendorConsents", "")
            vendorconsent!!.contains("1")

            consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
        }
    }

    /**
     * The result rests only on the NOT_REQUIRED shortcut and canShowPersonalizedAds; the other
     * steps just refresh cached fields and log.
     */
    fun AdsAreServing(): Boolean {
        // outside the consent region ads can always be served
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            return true
        }
        vendorconsent = preferences.getString("IABTCF_VendorConsents", "")
        LegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "")
        consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0")
        vendorconsent!!.contains("1")

        when (consinfosaved) {
            "1100001011", "1", "11", "1011", "1000001011",
            "1111001001", "1111001011", "1111111011", "1111111111" -> { }
        }

        // The comparison against these fixed strings decides only which log line is written, not
        // the return value.
        if (LegitimateInterests != "0100111011" && LegitimateInterests != "0100001011"
            && LegitimateInterests != "0100111111" && LegitimateInterests != "0100001111")
        {
            Log.e(CONSENTSTUFF, " value legitim is false !!!")
        } else {
            Log.e(CONSENTSTUFF, " value legitim is true !!!")
        }

        // Returns true only when consent is present for purposes 1, 3 and 4 along with vendor 755
        // consent, and the consent or legitimate interest check for 2, 7, 9 and 10 passes.
        if (canShowPersonalizedAds(mContext)) {
            Log.e(CONSENTSTUFF, " Can show pers. ads is true !!!")
            return true
        }
        Log.e(CONSENTSTUFF, " Can show pers. ads is false !!!")
        return false
    }

    /**
     * Unlike loadForm, this shows the form whatever the status is, as long as it is not
     * NOT_REQUIRED, so a user can reopen it to change choices.
     */
    fun loadFormoptionsfromUserlink() {
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED ) {
            //Loads a consent form. Must be called on the main thread.
            UserMessagingPlatform.loadConsentForm(mActivity, object : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
                override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
                    consentForm.show(mActivity, object : ConsentForm.OnConsentFormDismissedListener {
                        override fun onConsentFormDismissed(formError: FormError?) {
                            // Here a MainActivity host prepares ads on every dismissal, with no
                            // AdsAreServing check.
                            if (mActivity is MainActivity) {
                                Log.e(NOTESTAG, " Consent comes from MainActivity ")
                                mActivity.prepareAdmobBanner()
                                mActivity.prepareinterstitial()

                            }
                            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                                    Log.e(CONSENTSTUFF, "Consentstatus is obtained ")
                            }
                            Log.e(CONSENTSTUFF, " Consent form user reload dissmissed callback")

                            // Passes control to loadForm, which shows the form again only if
                            // status is still REQUIRED.
                            loadForm()
                        }
                    })
                }
            }, object : UserMessagingPlatform.OnConsentFormLoadFailureListener {
                   override fun onConsentFormLoadFailure(formError: FormError) {
                       Log.e(NOTESTAG, "Form error is " + formError.message)
                    }
            })
        }
    }

    /**
     * Same effect as resetConsent: both call reset on consentInformation.
     */
    fun ResetConsent(){
        consentInformation.reset()
    }

    /**
     * Checks if Ad can be shown or not.
     */
    fun canShowAds(context: Context): Boolean {
        // Each string falls back to "" when missing, so a device with no TCF data fails every bit
        // check and returns false.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "") !!
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "") !!
        val vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "") !!
        val purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "") !!
        // Position of the vendor whose bits are read from the vendor consent and vendor legitimate
        // interest strings; it needs strings at least 755 characters long.
        val googleId = 755
        val hasGoogleVendorConsent = hasAttribute(vendorConsent, googleId)
        val hasGoogleVendorLI = hasAttribute(vendorLI, googleId)

        // Minimum required for at least non-personalized ads
        return hasConsentFor(listOf(1), purposeConsent, hasGoogleVendorConsent)
                && hasConsentOrLegitimateInterestFor(
            listOf(2, 7, 9, 10),
            purposeConsent,
            purposeLI,
            hasGoogleVendorConsent,
            hasGoogleVendorLI
        )
    }

    /**
     * Checks if personalized ads can be shown or not.
     */
    fun canShowPersonalizedAds(context: Context): Boolean {
        // Differs from canShowAds only by also requiring consent for purposes 3 and 4.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "") !!
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "") !!
        val vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "") !!
        val purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "") !!
        val googleId = 755
        val hasGoogleVendorConsent = hasAttribute(vendorConsent, googleId)
        val hasGoogleVendorLI = hasAttribute(vendorLI, googleId)
        // Purpose 1 for storage, purposes 3 and 4 for personalised ads
        return hasConsentFor(listOf(1, 3, 4), purposeConsent, hasGoogleVendorConsent)
                && hasConsentOrLegitimateInterestFor(
            listOf(2, 7, 9, 10),
            purposeConsent,
            purposeLI,
            hasGoogleVendorConsent,
            hasGoogleVendorLI
        )
    }

    /**
     * Uses 1-based indexes, so index must be at least 1; with "1011", index 2 reads '0' and gives
     * false, and index 5 gives false because the length check fails.
     */
    private fun hasAttribute(input: String?, index: Int): Boolean {
        if (input == null) return false
        return input.length >= index && input[index - 1] == '1'
    }

    /**
     * Every listed purpose bit must be '1', and after that the vendor consent flag decides; an
     * empty list returns hasVendorConsent unchanged.
     */
    private fun hasConsentFor(indexes: List<Int>, purposeConsent: String, hasVendorConsent: Boolean): Boolean {
        for (i in indexes) {
            if (!hasAttribute(purposeConsent, i)) {
                Log.e("NotesandMemo", "hasConsentFor: denied for purpose #$i")
                return false
            }
        }
        return hasVendorConsent
    }

    /**
     * Each purpose passes if either its consent bit plus vendor consent or its legitimate interest
     * bit plus vendor legitimate interest holds; the first failure returns false, and an empty
     * list returns true.
     */
    fun hasConsentOrLegitimateInterestFor(indexes: List<Int>, purposeConsent: String, purposeLI: String, hasVendorConsent: Boolean, hasVendorLI: Boolean): Boolean {
        for (i in indexes) {
            // For example, purpose 7 with purposeConsent[6] '0', purposeLI[6] '1' and hasVendorLI
            // true passes through the second alternative.
            if (((!hasAttribute(purposeConsent, i) || !hasVendorConsent) && (!hasAttribute(purposeLI, i) || !hasVendorLI))) {
                Log.e("NotesandMemo", "hasConsentOrLegitimateInterestFor: denied for #$i")
                return false
            }
        }
        return true
    }
}
