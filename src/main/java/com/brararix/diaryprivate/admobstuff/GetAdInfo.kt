/*
 * Looks up the device advertising ID on a background coroutine and saves it to Prefs.adIdValue.
 * The banner and app-open ad classes compare that value against ConstantValues.ZEROADID to choose
 * between personalized and non-personalized requests. getAdId starts the lookup and returns at
 * once without waiting, so its result is whatever Prefs already holds when it is called. A later
 * call sees the new ID once the coroutine has finished. Play Services, I/O or missing-ID failures
 * are only printed and leave the stored value unchanged.
 */
package com.brararix.diaryprivate.admobstuff

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.brararix.diaryprivate.utilskotlin.Prefs
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetAdInfo (context :Context){
    var mContext  = context
    private var prefs = Prefs(context)
    fun getAdId() : String? {
        var adid: String? = ""
        var idInfo : AdvertisingIdClient.Info? = null
        val localPrefs = Prefs(mContext)
        // The scope is not tied to any lifecycle, so the lookup keeps running after getAdId has
        // returned.
        CoroutineScope(Dispatchers.IO).launch {
         //running on a background dispatcher since the lookup may block
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext)
                // A null info or id throws a NullPointerException here, caught below.
                adid= idInfo!!.id!!
                Log.e("NotesandMemo", "Your getiad id is " + adid)
                localPrefs.adIdValue = adid
                if(idInfo!!.isLimitAdTrackingEnabled) Log.e("NotesandMemo", "Limit Ad Tracking is enabled")
                else Log.e("NotesandMemo", "Limit Ad Tracking is not enabled")

            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }


            // Back on the main thread the result is only logged; if idInfo is null, the !! below
            // throws and the catch prints it.
            withContext(Dispatchers.Main){
                Log.e("NotesandMemo","Your obtained adxxx id is "+adid)
                try {
                    if(idInfo!=null) {
                        Log.e("NotesandMemo", "Your ad id idinfo is " + adid )
                    }
                    else{
                        Log.e("NotesandMemo", "Idinfo is null " )
                    }
                    if(idInfo!!.isLimitAdTrackingEnabled) Log.e("NotesandMemo", "Limit Ad Tracking is enabled")
                    else Log.e("NotesandMemo", "Limit Ad Tracking is not enabled")

                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }

        }

        Log.e("NotesandMemo","Returning ad id is now "+localPrefs.adIdValue)
        // adid starts as an empty string and is only ever assigned a non-null ID, so this always
        // returns the Prefs value.
        return if(adid==null){
            null
        } else{
            localPrefs.adIdValue
        }


    }


}
