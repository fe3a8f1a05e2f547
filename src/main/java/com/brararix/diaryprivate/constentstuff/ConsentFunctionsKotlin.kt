/*
 * Decides whether ads may be shown, and whether they may be personalized, from the User Messaging
 * Platform consent status and the IAB TCF strings stored in the default SharedPreferences.
 * AdsAreServing first checks the ConsentInformation taken at construction, and when consent is
 * required it defers to canShowPersonalizedAds. canShowAds and canShowPersonalizedAds re-read the
 * TCF strings on every call and test single 1-based positions through hasAttribute. Consent-only
 * purposes go through hasConsentFor, the rest through hasConsentOrLegitimateInterestFor, and both
 * checks must pass.
 */
package com.brararix.diaryprivate.constentstuff

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.preference.PreferenceManager

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.brararix.diaryprivate.admobstuff.GetAdInfo
import com.brararix.diaryprivate.utilskotlin.Prefs

class ConsentFunctionsKotlin(private  val mContext:Context) {

    private var consinfosaved: String? =null
    private var vendorconsent: String? =null
    private var LegitimateInterests: String? =null
    private val CONSENTSTUFF = "Consentinfos"
    private var prefs: Prefs? = null
    private var getAdInfo: GetAdInfo? = null

    /**
     * Held for the object's lifetime; each check reads its current consentStatus instead of a copy
     * saved in init.
     */
    private val consentInformation  : ConsentInformation
    private val preferences : SharedPreferences
    /**
     * One editor is opened in init; changes made through it reach the preferences only after the
     * caller applies or commits them.
     */
    var editor : SharedPreferences.Editor

    init {
        prefs = Prefs(mContext)
        getAdInfo = GetAdInfo(mContext)
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext)
        editor = preferences.edit()

        consentInformation = UserMessagingPlatform.getConsentInformation(mContext)
    }

    /**
     * Any consent status other than NOT_REQUIRED is read as the user being in a region where consent is
     * required.
     */
    fun IsUserinEurope():Boolean{
        return consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }



    /**
     * Returns true right away for NOT_REQUIRED. Otherwise the answer depends only on
     * canShowPersonalizedAds; the values read and logged before that never change the result.
     */
    fun AdsAreServing():Boolean{

        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            return true;
        }

        vendorconsent = preferences.getString(
            "IABTCF_VendorConsents", "")
            LegitimateInterests = preferences.getString(
                "IABTCF_PurposeLegitimateInterests", "")
            consinfosaved = preferences.getString("IABTCF_PurposeConsents", "0");
            var vendoreladsAllowed: Boolean = vendorconsent?.contains("1")!!
                if(consinfosaved!=null){
                    when(consinfosaved){
                        "1" -> equals("1")
                        "11" -> equals("11")
                        "1011" -> equals("1011")
                        "1100001011" -> equals("1100001011")
                        "1000001011" -> equals("1000001011")
                        "1111001001" -> equals("1111001001")
                        "1111001011" -> equals("1111001011")
                        "1111111011" -> equals("1111111011")
                        "1111111111" -> equals("1111111111")
                    }
                }
                if(LegitimateInterests.equals("0100111011") ||
                    LegitimateInterests.equals("0100001011") ||
                    LegitimateInterests.equals("0100111111") ||
                    LegitimateInterests.equals("0100001111")){
                    Log.e(CONSENTSTUFF, " value legitim is true !!!")
                }
                else{
                    Log.e(CONSENTSTUFF, " value legitim is false !!!")
                }

                if(canShowPersonalizedAds(mContext)){
                    Log.e(CONSENTSTUFF, " Can show pers. ads is true !!!")
                    return true;
                }else{
                    Log.e(CONSENTSTUFF, " Can show pers. ads is false !!!")
                    return false;
                }
    }

    fun canShowAds(context: Context): Boolean {
        // A missing key yields an empty string, for which every hasAttribute test is false, so the
        // method then returns false at purpose 1.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "")!!
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "")!!
        val vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "")!!
        val purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "")!!

        // Position 755 of each vendor string is the only vendor bit checked; a string shorter than
        // 755 characters counts as not granted.
        val hasGoogleVendorConsent = hasAttribute(vendorConsent, 755)
        val hasGoogleVendorLI = hasAttribute(vendorLI, 755)

        // IAB TCF purpose numbers
        val consentPurposes = ArrayList<Int>()
        consentPurposes.add(1)

        val legitimatePurposes = ArrayList<Int>()
        legitimatePurposes.add(2)
        legitimatePurposes.add(7)
        legitimatePurposes.add(9)
        legitimatePurposes.add(10)

        // Purpose 1 needs its consent bit plus vendor consent, while 2, 7, 9 and 10 may rest on
        // legitimate interest instead. Example: with PurposeConsents "1" and vendor consent,
        // purpose 1 passes, but purpose 2 has no position in "1", so it passes only through its LI
        // bit and the vendor LI bit.
        return hasConsentFor(consentPurposes, purposeConsent, hasGoogleVendorConsent) && hasConsentOrLegitimateInterestFor(legitimatePurposes, purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI)
    }

    /**
     * Same test as canShowAds, except that purposes 3 and 4 join 1 in needing explicit consent, so
     * a user who consented only to purpose 1 can pass canShowAds but not this check.
     */
    fun canShowPersonalizedAds(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "")!!
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "")!!
        val vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "")!!
        val purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "")!!

        val hasGoogleVendorConsent = hasAttribute(vendorConsent, 755)
        val hasGoogleVendorLI = hasAttribute(vendorLI, 755)

        // IAB TCF purpose numbers
        val consentPurposes = ArrayList<Int>()
        consentPurposes.add(1)
        consentPurposes.add(3)
        consentPurposes.add(4)

        val legitimatePurposes = ArrayList<Int>()
        legitimatePurposes.add(2)
        legitimatePurposes.add(7)
        legitimatePurposes.add(9)
        legitimatePurposes.add(10)

        return hasConsentFor(consentPurposes, purposeConsent, hasGoogleVendorConsent) && hasConsentOrLegitimateInterestFor(legitimatePurposes, purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI)
    }

    /**
     * Position 1 is the first character. Example: for "1011", index 3 reads input[2] = '1' and
     * gives true, index 2 reads '0' and gives false, and index 5 fails the length check. Index
     * must be at least 1, because 0 would read input[-1].
     */
    private fun hasAttribute(input: String?, index: Int): Boolean {
        if (input == null) {
            return false
        }
        return input.length >= index && input[index - 1] == '1'
    }

    /**
     * Stops and logs at the first purpose whose consent bit is missing. Only when every bit is set
     * does the vendor flag decide, and an empty list returns that flag alone.
     */
    private fun hasConsentFor(
        indexes: List<Int>,
        purposeConsent: String,
        hasVendorConsent: Boolean
    ): Boolean {
        for (i in indexes) {
            if (!hasAttribute(purposeConsent, i)) {
                Log.e("NotesandMemo", "hasConsentFor: denied for purpose #$i")
                return false
            }
        }
        return hasVendorConsent
    }

    /**
     * Each purpose passes by either route, its LI bit with vendor LI or its consent bit with
     * vendor consent, and the route may differ from purpose to purpose. The first purpose with
     * neither route is logged and ends the check as false; an empty list gives true.
     */
    fun hasConsentOrLegitimateInterestFor(
        indexes: List<Int>,
        purposeConsent: String,
        purposeLI: String,
        hasVendorConsent: Boolean,
        hasVendorLI: Boolean
    ): Boolean {
        for (i in indexes) {
            val purposeLIValue = hasAttribute(purposeLI, i) && hasVendorLI
            val purposeConsentValue = hasAttribute(purposeConsent, i) && hasVendorConsent
            if (!(purposeLIValue || purposeConsentValue)) {
                Log.e("NotesandMemo", "hasConsentOrLegitimateInterestFor: denied for #$i")
                return false
            }
        }
        return true
    }





}
