/*
 * Stores and shares pictures. A picture behind a content uri is either decoded, optionally scaled
 * and rotated, and re-encoded as JPEG through saveImage, or copied byte for byte. Both land in the
 * external "NotesandMemo/" folder under a time-plus-random name, and the new path is returned.
 * Other helpers write a bitmap as PNG to a fixed file, replacing any earlier one. shareApp sends
 * the launcher icon through a FileProvider.
 */
package com.brararix.diaryprivate.imagetools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.brararix.diaryprivate.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Random

object PictureTools {
    /**
     * getUriForFile looks up the FileProvider by this authority, so it has to name a provider
     * registered for this app.
     */
    private val AUTHORITY = "com.brararix.diaryprivate.fileprovider"

    /**
     * Returns a new bitmap turned by degree through a rotation matrix, with filtering on. For 90
     * degrees the sides swap, so 800x600 becomes 600x800.
     */
    fun rotate(bitmap: Bitmap, degree: Int): Bitmap {
        val W = bitmap.width
        val H = bitmap.height
        val mtx = Matrix()
        mtx.setRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, W, H, mtx, true)
    }


    /**
     * Writes image as JPEG at quality 85 and returns the path. Write errors are printed and not
     * rethrown, and the path is returned either way.
     */
    fun saveImage(image: Bitmap, context: Context): String {
        val storageDir = context.getExternalFilesDir("NotesandMemo/")
        val r = Random()
        // The digits of the millisecond time and a random number below 10000 join with no
        // separator: time 1234 and random 56 give notesimage_123456.jpg.
        val file = File(storageDir, "notesimage_" + java.lang.Long.toString(System.currentTimeMillis()) + r.nextInt(10000).toString() + ".jpg")
        try {


            val fOut = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.JPEG, 85, fOut)
            fOut.flush()
            fOut.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file.toString()
    }


    /**
     * Reads the picture behind the uri and saves it through saveImage as a JPEG in "NotesandMemo/",
     * returning the new file's path. resizeit scales it down so that its longer side is at most
     * 1024 pixels; rotatepic turns it by 90 degrees. Throws when the picture cannot be read.
     */
    @Throws(IOException::class)
    fun saveImageLowerQuality(imageuri: Uri, context: Context, resizeit: Boolean?, rotatepic: Boolean): String {
        val input = context.contentResolver.openInputStream(imageuri)
                ?: throw FileNotFoundException(imageuri.toString())
        var bitmap = input.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Cannot decode $imageuri")
        // Scale that brings the longer side to 1024. A 4000x3000 picture gives 0.256 and becomes
        // 1024x768. Pictures already within 1024 give a scale of 1 or more and keep their size, as
        // does a null resizeit.
        val scale = 1024f / Math.max(bitmap.width, bitmap.height)
        if (resizeit == true && scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.width * scale),
                    Math.round(bitmap.height * scale), true)
        }
        if (rotatepic) {
            bitmap = rotate(bitmap, 90)
        }
        return saveImage(bitmap, context)
    }


    /**
     * Copies the uri's bytes unchanged into a new "NotesandMemo/" file named as in saveImage, so
     * the original format and size are kept. Copy errors are printed and rethrown.
     */
    @Throws(FileNotFoundException::class)
    fun copyImageToExternalfilesDir(imageuri: Uri, context: Context): String {
        val storageDir = context.getExternalFilesDir("NotesandMemo/")
        val r = Random()
        val file = File(storageDir, "notesimage_" + java.lang.Long.toString(System.currentTimeMillis()) + r.nextInt(10000).toString() + ".jpg")


        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(imageuri, "r")
        val fileDescriptor = parcelFileDescriptor!!.fileDescriptor

        val fis = FileInputStream(fileDescriptor)
        val fos = FileOutputStream(file)
        // Copies in 8 KB chunks until read returns 0 or less, which at end of stream is -1.
        val buffer = ByteArray(8192)
        try {
            while (true) {
                val amountRead = fis.read(buffer)
                if (amountRead <= 0) {
                    break
                }
                fos.write(buffer, 0, amountRead)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            // A failure while closing the streams skips closing the descriptor
            try {
                fos.flush()
                fos.close()
                fis.close()
                parcelFileDescriptor.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        return file.toString()
    }


    /**
     * Writes bitmap as lossless PNG under filename in "NotesandMemoTemp/", deleting any file of
     * that name first. Errors are printed, not thrown.
     */
    fun createTempBitmap(bitmap: Bitmap, context: Context, filename: String) {

        val storageDir = context.getExternalFilesDir("NotesandMemoTemp/")
        val mypath = File(storageDir, filename)
        if (mypath.exists()) {
            mypath.delete()
        }

        val file = File(storageDir, filename)


        var fOut: OutputStream? = null
        try {
            fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {

            try {
                fOut?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }


    /**
     * Works like createTempBitmap but always targets sharepicture.jpg in the external pictures
     * folder, so each call replaces the last one. The bytes are PNG whatever the name.
     */
    fun createExternalBitmap(bitmap: Bitmap, context: Context) {

        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val mypath = File(storageDir, "sharepicture.jpg")
        if (mypath.exists()) {
            mypath.delete()
        }

        val file = File(storageDir, "sharepicture.jpg")


        var fOut: OutputStream? = null
        try {
            fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {

            try {
                fOut?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }


    /**
     * Sends the message plus this package's store link, with no separator between them, as both
     * sms_body and EXTRA_TEXT. The launcher icon is attached as share.jpg.
     */
    fun shareApp(mActivity: Activity, sharemessage: String) {
        var shareBody: String? = sharemessage
        shareBody += "https://play.google.com/store/apps/details?id=" + mActivity.packageName
        val filepath = File(mActivity.getExternalFilesDir(null), "share.jpg")
        filepath.deleteOnExit()
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = mActivity.openFileOutput("share.jpg", Context.MODE_PRIVATE)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        val bitmap = BitmapFactory.decodeResource(mActivity.resources, R.mipmap.ic_launcher)
        // If openFileOutput failed, the non-null assertion throws here.
        fileOutputStream!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        share.putExtra("sms_body", shareBody)
        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody)

        // This uri names filesDir/share.jpg, the file openFileOutput wrote above.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                mActivity,
                AUTHORITY, File(mActivity.filesDir, "share.jpg")))

        // The grant flags let the chosen app open the content uri without holding a storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mActivity.startActivity(Intent.createChooser(share, "Good things to share with your friends"))
    }


}
