/*
 * Replaces the app's database file with the contents of a picked Uri on a background thread, with
 * a progress dialog before and a toast after. doInBackground reads the source fully into memory,
 * deletes the current database file, creates an empty one and writes the bytes into it.
 * onPostExecute then dismisses the dialog and reports the outcome. I/O errors and a null
 * descriptor end as a false result.
 */
package com.brararix.diaryprivate.backups

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.widget.Toast
import com.brararix.diaryprivate.DbHelper
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.storageutils.MediaStoreQueries
import es.dmoral.toasty.Toasty
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DatabaseRestore
internal constructor(
    private val xContext: Context,
    private val backupuri: Uri
) : AsyncTask<String, Int, Boolean>() {

    // Set true only after the write and all closes succeed, so a failure that happens after the
    // delete still reports false.
    internal var result: Boolean?
    internal var mProgressDialog: ProgressDialog? = ProgressDialog(xContext)

    init {
        result = false
    }

    override fun onPreExecute() {
        mProgressDialog!!.setMessage("Importing Database")
        mProgressDialog!!.setIndeterminate(true)
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.show()
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        if(result!!){
            Toasty.info(xContext, xContext.resources.getString(R.string.restoresuccess),
                Toast.LENGTH_LONG).show()

        }
        else {
            Toasty.info(xContext, xContext.resources.getString(R.string.restoreerror),
                Toast.LENGTH_LONG).show()

        }
    }

    protected override fun doInBackground(vararg params: String): Boolean? {

        try {
            val istream: InputStream
            try {
                // The size lookup and parse sit in their own try, so a missing or non-numeric size
                // is only printed and the restore goes on.
                val size = MediaStoreQueries.getSize(xContext, backupuri)
                java.lang.Long.parseLong(size!!)
            }
            catch ( e: Exception) {
                e.printStackTrace()
            }
            // Opened read-only; a null descriptor throws a NullPointerException, which a catch
            // below handles. The picked file is read whole first, so one that cannot be opened or
            // read fully leaves the database as it was.
            val pfd = xContext.contentResolver.openFileDescriptor(backupuri, "r")
            val fd = pfd!!.fileDescriptor
            // The whole file is held in memory, so a 30 MB backup needs a 30 MB byte array before
            // anything is written.
            istream = ByteArrayInputStream(FileInputStream(fd).readBytes())
            val toImport = xContext.getDatabasePath(DbHelper.DATABASE_NAME)
            // The current database is deleted before the copy, so only a write failing midway can
            // leave it missing or partial.
            if (toImport.exists()) {
                val delSuccess = toImport.delete()
                if (delSuccess) {
                    Log.e("Recipebook", " Database import deleted")
                }
            }
            // createNewFile returns false when the file already exists, for example after a failed
            // delete. FileOutputStream then opens the existing file and truncates it before
            // writing.
            val createSuccess = toImport.createNewFile()
            if (createSuccess) {
                Log.e("Recipebook", " Database new file created for import")
            }
            val os = FileOutputStream(toImport)
            val buffer = ByteArray(8192)
            // Same 8192-byte copy loop as the backup, now reading from the in-memory bytes, where
            // read returns -1 once they are used up.
            while (true) {
                val count = istream.read(buffer)
                if (count <= 0)
                    break
                os.write(buffer, 0,count)
            }
            os.flush()
            os.close()
            istream.close()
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

    protected fun onProgressUpdate() {
    }
}
