/*
 * Builds the intents the app launches for results: creating or opening documents through the
 * Storage Access Framework, picking images or a ringtone, and taking a photo. Each contract builds
 * its own request intent, and its parseResult maps RESULT_OK with a non-null intent to a Uri and
 * every other outcome, cancel included, to null. The camera path first creates the target file,
 * hands the camera a FileProvider Uri through EXTRA_OUTPUT and saves that Uri in Prefs.cameraPic,
 * because the photo is written to that Uri.
 */
package com.brararix.diaryprivate.contractresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider

import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.utilskotlin.Prefs

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object ContractsForResults {
	/**
	 * Camera intent for callers outside the contract API; Prefs.cameraPic points at the new file
	 * before the intent is even launched. The authority must match the app's declared
	 * FileProvider, or getUriForFile fails.
	 */
	fun PickTheCamUri(context: Context): Intent
	{
		val prefs = Prefs(context)
		val fileName: String = getUniqueFileNameNew()
		// The app's own external files directory needs no storage permission to write, but
		// getExternalFilesDir can return null when that storage is unavailable.
		val newFile = File(context.getExternalFilesDir("NotesandMemo"), fileName)
		val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
		val photoUri: Uri = FileProvider.getUriForFile(
			context, "com.brararix.diaryprivate.fileprovider",
			newFile)
		// These grants let the camera app write to a content Uri it could not otherwise open.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
		prefs.cameraPic = photoUri.toString()
		return intent
	}

	/**
	 * Uniqueness rests on the millisecond clock, e.g. Foldernotes_<millis>_.jpg, so two calls
	 * within one millisecond return the same name.
	 */
	fun getUniqueFileNameNew(): String {
		return "Foldernotes_" + System.currentTimeMillis() + "_.jpg"
	}

	class saveTextFile : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			val date = Date()
			// The pattern uses the default locale, so the month abbreviation follows the device
			// language, and the millis are appended with no separator before ".txt".
			val formatter: DateFormat = SimpleDateFormat("dd-MMM-yyyy")
			val s = formatter.format(date) + System.currentTimeMillis()
			val filename = "$s.txt"
			val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "text/plain"
			intent.putExtra(Intent.EXTRA_TITLE, filename)
			intent.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class saveZipBackup : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			// The suggested title comes from a string resource, so every backup proposes the same
			// name, and the user can still edit it in the picker.
			val s: String = context.getString(R.string.databasezipfile)
			val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "application/zip"
			intent.putExtra(Intent.EXTRA_TITLE, s)
			intent.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class saveDoc : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			// Only the space becomes a dash and the colons stay, giving titles shaped like
			// yyyy-MM-dd-HH:mm:ss.docx; EXTRA_TITLE is only a suggestion the picker may adjust.
			val date: String = simpleDateFormat.format(Calendar.getInstance().time).replace(" ", "-")
			val filename = "$date.docx"
			val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
			intent.putExtra(Intent.EXTRA_TITLE, filename)
			intent.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class savePdf : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			val date: String = simpleDateFormat.format(Calendar.getInstance().time).replace(" ", "-")
			val filename = "$date.pdf"
			val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "application/pdf"
			intent.putExtra(Intent.EXTRA_TITLE, filename)
			intent.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class restoreZipBackup : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, intent: Intent): Intent {
			// Opens an existing zip to restore from; the returned document Uri is read through a
			// ContentResolver.
			val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "application/zip"
			intent.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class openTextFile : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, intent: Intent): Intent {
			val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "text/plain"
			intent.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class PickRingtone : ActivityResultContract<Int, Uri?>() {
		override fun createIntent(context: Context, input: Int): Intent {
			// input is sent as EXTRA_RINGTONE_TYPE, so callers pass a RingtoneManager type
			// constant such as TYPE_ALARM.
			return Intent(RingtoneManager.ACTION_RINGTONE_PICKER).putExtra(
				RingtoneManager.EXTRA_RINGTONE_TYPE,
				input
			)
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			// The ringtone picker reports its choice in EXTRA_RINGTONE_PICKED_URI rather than in
			// data, and that extra can be null even on RESULT_OK, for example when silence is
			// chosen.
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra(
				RingtoneManager.EXTRA_RINGTONE_PICKED_URI
			) else null
		}
	}

	class PickImageUri : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			val input = Intent(Intent.ACTION_VIEW)
			input.type = "image/*"
			// This replaces the ACTION_VIEW set above, so the launched action is
			// ACTION_GET_CONTENT, which can also offer other content apps besides the document
			// picker.
			input.action = Intent.ACTION_GET_CONTENT
			input.addCategory(Intent.CATEGORY_OPENABLE)
			input.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			return input
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class PickImageUriLocalPictures : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			val input = Intent(Intent.ACTION_OPEN_DOCUMENT)
			input.addCategory(Intent.CATEGORY_OPENABLE)
			input.type = "image/*"
			input.flags =
				Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			return input
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}

	class PickCameraUri : ActivityResultContract<Intent, Uri?>() {
		override fun createIntent(context: Context, input: Intent): Intent {
			// Same steps as PickTheCamUri, but createIntent runs on every launch, so each launch
			// creates a new file name and overwrites Prefs.cameraPic.
			val prefs = Prefs(context)
			val fileName: String = getUniqueFileNameNew()
			val newFile = File(context.getExternalFilesDir("NotesandMemo"), fileName)
			val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
			val photoUri: Uri = FileProvider.getUriForFile(
				context, "com.brararix.diaryprivate.fileprovider",
				newFile)
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
			prefs.cameraPic = photoUri.toString()
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
			// With EXTRA_OUTPUT set, the photo is written to the Uri saved in Prefs.cameraPic,
			// which callers read once the result is RESULT_OK.
			return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
		}
	}
}
