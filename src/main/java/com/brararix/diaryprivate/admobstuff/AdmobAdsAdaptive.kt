package com.brararix.diaryprivate.admobstuff

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.configs.ConstantValues
import com.brararix.diaryprivate.utilskotlin.Prefs

/**
 * Banner that is added to the given container at construction and loads an ad only while the
 * product is not purchased.
 */
class AdmobAdsAdaptive(
    private val mContext: Context,
    private val ad_view_container: FrameLayout) {

    private val prefs: Prefs = Prefs(mContext)
    private var adView: AdView
    private val consentInformation: ConsentInformation

    init {
        adView = AdView(mContext)

        ad_view_container.addView(adView)

        adView.adUnitId = mContext.resources.getString(R.string.banner_ad_unit_id)
        // The size is read once here, so a container that has not been laid out yet falls back to
        // the full screen width below.
        adView.setAdSize(adSize)
        consentInformation = UserMessagingPlatform.getConsentInformation(mContext)
    }
    fun prepareAdmobBanner() {
        Log.e("Prepare admob","called")
        if(prefs.isPurchased){
            ad_view_container.visibility = View.GONE
        }
       else {
            ad_view_container.visibility = View.VISIBLE
            var adRequest: AdRequest
        var extras  :Bundle
            if(IsUserinEurope()){
                // A stored id of all zeros is treated as having no advertising id; only then is
                // the "npa" extra sent.
                if (prefs.adIdValue != ConstantValues.ZEROADID) {
                    //check if Admob Id is not all 0s, meaning actually an Id exists in the Device
                    adRequest = AdRequest.Builder()
                        .build()

                    //Since user is European and user has an Id, ad request will be personalized (but its not with NPA
                    //since we don't add NPA to AdmobExtras)

                    Log.e("NotesandMemo", "Loading personalized ads")

                    //Product is not purchased, so we load up ad

                    adView.loadAd(adRequest)
                } else {
                    // User does not have an Id, we must load in the non personalized Ad using NPA
                    extras = Bundle()
                    // "npa" = "1" goes to the AdMob adapter as a network extra to ask for
                    // non-personalized ads.
                    extras.putString("npa", "1")
                    Log.e("NotesandMemo", "Loadind non personalized ads")
                    adRequest = AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                    // The request built just above is replaced by this identical one, so only this
                    // second request is loaded.
                    extras = Bundle()
                    extras.putString("npa", "1")
                    adRequest = AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                    //load the ad with npa
                    adView.loadAd(adRequest)
                }
            }
            else{
                if(prefs.adIdValue != ConstantValues.ZEROADID)
                {
                    //check if Admob Id is not all 0s, meaning actually an Id exists in the Device
                    adRequest = AdRequest.Builder().build()

                    Log.e("NotesandMemo", "Loading personalized ads")

                    //Product is not purchased, so we load up ad

                    adView.loadAd(adRequest)
                }
                else
                {
                    // User does not have an Id, we must load in the non personalized Ad using NPA
                    extras = Bundle()
                    extras.putString("npa", "1")
                    Log.e("NotesandMemo", "Loadind non personalized ads")
                    adRequest =
                        AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()

                    // As in the other branch, this rebuilt request is the one passed to loadAd.
                    extras = Bundle()
                    extras.putString("npa", "1")
                    adRequest =
                        AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                    //load the ad with npa
                    adView.loadAd(adRequest)
                }
            }

        }
    }


    private // Determine the screen width (less decorations) to use for the ad width.
    // Get adaptive ad size and return for setting on the ad view.
    val adSize: AdSize
        get() {
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            // Width is 0 before layout, which is why the screen width from the display metrics is
            // used as a fallback.
            var adWidthPixels = ad_view_container.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Adaptive sizing takes the width in dp, for example 1080 px at density 2.75 gives 392
            // dp.
            val adWidth = (adWidthPixels/density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth)
        }

    fun resume() {
        // Pause and resume are skipped while the container is hidden, which prepareAdmobBanner
        // does for purchasers.
        if(ad_view_container.visibility == View.VISIBLE) {
            if (!prefs.isPurchased) {
                adView.resume()
            }
        }
    }
    fun pause() {
        if(ad_view_container.visibility == View.VISIBLE) {
            if (!prefs.isPurchased) {
                adView.pause()
            }
        }
    }

    /**
     * Any consent status other than NOT_REQUIRED, including UNKNOWN before consent info is
     * fetched, counts as in Europe.
     */
    fun IsUserinEurope() : Boolean {
        return consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
    }


}
