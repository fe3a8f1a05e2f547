/*
 * Packs a file or folder tree into a zip archive and unpacks an archive into a directory. When
 * zipping, each regular file gets one entry, named by its path relative to the source's parent,
 * and folders get no entries of their own. Unpacking reads the entries in order and writes each
 * under the output path after entryTarget confirms that it stays inside that path. Both directions
 * copy through fixed-size buffers and report failure as false after printing the stack trace.
 */
package com.brararix.diaryprivate.storageutils

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class ZipToolsKotlin(private val _context: Context) {

    /**
     * Returns true only if the whole archive was written and closed; any exception, including one
     * from a source without a parent path, gives false.
     */
    fun zipFileAtPath(sourcePath: String, toLocation: String): Boolean {
        val bufferSize = 2048

        val sourceFile = File(sourcePath)
        try {
            val fos = FileOutputStream(toLocation)
            val zos = ZipOutputStream(BufferedOutputStream(fos))
            if (sourceFile.isDirectory) {
                // Using the parent's path length keeps the folder's own name: for /data/notes, the
                // parent /data has length 5, so /data/notes/a.txt becomes the entry /notes/a.txt.
                zipSubFolder(zos, sourceFile, sourceFile.parent.length)
            } else {
                val data = ByteArray(bufferSize)
                val fi = FileInputStream(sourcePath)
                val origin = BufferedInputStream(fi, bufferSize)
                // A single file is stored under its bare name, so /data/x.txt becomes x.txt.
                var entry = ZipEntry(getLastPathComponent(sourcePath))

                zos.putNextEntry(entry)

                do {
                    var count = origin.read(data, 0, bufferSize)
                    if (count == -1)
                        break
                    zos.write(data, 0, count)
                }
                while (true)
                origin.close()
            }
            // Closing writes the zip's central directory, which readers need to list the entries.
            zos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /* file zipping */
    @Throws(IOException::class)
    private fun zipSubFolder(out: ZipOutputStream, folder: File, basePathLength: Int) {

        val bufferSize = 2048
        val fileList = folder.listFiles()
        for (file in fileList) {
            if (file.isDirectory) {
                // Subfolders reuse the same base length, so nested files keep their full path
                // below the source's parent.
                zipSubFolder(out, file, basePathLength)
            } else {
                val data = ByteArray(bufferSize)
                val unmodifiedFilePath = file.path
                val relativePath = unmodifiedFilePath.substring(basePathLength);
                val fi = FileInputStream(unmodifiedFilePath)
                val origin = BufferedInputStream(fi, bufferSize)
                val entry = ZipEntry(relativePath)
                out.putNextEntry(entry)
                do {
                    var count = origin.read(data, 0, bufferSize)
                    if (count == -1) {
                        break
                    }
                    out.write(data, 0, count)
                } while (true)
                origin.close()
            }

        }
    }

    fun getLastPathComponent(filePath: String): String {
        // Trailing empty segments are dropped, so a/b/ gives b, while a string of only slashes
        // gives an empty result.
        val segments = filePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (segments.size == 0) "" else segments[segments.size - 1]
    }

    companion object {


        /**
         * The parts are joined as plain strings, so path must end with a separator before zipname,
         * and outputPath must fit the entry names appended to it.
         */
        fun unpackZip(path: String, zipname: String, outputPath: String): Boolean {
            val zipis: InputStream

            try {
                zipis = FileInputStream(path + zipname)
                val zis = ZipInputStream(BufferedInputStream(zipis))


                val buffer = ByteArray(1024)

                while (true) {

                    // getNextEntry returns null after the last entry, which ends the loop.
                    val ze = zis.getNextEntry() ?: break
                    val filename = ze.getName();

                    // The check runs before anything is created, so a rejected entry aborts with
                    // false, while files from earlier entries remain.
                    val target = entryTarget(outputPath, filename)

                    if (ze.isDirectory) {
                        target.mkdirs();
                        continue;
                    }

                    // Archives made by zipFileAtPath hold no directory entries, so the parent
                    // folders are made here.
                    target.parentFile?.mkdirs()
                    val fos = FileOutputStream(target);

                    do {
                        var count = zis.read(buffer)
                        if (count == -1) {
                            break;
                        }
                        fos.write(buffer, 0, count)
                    } while (true)

                    fos.close();
                    zis.closeEntry();
                }

                zis.close();
            } catch (e: IOException) {
                e.printStackTrace()
                return false;
            }

            return true;
        }

        @Throws(IOException::class)
        private fun entryTarget(outputPath: String, filename: String): File {
            // Canonical paths resolve .. segments and symbolic links, so an entry such as ../x
            // resolves above the base.
            val base = File(outputPath).canonicalFile
            val target = File(outputPath + filename).canonicalFile
            // The trailing separator stops a sibling such as /out2 from passing a prefix check
            // against /out.
            val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            // The base itself is accepted, for example a directory entry that names the output
            // folder.
            if (target != base && !target.path.startsWith(prefix)) {
                throw IOException("Entry is outside of the target dir: $filename")
            }
            return target
        }
    }
}
