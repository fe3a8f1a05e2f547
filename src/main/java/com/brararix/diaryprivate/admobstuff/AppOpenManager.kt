package com.brararix.diaryprivate.admobstuff

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.configs.ConstantValues
import com.brararix.diaryprivate.utilskotlin.Prefs
import java.util.Date

/**
 * Shows an app open ad each time the whole process comes to the foreground, keeping at most one
 * loaded ad.
 */
class AppOpenManager(private val myApplication: Application) : LifecycleEventObserver,
    Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private val mContext: Context = myApplication
    private val prefs: Prefs

    private var currentActivity: Activity? = null
    private val consentInformation: ConsentInformation

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private var loadTime: Long = 0

    private var isLoadingAd = false

    /**
     * This instance field is the flag the class reads and writes; the companion field of the same
     * name is never used by it.
     */
    var isShowingAd = false

    /** Constructor.   */
    init {
        Log.e("NotesandMemo", "Init open ads")
        myApplication.registerActivityLifecycleCallbacks(this)
        // ON_START from the process lifecycle fires once per return to foreground, not per
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        prefs  =  Prefs(myApplication)
        consentInformation = UserMessagingPlatform.getConsentInformation(mContext)
    }

    /**
     * Shows the app open ad when the app moves to foreground.
     */
    fun onMoveToForeground() {
        Log.e("NotesandMemo", "Init open ads foreground")
        // Show the ad (if available) when the app moves to foreground.
        if(currentActivity!=null)
        // The listener is empty because nothing waits on the ad when it is triggered from
        // foregrounding.
        showAdIfAvailable(currentActivity!!, object : OnShowAdCompleteListener {
            override fun onShowAdComplete() {
            }
        })
    }

    /** Request an ad.   */
    fun loadAd() {
        Log.e("NotesandMemo", "Init open ads loading the ad")
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable) {
            return
        }
         isLoadingAd = true
        loadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Called when an app open ad has loaded.
                    super.onAdLoaded(ad)
                    Log.e("NotesandMemo", "Init open ads the ad is loaded ")
                    appOpenAd = ad
                    isLoadingAd = false
                    // Load time stamps the ad so isAdAvailable can reject it after four hours.
                    loadTime = Date().time
                }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Called when an app open ad has failed to load.
                    Log.d(LOG_TAG, loadAdError.message)
                    // Clearing the flag lets the next foreground or dismissal try loading again.
                    isLoadingAd = false
                }
            }
        val request = getAdRequest()
        val adunit= myApplication.resources.getString(R.string.app_open_ads_id)

        AppOpenAd.load(myApplication, adunit, request, loadCallback!!)
    }
    private fun getAdRequest() : AdRequest{
        lateinit var request : AdRequest
        if(IsUserinEurope()){
            // An all-zero stored id means no advertising id, so the "npa" extra is added; every
            // other value gives a plain request.
            if (prefs.adIdValue != ConstantValues.ZEROADID) {
                //check if Admob Id is not all 0s, meaning actually an Id exists in the Device
                request = AdRequest.Builder().build()
                //Since user is European and user has an Id, ad request will be personalized (but its not with NPA
                //since we don't add NPA to AdmobExtras)

            } else {
                // User does not have an Id, we must load in the non personalized Ad using NPA
                val extras =  Bundle()
                extras.putString("npa", "1")
                request = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()

            }
        }
        else{
            if(prefs.adIdValue != ConstantValues.ZEROADID){
                //check if Admob Id is not all 0s, meaning actually an Id exists in the Device
                request = AdRequest.Builder().build()


            }

            else{
                // User does not have an Id, we must load in the non personalized Ad using NPA
                val extras = Bundle()
                extras.putString("npa", "1")
                request = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()

            }
        }

        return request
    }
    /** Check if ad has been loaded for the given number of hours ago.   */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // For example, with numHours 4 the limit is 14,400,000 ms; loadTime 0 makes the difference
        // huge, so no ad counts as fresh.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Check if ad exists and can be shown.   */
    private val isAdAvailable: Boolean
        get() = ((appOpenAd != null
                && wasLoadTimeLessThanNHoursAgo(4)))


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Only track the current activity when the current activity is not showing ad.
        if (!isShowingAd) {
            // While an ad is up its own activity starts; skipping it keeps the app's activity as
            // the one to show over.
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Any resumed activity clears the external-navigation flag, so the next foreground can
        // show an ad again.
        prefs.isOpenAdsExtern = false
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * Show the ad if one isn't already showing.
     */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d("NotesandMemo", "The app open ad is already showing.")
            return
        }

        // The flag is set elsewhere before leaving the app on purpose, so returning from there
        // shows no ad.
        if(prefs.isOpenAdsExtern) {
            Log.d(LOG_TAG, "App is navigating to Play Store, not showing App Open Ad.")
            return
        }
        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable) {
            Log.d("NotesandMemo", "The app open ad is not ready yet.")
            // The caller is released at once instead of waiting, and a load is started for the
            // next foreground.
            onShowAdCompleteListener.onShowAdComplete()
            loadAd()
            return
        }

        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // A shown ad is spent; dropping it lets loadAd fetch a new one.
                    appOpenAd = null
                    isShowingAd = false
                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    // Set the reference to null so isAdAvailable() returns false.
                    Log.d(LOG_TAG, adError.message)
                    // Dropping the failed ad makes isAdAvailable false so loadAd fetches a new
                    // one.
                    appOpenAd = null
                    isShowingAd = false
                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd()
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            }
        // For purchasers the ad is kept but never shown, and no completion callback is sent.
        if(!prefs.isPurchased)
        {
            appOpenAd!!.setFullScreenContentCallback(fullScreenContentCallback)
            // Shows on the tracked current activity, not the activity argument.
            appOpenAd!!.show(currentActivity!!)
            isShowingAd = true
        }

    }

    fun IsUserinEurope() : Boolean {
        return consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the move to foreground triggers an ad.
        when (event) {
            Lifecycle.Event.ON_START -> onMoveToForeground()
            Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_RESUME,
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY, Lifecycle.Event.ON_ANY -> {}
        }
    }

    companion object {
        private const val LOG_TAG = "AppOpenManager"
        private var isShowingAd = false


    }
}
