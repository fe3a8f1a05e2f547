/*
 * Starts a background lookup of the device advertising id and returns whatever id Prefs holds at
 * the moment of the call. If the lookup succeeds, it stores the id in Prefs. The coroutine writes
 * prefs.adIdValue on an IO thread, so a caller sees a new id only on a later call. The first call
 * on a fresh install returns the Prefs default. Failures from Play services are printed and leave
 * the stored id unchanged.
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

object GetInfo {
    // Fetches the advertising id in the background and stores it in the prefs.
    fun getAdId(context: Context): String? {
        var adInfo: AdvertisingIdClient.Info? = null
        var adId = ""
        val prefs = Prefs(context)
        // Each call makes a new scope that is never cancelled, so repeated calls start independent
        // lookups that each write the id when they finish.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

                    // A null Info or id throws NullPointerException here, which the outer catch
                    // prints, so no id is stored in that case.
                    adId = adInfo!!.id!!
                    Log.e(
                        "NotesandMemo",
                        "Your getiad id is $adId"
                    )
                    prefs.adIdValue = adId

                    // check if user has opted out of tracking
                    if (adInfo!!.isLimitAdTrackingEnabled) {
                        Log.e(
                            "NotesandMemo",
                            "Limit Ad Tracking is enabled"
                        )
                    }
                    else {
                        Log.e(
                            "NotesandMemo",
                            "Limit Ad Tracking is not enabled"
                        )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The lookup above is still running, so the id stored by an earlier lookup is returned.
        Log.e("NotesandMemo", "Returning ad id is ${prefs.adIdValue}")
        return prefs.adIdValue
    }
}
