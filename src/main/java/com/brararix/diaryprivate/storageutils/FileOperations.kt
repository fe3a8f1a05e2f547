/*
 * Copies the content behind a content Uri into a fixed backup zip in the app's external files
 * directory, and deletes a directory tree depth-first. The copy opens a read-only descriptor
 * through the ContentResolver and streams it in 2048-byte chunks. IO and null failures are printed
 * and swallowed, so the caller gets no result.
 */
package com.brararix.diaryprivate.storageutils

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileOperations {

    fun copyFilefromUri(backupuri: Uri, mContext: Context) {
        try {
            // If the provider returns no descriptor, the !! below throws NullPointerException,
            // which the second catch handles.
            val parcelFileDescriptor: ParcelFileDescriptor? = mContext.contentResolver.openFileDescriptor(backupuri, "r")
            var fileDescriptor: FileDescriptor;
            fileDescriptor = parcelFileDescriptor!!.getFileDescriptor();
            val input = FileInputStream(fileDescriptor);


            // The name is fixed, so each call overwrites the previous copy.
            var backupzip = File(mContext.getExternalFilesDir(null), "mybackup.zip")

            val output = FileOutputStream(backupzip)
            val buffer = ByteArray(2048)
            var count = -1
            while (true) {
                count = input.read(buffer)
                if (count < 0)
                    break
                output.write(buffer, 0, count)
            }
            input.close()
            output.close()
            parcelFileDescriptor.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        catch (e:NullPointerException){
            e.printStackTrace()
        }

    }
    fun deleteDirectory(path: File): Boolean {
        if( path.exists() ) {
            // listFiles gives null for a plain file or an unreadable folder, so the method returns
            // false and deletes nothing.
            val files = path.listFiles() ?: return false
            for(i in files.indices) {
                if(files[i].isDirectory) {
                    // The recursion empties and removes each subfolder before the parent's own
                    // delete at the end.
                    deleteDirectory(files[i])
                }
                else {
                    if (files[i].delete()){
                        Log.i("Deleted ","successfully");
                    }
                }
            }
        }
        // The result is true only if this now-empty directory was removed; for a missing path,
        // delete returns false.
        return path.delete()
    }
}
