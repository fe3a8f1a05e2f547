/*
 * Extracts every file entry of a zip stream, which may be password-protected, into the app's
 * external "NotesandMemo/" folder using zip4j's ZipInputStream. Entries are read in order with
 * nextEntry, each file is written flat under its last name segment, and any exception is rethrown
 * to the caller.
 */
package com.brararix.diaryprivate.zipextrawithpassword

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import net.lingala.zip4j.io.inputstream.ZipInputStream

class ZipInputStreamActiv {

fun extractWithZipInputStream(
    context: Context,
    zipFile: FileInputStream,
    password: CharArray?,
    encrypt: Boolean,
) {

    try {

        // The password is passed to zip4j only when encrypt is true.
        val zipInputStream = if (encrypt) {
            ZipInputStream(zipFile, password)
        } else {
            ZipInputStream(zipFile)
        }

        val buffer = ByteArray(16 * 1024)

        var entry = zipInputStream.nextEntry

        while (entry != null) {

            val fileName = entry.fileName
            // Folder entries are skipped; the others are written by their last name segment.
            if (entry.isDirectory) {
                entry = zipInputStream.nextEntry
                continue
            }
            val targetDir = context.getExternalFilesDir("NotesandMemo/")
            // Keeping only the last name segment flattens entries; for example, "../../x.db"
            // becomes "x.db" inside the folder.
            val file = File(targetDir, File(fileName).name)
            val targetDirPath = File(targetDir.toString()).canonicalPath
            // The appended separator means the file must lie strictly inside the folder, not
            // merely share its path prefix.
            if (!file.canonicalPath.startsWith(targetDirPath + File.separator)) {
                throw IOException("Entry is outside of the target directory: $fileName")
            }
            FileOutputStream(file).use { outputStream ->
                var read = 0

                while (zipInputStream.read(buffer).also { read = it } > 0) {
                    outputStream.write(buffer, 0, read)
                }

                outputStream.flush()
            }

           entry = zipInputStream.nextEntry
        }
        zipInputStream.close()

    } catch (e: Exception) {
        e.printStackTrace()
        // The caller must not go on with a missing or partial extraction.
        throw e
    }

}

}
