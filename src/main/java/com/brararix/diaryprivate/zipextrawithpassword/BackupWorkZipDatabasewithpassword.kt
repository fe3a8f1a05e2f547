/*
 * A WorkManager worker that backs up the app's SQLite database into a zip written through a
 * content Uri. doWork reads the uri, the encryption flag and the password that the helper queued.
 * zipFolderAndDatabase first copies the live database into the app's external "NotesandMemo/"
 * folder. It then hands every plain file in that folder, plus the live database file, to
 * ZipOutputStreamActivKotlin with stored entries and AES-256 when encryption is on.
 * doBackupFolderandDatabase is a separate route that copies the same way but writes an unencrypted
 * java.util.zip archive, recursing through subfolders with zipSubFolder. The companion's result
 * flag records whether the last copy step succeeded and is shared by every instance in the
 * process.
 */
package com.brararix.diaryprivate.zipextrawithpassword

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brararix.diaryprivate.DbHelper
import com.brararix.diaryprivate.backups.SyncCheck
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

/**
 * WorkManager runs doWork synchronously on its background executor, so the blocking file I/O here
 * stays off the main thread.
 */
class BackupWorkZipDatabasewithpassword(
    private val mContext: Context,
    params: WorkerParameters
) : Worker(mContext, params) {
    private var syncCheck: SyncCheck? = null
    private var thepassword: String? = null
    private var encrypting = false
    private lateinit var backupuri: Uri
    var mPendingIntent: PendingIntent? = null
    var mReceivedID = 0


    override fun doWork(): Result {
        Log.e("Reminder", "Worker startet")
        // The uri is parsed fresh on each run and stored in the lateinit field before anything
        // reads it.
        backupuri = Uri.parse(inputData.getString("bakup_uri"))
        // A missing key defaults to no encryption.
        encrypting = inputData.getBoolean("encrypting", false)
        thepassword = inputData.getString("thepassword")
        zipFolderAndDatabase(mContext, backupuri, encrypting, thepassword)
        // The worker always reports success, even when the copy fails, so a FAILED state is only
        // reached when an exception escapes zipFolderAndDatabase.
        return Result.success()
    }

    /**
     * Only logs; the copy and zip loops never check isStopped, so a cancelled or replaced run
     * keeps writing until doWork returns.
     */
    override fun onStopped() {
        Log.e("Reminder", "Worker stopped")
    }


    /**
     * Mode "wt" opens the target for writing and truncates it, so an existing document at the uri
     * is rewritten from the start. The zip stream is opened before the copy so the target exists
     * even if the copy fails; the password is passed to zipFiles with a non-null assertion, so a
     * null one throws there.
     */
    fun zipFolderAndDatabase(context: Context, backupuri: Uri, encrypting: Boolean, thepassword: String?) {
        //setup the outputstream for zip file first as it needs to be created for writing. and it will be needed anyway      
        val pfd = mContext.contentResolver.openFileDescriptor(backupuri, "wt")
        val fd = pfd!!.fileDescriptor
        val out = FileOutputStream(fd)

        // create array of input files for database first
        var dbFile: File = context.getDatabasePath(DbHelper.DATABASE_NAME)
        // These checks only log; a missing database is not stopped here but makes the
        // FileInputStream below throw FileNotFoundException, an IOException, which sets result to
        // false.
        if (dbFile.exists()) {
            Log.e("NotesandMemo", " the database inputstream file exists")
            val size = dbFile.length()
            Log.e("NotesandMemo", " dbfile  path is $dbFile and size is $size")

            // test if the database file is readable
            if (dbFile.canRead()) {
                Log.e("NotesandMemo", " the database file is readble")
            }
        }

        // we need to copy the live database from data folder to Context.getExternalFilesDir("NotesandMemo/")  ; 
        val sourceDirFiles = context.getExternalFilesDir("NotesandMemo/")

        // Copies the live database byte for byte into "NotesandMemo/NotesDiary.db" so it is
        // included with the folder's other files.
        try {
            val destDirFiles =
                context.getExternalFilesDir("NotesandMemo/") // change any name here as required

            val outputFile = File(destDirFiles, "NotesDiary.db")
            var dest: FileOutputStream
            if (outputFile.exists()) {
                Log.e("Recipes", " old database file is deleted in app folder")
                outputFile.delete()
            }
            dest = FileOutputStream(outputFile)
            val src = FileInputStream(dbFile)
            val buf = ByteArray(8192)
            var len: Int
            // read returns -1 at end of file, ending the loop; each pass writes only the len bytes
            // actually read.
            while (src.read(buf).also { len = it } > 0) {
                dest.write(buf, 0, len)
            }
            dest.flush()
            dest.close()
            src.close()
            // result lives in the companion, so it holds the outcome of the most recent copy in
            // any instance.
            result = true
        } catch (e: IOException) {
            result = false
            e.printStackTrace()
        } catch (e: NullPointerException) {
            result = false
            e.printStackTrace()
        }


        //  now create array all files including the new Database  
        var inputFiles: ArrayList<File> = ArrayList()
        // listFiles returns null when the folder is missing or unreadable; then the list stays
        // empty, the live database is not added either, and the zip gets no entries. Example: a
        // folder holding a.txt and NotesDiary.db yields a.txt, NotesDiary.db and then the live
        // database file, so the database is stored twice, once as the copy and once under its own
        // name.
        if (sourceDirFiles?.listFiles() != null) {
            for (file in sourceDirFiles.listFiles()) {
                if (!file.isDirectory) {
                    inputFiles.add(file)
                    Log.e("Recipes", " file added is$file")
                    val size = file.length()
                    Log.e("NotesandMemo", " dbfile  path is $dbFile and size is $size")
                }
            }
            // add our newdatabase file to arraylist here
            inputFiles.add(dbFile)
        }


        // passing the outstream above from contentresolver
        val zipStreaming = ZipOutputStreamActivKotlin()
        // actual ziping of the inputfiles here
        zipStreaming.zipFiles(
            out,
            inputFiles,
            thepassword!!.toCharArray(),
            CompressionMethod.STORE,
            encrypting,
            EncryptionMethod.AES,
            AesKeyStrength.KEY_STRENGTH_256
        )
        // close all streams opened
        out.flush()
        // The zip stream is closed before the descriptor so all bytes reach it while it is still
        // open.
        out.close()
        pfd.close()
    }


    // Copies the database into the app folder and zips that folder to the given uri
    @Throws(FileNotFoundException::class)
    fun doBackupFolderandDatabase(context: Context, backupuri: Uri) {
        // Same copy step as in zipFolderAndDatabase, setting the shared result flag the same way.
        try {
            val destDirFiles =
                context.getExternalFilesDir("NotesandMemo/") // change any name here as required

            val outputFile = File(destDirFiles, "NotesDiary.db")
            var dest: FileOutputStream
            if (outputFile.exists()) {
                Log.e("Recipes", " old database file is deleted in app folder")
                outputFile.delete()
                outputFile.createNewFile()
            }
            dest = FileOutputStream(outputFile)
            val dbFile: File = context.getDatabasePath(DbHelper.DATABASE_NAME)
            val src = FileInputStream(dbFile)
            val buf = ByteArray(8192)
            var len: Int
            while (src.read(buf).also { len = it } > 0) {
                dest.write(buf, 0, len)
            }
            dest.flush()
            dest.close()
            src.close()
            result = true
        } catch (e: IOException) {
            result = false
            e.printStackTrace()
        } catch (e: NullPointerException) {
            result = false
            e.printStackTrace()
        }
        // setup the output stream
        val pfd = mContext.contentResolver.openFileDescriptor(backupuri, "wt")
        val fd = pfd!!.fileDescriptor
        val fout = FileOutputStream(fd)
        var out: OutputStream = fout
        out = BufferedOutputStream(out)
        out = ZipOutputStream(out)


        // zipping the folder now
        val folder: File =
            context.getExternalFilesDir("NotesandMemo/")!! // folder needs to be zipped here
        if (folder.exists()) {
            Log.e("The directory ", " exists for recipes ")
        }
        try {
            // A plain file instead of a folder becomes a single entry named by its last path
            // component.
            if (folder.isDirectory == false) {
                val inputStream: InputStream = FileInputStream(folder)
                val entry = BufferedInputStream(inputStream, 2048)
                val ms = ByteArrayOutputStream()
                val byt = ByteArray(1024)
                var len: Int
                // For example, "/x/files/NotesandMemo" gives the entry name "NotesandMemo".
                val newpath = getLastPathComponent(folder.toString())
                val ze = ZipEntry(newpath)
                out.putNextEntry(ze)
                while (entry.read(byt).also { len = it } != -1) {
                    ms.write(byt, 0, len)
                    // The ByteArrayOutputStream is reset after every chunk, so each write sends
                    // exactly the len bytes just read.
                    out.write(ms.toByteArray())
                    ms.reset()
                }
                entry.close()
            } else {
                Log.e("Recipes", " zipping  the folder now")
                // Cutting the parent path's length off each file path keeps the folder name in the
                // entry names; with parent "/x/files" (8 chars), "/x/files/NotesandMemo/a.txt"
                // becomes "/NotesandMemo/a.txt".
                val parentFolder = folder.parent
                val filelength = parentFolder.length
                zipSubFolder(out, folder, filelength)
            }
            // Closing the zip stream writes the archive's central directory; any exception up to
            // here is only printed.
            out.close()
            fout.close()
            pfd.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Helper Method to create a zip of all files in one go in one folder
    @Throws(IOException::class)
    private fun zipSubFolder(
        out: ZipOutputStream?,
        folder: File,
        basePathLength: Int
    ) {
        val fileList = folder.listFiles()
        var tmpentry: BufferedInputStream? = null
        // Recursion passes the same basePathLength down, so nested files keep their full path
        // below the parent, e.g. "/NotesandMemo/sub/b.txt".
        for (i in fileList.indices) {
            if (fileList[i].isDirectory == true) {
                zipSubFolder(out, fileList[i], basePathLength)
            } else {
                val fullPath = fileList[i].path
                val relativePath = fullPath.substring(basePathLength)
                val fi = FileInputStream(fullPath)
                tmpentry = BufferedInputStream(fi, 2048)
                val entry = ZipEntry(relativePath)
                out!!.putNextEntry(entry)
                val ms = ByteArrayOutputStream()
                val byt = ByteArray(1024)
                var len: Int
                while (tmpentry.read(byt).also { len = it } != -1) {
                    ms.write(byt, 0, len)
                    out.write(ms.toByteArray())
                    ms.reset()
                }
                tmpentry.close()
            }
        }
    }

    // Returns the last non-empty segment of a path

    fun getLastPathComponent(filePath: String): String {
        // Splitting "a/b/" gives ["a","b",""]; dropping trailing empties leaves "b". An empty
        // string or "/" leaves nothing, so "" is returned.
        val segments =
            filePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        return if (segments.isEmpty()) "" else segments[segments.size - 1]
    }

    companion object {
        private const val PENDING_CALL = 795
        private const val ZIP_ENTRY_BUFFER_SIZE = 1048576
        /**
         * Nullable but only ever assigned true or false, and it starts false before any copy runs.
         */
        internal var result: Boolean? = false
        const val CHANNEL_ONE_ID = "com.compisol.myremindernew"
        const val CHANNEL_ONE_NAME = "Channel Reminders"
        const val workerBackuptag = "Backupworker" // the tag for work manager
        /**
         * The helper enqueues this worker under this unique name with REPLACE, and the same name
         * cancels it.
         */
        const val workerDatabaseZipPasswordTag = "BackupworkerzipPassword" // the tag for work manager
    }
}
