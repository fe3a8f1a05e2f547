package com.brararix.diaryprivate.storageutils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object MediaStoreQueries {

    /**
     * The size in bytes, as text, that the provider reports for the document; null when it
     * reports none.
     */
    fun getSize(context: Context, uri: Uri): String? {
        // use closes the cursor even on the early return. A null cursor also ends in null.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0)
            }
        }
        return null
    }
}
