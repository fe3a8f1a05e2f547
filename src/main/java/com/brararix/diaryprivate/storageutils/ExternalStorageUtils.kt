package com.brararix.diaryprivate.storageutils

import android.app.Activity
import com.brararix.diaryprivate.imagetools.PictureTools

object ExternalStorageUtils {

    /**
     * Shares the message, the store link and the launcher icon (see PictureTools.shareApp).
     */
    fun shareApp(mActivity: Activity, sharemessage: String) {
        // Only forwards to PictureTools.shareApp with the same arguments.
        PictureTools.shareApp(mActivity, sharemessage)
    }
}
