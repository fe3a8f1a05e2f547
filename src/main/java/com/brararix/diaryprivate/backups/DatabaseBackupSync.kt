/*
 * Copies the database file to a Uri without any dialog, then reports success or failure to a
 * SyncCheck listener. The copy runs in doInBackground. onPostExecute then asks the
 * ContentResolver, on Android O and later, to refresh the Uri with a last_modified time. It does
 * this before calling the listener, whether or not the copy worked. Any exception during the copy
 * becomes a false result.
 */
package com.brararix.diaryprivate.backups

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.brararix.diaryprivate.DbHelper
import java.io.FileInputStream
import java.io.FileOutputStream

class DatabaseBackupSync
internal constructor(
    private val xContext: Context,
    private val backupuri: Uri,
    private val listener: SyncCheck
) : AsyncTask<String, Int, Boolean>() {
    // Carries the outcome from the copy to onPostExecute; it stays false unless the copy and all
    // closes finish.
    internal var result: Boolean? = false

    override fun onPreExecute() {
    }

    override fun doInBackground(vararg params: String): Boolean? {
        try {
            val pfd = xContext.contentResolver.openFileDescriptor(backupuri, "wt")
            val fd = pfd!!.fileDescriptor
            val os = FileOutputStream(fd)
            val toImport = xContext.getDatabasePath(DbHelper.DATABASE_NAME)
            val istream = FileInputStream(toImport)
            val buffer = ByteArray(8192)
            while (true) {
                val count = istream.read(buffer)
                if (count <= 0)
                    break
                os.write(buffer, 0, count)
            }
            // Cut off leftover bytes of a previously larger backup.
            os.channel.truncate(istream.channel.size())
            os.flush()
            os.close()
            istream.close()
            pfd.close()
            result = true
        } catch (e: Exception) {
            Log.e("Recipebook", " Database sync failed " + e)
            result = false
            e.printStackTrace()
        }
        return result
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)

        Log.e("Recipebook", " Database sync onpostexecute received")
        val bundle = Bundle()
        bundle.putLong("last_modified", System.currentTimeMillis())
        // refresh returns false when the provider does not support it, which only skips the log
        // line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                xContext.contentResolver.refresh(backupuri, bundle, null)) {
            Log.e("Recipebook", " Uri updated")
        }
        if (result!!) {
            listener.onSynckDone(true)
        }
        else {
            listener.onSynckDone(false)
        }
    }

    protected fun onProgressUpdate() {
    }
}
