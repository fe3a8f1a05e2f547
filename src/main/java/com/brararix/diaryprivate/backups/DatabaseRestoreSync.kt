/*
 * Replaces the app's NotesDiary.db with the bytes behind a backup content URI on a background
 * thread, then reports success or failure to a SyncCheck listener. doInBackground loads the whole
 * backup into memory, deletes and recreates the database file, and copies the bytes across in 8 KB
 * chunks. onPostExecute then passes the Boolean outcome to onSynckBackupRestoreDone on the main
 * thread.
 */
package com.brararix.diaryprivate.backups

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.Log

import com.brararix.diaryprivate.storageutils.MediaStoreQueries

import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class DatabaseRestoreSync(
        private val xContext: Context,
        private val backupuri: Uri,
        private val listener: SyncCheck
) : AsyncTask<String, Int, Boolean>() {
    /**
     * Becomes true only after the copy is written, flushed and closed; both catch blocks set it to
     * false.
     */
    internal var result: Boolean? = false
    override fun onPreExecute() {
    }

    override fun doInBackground(vararg params: String): Boolean? {
        try {
            val size = MediaStoreQueries.getSize(xContext, backupuri)!!
            size.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The sync file is read whole before the database is deleted, so a missing or
            // unreadable one changes nothing.
            val pfd = xContext.contentResolver.openFileDescriptor(backupuri, "r")!!
            // If openFileDescriptor returned null, the !! above has already thrown
            // NullPointerException, which the second catch turns into a false result.
            val fd = pfd.fileDescriptor
            val backupIn = ByteArrayInputStream(FileInputStream(fd).readBytes())
            val db = xContext.getDatabasePath(DATABASE_NAME)
            if (db.exists()) {
                val deleted = db.delete()
                if (deleted) {
                    Log.e(
                            "Recipebook",
                            " Database import deleted"
                    )
                }
            }
            // If the delete failed, createNewFile returns false. FileOutputStream still truncates
            // the existing file, so the copy overwrites it either way.
            if (db.createNewFile()) {
                Log.e(
                        "Recipebook", " Database new file created for import"
                )
            }
            val dbOut = FileOutputStream(db)
            val buffer = ByteArray(8192)
            var count = 0

            // read returns -1 at the end of the bytes. A 20000-byte backup is written as 8192,
            // 8192 and 3616 bytes. An empty backup leaves a zero-length database and still counts
            // as success.
            while (backupIn.read(buffer).also { count = it } > 0) {
                dbOut.write(buffer, 0, count)
            }
            dbOut.flush()
            dbOut.close()
            backupIn.close()
            pfd.close()
            result = true
        } catch (e: IOException) {
            result = false
            e.printStackTrace()
        } catch (e: NullPointerException) {
            result = false
            e.printStackTrace()
        }
        return result
    }

    protected fun onProgressUpdate() {}
    /**
     * Runs on the main thread and forwards the background result unchanged as true or false.
     */
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (result!!) {
            listener.onSynckBackupRestoreDone(true)
        } else {
            listener.onSynckBackupRestoreDone(false)
        }
    }

    companion object {
        private const val DATABASE_NAME = "NotesDiary.db"
    }
}
