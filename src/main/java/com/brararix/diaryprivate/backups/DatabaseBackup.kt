/*
 * Copies the app's database file byte for byte to a document Uri on a background thread. An
 * indeterminate progress dialog shows during the copy, and a success or error toast follows.
 * AsyncTask runs onPreExecute, doInBackground and onPostExecute in that order, and the result
 * field carries the outcome from the copy to the toast. I/O errors and a null descriptor both end
 * as false rather than a crash.
 */
package com.brararix.diaryprivate.backups

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.widget.Toast
import com.brararix.diaryprivate.DbHelper
import com.brararix.diaryprivate.R
import es.dmoral.toasty.Toasty
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class DatabaseBackup
internal constructor(
    private val xContext: Context,
    private val backupuri: Uri
) : AsyncTask<String, Int, Boolean>() {
    // Starts false in init and is set true only after every stream has been closed, so an
    // exception at any step reports failure.
    internal var result: Boolean?
    internal var mProgressDialog: ProgressDialog? = ProgressDialog(xContext)

    init {
        result = false
    }

    override fun onPreExecute() {
        mProgressDialog!!.setMessage("Exporting Database")
        mProgressDialog!!.setIndeterminate(true)
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.show()
    }

    protected override fun doInBackground(vararg params: String): Boolean? {
        try {
            // Opened in "wt" mode, so a longer old file is cut to the copy; a null descriptor
            // throws a NullPointerException, which a catch below handles.
            val pfd = xContext.contentResolver.openFileDescriptor(backupuri, "wt")
            val fd = pfd!!.fileDescriptor
            val os = FileOutputStream(fd)
            val toImport = xContext.getDatabasePath(DbHelper.DATABASE_NAME)
            val istream = FileInputStream(toImport)
            val buffer = ByteArray(8192)
            // Copies 8192 bytes at a time, and read returning -1 at end of file ends the loop. For
            // example, a 20000-byte database takes writes of 8192, 8192 and 3616 bytes.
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
        }
        catch (e: IOException) {
            this.result = false
            e.printStackTrace()
        } catch (e: NullPointerException) {
            this.result = false
            e.printStackTrace()
        }

        return result
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        // result is not null here, because doInBackground returns the field, which is always set
        // to true or false.
        if (result!!){
            Toasty.info(xContext, xContext.resources.getString(R.string.backupsuccess),
                Toast.LENGTH_LONG).show()
        }
        else {
            Toasty.info(xContext, xContext.resources.getString(R.string.backuperror),
                Toast.LENGTH_LONG).show()
        }
    }

    protected fun onProgressUpdate() {
    }
}
