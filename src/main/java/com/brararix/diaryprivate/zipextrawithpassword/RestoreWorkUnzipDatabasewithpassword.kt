/*
 * Restores the app database from a zip backup chosen by content URI, run as a WorkManager worker.
 * doWork reads the URI, an encryption flag and a password from its input data and calls
 * unzipAndRestoreDatabase. That method empties the external "NotesandMemo/" folder, has
 * ZipInputStreamActiv extract the archive into it, and then copies the extracted "NotesDiary.db"
 * over the file at the DbHelper database path. doRestoreandcopyDatabase follows the same order but
 * uses unzipPack, a java.util.zip extraction without a password, under the external files root. In
 * both, extraction must finish before the copy, because the copy reads the file that extraction
 * writes.
 */
package com.brararix.diaryprivate.zipextrawithpassword

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brararix.diaryprivate.DbHelper
import com.brararix.diaryprivate.backups.SyncCheck
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class RestoreWorkUnzipDatabasewithpassword(private val mContext: Context, params: WorkerParameters) :
    Worker(mContext, params) {
    var mReceivedID = 0
    private var encrypting = false
    private lateinit var backupuri: Uri
    var mPendingIntent: PendingIntent? = null
    private var syncCheck: SyncCheck? = null
    private var thepassword: String? = null

    override fun doWork(): Result {

        Log.e("NotesandMemo", "Worker startet")

        // The keys "bakup_uri", "encrypting" and "thepassword" must match the input Data of the
        // enqueued request; encrypting falls back to false when absent.
        backupuri = Uri.parse(inputData.getString("bakup_uri"))
        encrypting = inputData.getBoolean("encrypting", false)
        thepassword = inputData.getString("thepassword")

        try {
            // Any exception from the restore, including the IOException rethrown by the copy step,
            // turns into a failed result.
            unzipAndRestoreDatabase(mContext, backupuri, encrypting, thepassword)
        } catch (e: Exception) {
            Log.e("NotesandMemo", " the error is $e")
            // Nothing was restored (a wrong password extracts no database), so the work fails.
            return Result.failure()
        }

        return Result.success()
    }

    override fun onStopped() {
        Log.e("NotesandMemo", "Worker stopped")
    }

    @Throws(IOException::class)
    fun unzipAndRestoreDatabase(context: Context, backupuri: Uri, encrypting: Boolean, thepassword: String?) {
        // A null directory fails on the !! with a NullPointerException, which doWork reports as
        // failure.
        val pathfile = context.getExternalFilesDir("NotesandMemo/")
        // deleteDirectory removes the folder itself as well as its contents; getExternalFilesDir
        // calls made later create it again before files are written.
        if (pathfile!!.exists()) {
            Log.e("NotesandMemo", " The directory exists for notes ")
            deleteDirectory(pathfile)
        } else {
            pathfile.mkdirs()
        }
        // The descriptor is opened read-only through the content resolver, so the backup is read
        // and never changed.
        val pfd: ParcelFileDescriptor? = mContext.contentResolver.openFileDescriptor(backupuri, "r")
        val fd = pfd!!.fileDescriptor
        val extractor = ZipInputStreamActiv()
        val `in`: FileInputStream
        `in` = FileInputStream(fd)
        // The password reaches the extractor as a CharArray only when it is non-null, and the
        // extractor uses it only when encrypting is true.
        extractor.extractWithZipInputStream(mContext, `in`, thepassword?.toCharArray(), encrypting)
        `in`.close()
        pfd.close()
        try {
            val externfilesinput = context.getExternalFilesDir("NotesandMemo/")
            // The archive must contain an entry whose last name segment is NotesDiary.db, because
            // the extractor writes each entry flat into this folder under that name.
            val DBinput = File(externfilesinput, "NotesDiary.db")
            val dbIn: InputStream = FileInputStream(DBinput)
            val dbOut = context.getDatabasePath(DbHelper.DATABASE_NAME)
            Log.e("NotesandMemo", " dbout path is " + dbOut.path)
            // FileOutputStream truncates the existing database file, so its old bytes are fully
            // replaced.
            val dbOutstream: OutputStream = FileOutputStream(dbOut)
            val buffer = ByteArray(8192)
            var length: Int
            Log.e("NotesandMemo", "now copy the database")
            // read returns -1 at end of file, which ends the loop; for example, a 20000-byte file
            // is copied as 8192, 8192 and 3616 bytes.
            while (dbIn.read(buffer).also { length = it } > 0) {
                dbOutstream.write(buffer, 0, length)
            }
            // Close the streams
            dbOutstream.flush()
            dbOutstream.close()
            `in`.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
            Log.e("NotesandMemo", " IOexeption restore is $ex")
            throw ex
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun doRestoreandcopyDatabase(context: Context, backupuri: Uri) {
        val pathfile = context.getExternalFilesDir("NotesandMemo/")
        if (pathfile!!.exists()) {
            Log.e("NotesandMemo", " The directory exists for notes ")
            deleteDirectory(pathfile)
        } else {
            pathfile.mkdirs()
        }
        context.getExternalFilesDir(null)
        val pfd: ParcelFileDescriptor? = mContext.contentResolver.openFileDescriptor(backupuri, "r")
        val fd = pfd!!.fileDescriptor
        val `in`: InputStream
        `in` = FileInputStream(fd)
        // The stream and descriptor are closed only when unzipping succeeds; a failed unzip
        // leaves the database as it was.
        if (unzipPack(`in`)) {
            `in`.close()
            pfd.close()
            Log.e("NotesandMemo", " Unzip sucessfull")
        } else {
            throw IOException("Unzipping the backup failed")
        }
        try {
            val externfilesinput = context.getExternalFilesDir("NotesandMemo/")
            val DBinput = File(externfilesinput, "NotesDiary.db")
            val dbIn: InputStream = FileInputStream(DBinput)
            val dbOut = context.getDatabasePath(DbHelper.DATABASE_NAME)
            // The old database is deleted and recreated empty before the copy writes into it.
            if (dbOut.exists()) {
                if (dbOut.delete()) {
                    Log.e("NotesandMemo", " Database import deleted")
                }
            }
            if (dbOut.createNewFile()) {
                Log.e("NotesandMemo", " Database new file created for import")
            }
            val dbOutstream: OutputStream = FileOutputStream(dbOut)
            val buffer = ByteArray(8192)
            var length: Int
            while (dbIn.read(buffer).also { length = it } > 0) {
                dbOutstream.write(buffer, 0, length)
            }
            // Close the streams
            dbOutstream.flush()
            dbOutstream.close()
            `in`.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth first, removing children before the folder itself, and returns the result of
     * deleting the folder. It returns false without deleting anything when listFiles gives null; a
     * child that fails to delete leaves the folder non-empty, so the final delete also returns
     * false.
     */
    fun deleteDirectory(path: File): Boolean {
        if (path.exists()) {
            val files = path.listFiles() ?: return false
            for (file in files) {
                if (file.isDirectory) deleteDirectory(file) else if (file.delete()) {
                    Log.i("Deleted ", "successfully")
                }
            }
            Log.e("NotesandMemo", " Database restore all files deleted")
        }
        return path.delete()
    }

    /**
     * Returns false on any IOException, including an entry that resolves outside the external
     * files root, and true once every entry has been read.
     */
    private fun unzipPack(`is`: InputStream): Boolean {
        var count: Int
        val buffer = ByteArray(16 * 1024)
        try {
            val zis = ZipInputStream(`is`)
            var ze: ZipEntry? = null
            while (zis.nextEntry.also { ze = it } != null) {
                val location = "" + mContext.getExternalFilesDir(null)
                val locationPath = File(location).canonicalPath
                val entryPath = File(location + ze!!.name).canonicalPath
                // The comparison uses canonical paths, so a name containing ".." that resolves
                // outside the root throws before anything is written for it.
                if (!entryPath.startsWith(locationPath)) {
                    throw IOException("Entry is outside of the target directory: " + ze!!.name)
                }
                if (ze!!.isDirectory) {
                    File(location + ze!!.name).mkdir()
                } else {
                    // The canonical path is split at its last slash; for example,
                    // "<root>/NotesandMemo/NotesDiary.db" gives the folder "<root>/NotesandMemo"
                    // and the name "NotesDiary.db".
                    val fileName = entryPath.substring(entryPath.lastIndexOf("/") + 1)
                    val directory = entryPath.substring(0, entryPath.lastIndexOf("/"))
                    File(directory).mkdirs()
                    val f = File(directory, fileName)
                    f.createNewFile()
                    val out: OutputStream = FileOutputStream(f)
                    // ZipInputStream.read returns -1 at the end of the current entry, so only that
                    // entry's bytes are copied into the file.
                    while (zis.read(buffer).also { count = it } > 0) {
                        out.write(buffer, 0, count)
                    }
                    out.flush()
                    out.close()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    companion object {
        const val workerRestoretag = "Restoreworker"
        const val workerDatabaseUnZipPasswordTag = "BackupworkerunzipPassword"
        private const val ZIP_ENTRY_BUFFER_SIZE = 1024 * 1024
    }
}
