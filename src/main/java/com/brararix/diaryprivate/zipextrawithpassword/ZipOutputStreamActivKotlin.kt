/*
 * Writes a list of files into one zip stream with zip4j, naming each entry by the file's bare name
 * and, when asked, encrypting with a password. zipFiles builds one ZipParameters object and reuses
 * it for every file. For each file it updates the entry fields, calls putNextEntry, streams the
 * file's bytes, and calls closeEntry. The use block closes the zip stream after the last file,
 * which finishes the archive.
 */
package com.brararix.diaryprivate.zipextrawithpassword

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

class ZipOutputStreamActivKotlin {
    @Throws(IOException::class)
    fun zipFiles(
        outputZipFile: FileOutputStream,
        filesToAdd: List<File>,
        password: CharArray,
        compressionMethod: CompressionMethod,
        encrypt: Boolean,
        encryptionMethod: EncryptionMethod,
        aesKeyStrength: AesKeyStrength
    ) {

        // This parameter object is shared by all entries, so the fields that differ per file are
        // set again on every pass before putNextEntry.
        val zipParameters = buildZipParameters(compressionMethod, encrypt, encryptionMethod, aesKeyStrength)
        val buff = ByteArray(4096)
        var readLen: Int


            initializeZipOutputStream(outputZipFile, encrypt, password).use { zipOutputStream ->
                for (fileToAdd in filesToAdd) {

                    // With STORE, the entry size is taken from the file's length before the entry
                    // starts; other compression methods leave it unset.
                    if (zipParameters.compressionMethod == CompressionMethod.STORE) {
                        zipParameters.entrySize = fileToAdd.length()
                    }
                    // Only the bare name is kept, so two files with the same name from different
                    // folders produce entries with the same name.
                    zipParameters.fileNameInZip = fileToAdd.name

                    zipOutputStream.putNextEntry(zipParameters)

                    val inputStream = FileInputStream(fileToAdd)

                    inputStream.use { `in` ->
                        while (`in`.read(buff).also { readLen = it } != -1) {
                            zipOutputStream.write(buff, 0, readLen)
                        }
                    }

                    zipOutputStream.closeEntry()
                }
            }

    }


    /**
     * The password is handed to the stream only when encrypting is true.
     */
    private fun initializeZipOutputStream(outputZipFile: FileOutputStream, encrypting: Boolean, password: CharArray): ZipOutputStream {
        return if (encrypting) {
            ZipOutputStream(outputZipFile, password)
        } else {
            ZipOutputStream(outputZipFile)
        }
    }

    private fun buildZipParameters(
        compressionMethod: CompressionMethod,
        encrypting: Boolean,
        encryptionMethod: EncryptionMethod,
        aesKeyStrength: AesKeyStrength
    ): ZipParameters {
        val zipParameters = ZipParameters()
        zipParameters.compressionMethod = compressionMethod
        zipParameters.encryptionMethod = encryptionMethod
        zipParameters.aesKeyStrength = aesKeyStrength
        zipParameters.isEncryptFiles = encrypting
        return zipParameters
    }
}
