/*
 * Keeps one preloaded interstitial ad for an activity, unless Prefs says the user has purchased.
 * Construction starts the first load, and a loaded ad gets a fullscreen callback. showInterstitial
 * displays the ad; once it has shown, the reference is cleared, and dismissing it loads the next
 * one. The request asks for non-personalized ads when the stored advertising id equals
 * ConstantValues.ZEROADID, and the consent status only picks a branch.
 */
package com.brararix.diaryprivate.admobstuff

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.configs.ConstantValues
import com.brararix.diaryprivate.utilskotlin.Prefs

/**
 * Interstitial ad warmup.
 */
class InterstitAdvertising (private val _activity: Activity, mContext: Context) {

    /**
     * Holds the ad that is ready to show. It is null until a load succeeds, after a load fails,
     * and from the moment an ad is shown.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mActivity: Activity = _activity
    private val prefs: Prefs = Prefs(mActivity)

    private val consentInformation: ConsentInformation =
            UserMessagingPlatform.getConsentInformation(mContext)

    init {
        //Prepare if user has not purchased
        requestNewInterstitial()
    }

     /**
      * Installs the show and dismiss callbacks on the current ad. The safe call makes it do
      * nothing when no ad is loaded, which is why it is called from onAdLoaded.
      */
     fun loadCallback() {
         if (!prefs.isPurchased) {
             mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                 override fun onAdDismissedFullScreenContent() {
                     Log.e("NotesandMemo", "Ad dismissed closed?")
                     // Dismissal is what starts preloading the next ad after one has been shown.
                     requestNewInterstitial()
                 }
                 override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                     super.onAdFailedToShowFullScreenContent(adError)
                     Log.e("NotesandMemo", "Ad failed to show.")
                    }
                 override fun onAdShowedFullScreenContent() {
                     Log.e("NotesandMemo", "Ad showed fullscreen content.")
                     // Clearing here keeps showInterstitial from showing the same ad again while
                     // the next one loads.
                     mInterstitialAd = null
                    }
                }
            }
        }

    /**
     * Shows an ad only once one has loaded. Calls made before the load finishes, or after a show
     * until the next load completes, do nothing.
     */
    fun showInterstitial() {
        if (!prefs.isPurchased) {
            if (mInterstitialAd != null) {
                // Show the ad.
                mInterstitialAd?.show(mActivity)
            }
        }
    }

    private fun requestNewInterstitial() {
        if (!prefs.isPurchased) {
            val adRequestBuilder = AdRequest.Builder()
            //check if user is in europe or not
            val isInEurope = IsUserinEurope()
            if (isInEurope) {
                // The "npa" extra set to "1" asks AdMob for non-personalized ads; both branches
                // add it only when the stored id equals ConstantValues.ZEROADID.
                if (prefs.adIdValue==ConstantValues.ZEROADID) {
                    val extras = Bundle()
                    extras.putString("npa", "1")
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                }
            }
            else {
                if (prefs.adIdValue==ConstantValues.ZEROADID) {
                    val extras = Bundle()
                    extras.putString("npa", "1")
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                }
            }

            // Request a new ad.
            InterstitialAd.load(mActivity,
                    mActivity.resources.getString(R.string.interstitial_ad_unit_id),
                    adRequestBuilder.build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        // Attach the fullscreen callback to the newly loaded ad.
                        loadCallback()
                        Log.e("NotesandMemo",  "onAdLoaded")
                        }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Log.e("NotesandMemo",  loadAdError.message)
                        mInterstitialAd = null
                        }
                })
        }
    }

    /**
     * Treats every consent status other than NOT_REQUIRED as being in Europe, including UNKNOWN
     * before consent info has been updated.
     */
    fun IsUserinEurope(): Boolean {
        var isInEurope = false
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            isInEurope = true
        }
        return isInEurope
    }
}
