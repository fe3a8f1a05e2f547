/*
 * Edits one note, new or existing, as a title, a notebook choice and a list of Media entries (text
 * blocks and stored pictures) shown by EditNoteAdapter. onCreate loads or seeds that list and
 * fills the notebook spinner. Menu items, and the launch type read in onResume, add gallery
 * pictures, camera shots, scanned QR text and recognized speech; each comes back through
 * onActivityResult, which appends to the list and sets anythingChanged. Permission requests park
 * the wanted action in a flag that the permission callback replays once everything is granted.
 * Saving happens only in onDestroy, which merges adjacent text, rebuilds the content string and
 * inserts or updates the note row through the content provider.
 */
package com.brararix.diaryprivate.note

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.integration.android.IntentIntegrator
import com.brararix.diaryprivate.App
import com.brararix.diaryprivate.AppContentProvider
import com.brararix.diaryprivate.BaseActivity
import com.brararix.diaryprivate.Cache.Cache
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising
import com.brararix.diaryprivate.constentstuff.ConsentFunctionsKotlin
import com.brararix.diaryprivate.contractresult.ContractsForResults
import com.brararix.diaryprivate.note.adapter.content.EditNoteAdapter
import com.brararix.diaryprivate.notebook.NotebookCommon
import com.brararix.diaryprivate.printing.PrintHtml
import com.brararix.diaryprivate.user.UserLocal
import com.brararix.diaryprivate.util.DateTimeUtil
import com.brararix.diaryprivate.util.Util
import com.brararix.diaryprivate.utilskotlin.Permissions
import com.brararix.diaryprivate.utilskotlin.Prefs
import com.brararix.notesdiary.speaktext.SpeakOutText

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Editor screen; the launch intent carries notebookId, noteId and type, as put there by
 * startMyself.
 */
class EditNoteActivity : BaseActivity() {
    /**
     * Set to this activity in onCreate and used as the context for the helpers below; reading it
     * before onCreate throws because it is lateinit.
     */
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_note)
        mContext = this
        prefs = Prefs(mContext)
        speakOutText = SpeakOutText(mContext)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.mipmap.abc_ic_action_back)
        toolbar.setNavigationOnClickListener { finish() }
        mInterstitial = InterstitAdvertising(this, mContext)
        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext)
        // Interstitials are prepared only for unpurchased installs where the consent helper
        // reports that ads are serving.
        if (prefs!!.isPurchased == false) {
            if (consentFunctionsKotlin!!.AdsAreServing()) {
                prepareinterstitial()
            }
        }
        titleEt = findViewById<EditText>(R.id.title)
        // Any edit of the title marks the note as changed so onDestroy saves it; the setText call
        // further down also fires this watcher.
        titleEt!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                anythingChanged = true
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        val bundle = intent.extras
        // startMyself puts all three extras, with -1 standing for an absent note or notebook.
        var notebookId: Long = bundle!!.getLong("notebookId")
        noteId = bundle.getLong("noteId")
        type = bundle.getInt("type")

        // noteId -1 means a new note. A new note without a notebook falls back to the current
        // user's default notebook; if there is none the method returns before the adapter is
        // created, so nothing is saved later.
        if (noteId == -1L) {
            if (notebookId == -1L) {
                notebookId = NotebookCommon.getCurrUserDefaultNotebookId(mContext)
                if (notebookId == -1L) {
                    Log.e(TAG, "Could not find the default category")
                    return
                }
            }
            // Seeds the new note by building content with a single empty text and parsing it back,
            // so the editor starts with one text entry to type into.
            val builder = NoteContentBuilder()
            builder.addText("")
            val str = builder.toString()
            val parser = NoteContentParser(mContext, str)
            data = parser.parse()
            if (data == null) {
                return
            }
        } else {
            // An existing note must come with its notebook id; otherwise editing stops here and
            // adapter stays null.
            if (notebookId == -1L) {
                Log.e(TAG, "Error, note does not belong to any category，noteId = $noteId")
                return
            }
            bean = NoteBean.from(mContext, noteId)
            if (bean == null) {
                return
            }
            titleEt!!.setText(bean!!.title)
            // Reset because setText above triggered the title watcher; without this, merely
            // opening a note would rewrite it on destroy.
            anythingChanged = false
            data = bean!!.parser.parse()
            if (data == null) {
                return
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        adapter = EditNoteAdapter(mContext, data!!)
        recyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = linearLayoutManager
        // Needs the notebookId resolved above, because that notebook is preselected in the
        // spinner.
        initSelectNotebookSpinner(notebookId)
    }

    override fun onResume() {
        super.onResume()
        // type comes from the launch intent and asks for an immediate gallery pick or camera shot;
        // each branch mirrors the matching menu item in onOptionsItemSelected.
        if (type == SELECT_PIC) {
            Log.e("Notebook", "open gallery selected")
            // When writePermissionoverR returns true the picker opens at once; below R the storage
            // permissions in PERMISSIONS are checked first and, if missing, requested with
            // pendingSelectPicture set so the callback opens the picker.
            if (Permissions.writePermissionoverR(this)) {
                Log.e("NotesandMemo", " Permission is true because >= R")
                selectLocalPicture()
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONS)) {
                        selectLocalPicture()
                    } else {
                        pendingSelectPicture = true
                        requestMultiplePermissions.launch(Permissions.PERMISSIONS)
                    }
                }
            }
        } else if (type == TAKE_PIC) {
            // With writePermissionoverR true only camera permissions are needed; below R camera
            // and write permissions are needed together; on R and later without it the camera is
            // launched directly.
            if (Permissions.writePermissionoverR(this)) {
                Log.e("NotesandMemo", " Permission is true because >= R")
                if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONSCAMERA)) {
                    takePicture()
                } else {
                    takepiccam = true
                    requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERA)
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONSCAMERAANDWRITE)) {
                        takePicture()
                    } else {
                        takepiccam = true
                        requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERAANDWRITE)
                    }
                } else {
                    takePicture()
                }
            }
        }
        // Reset so that later resumes, such as returning from the picker or the camera, do not
        // launch it again.
        type = TEXT
    }

    /**
     * Fills notebookIdList and notebookNameList in the same order from the current user's
     * notebooks with deleted=0, so one spinner position indexes both lists. If the query gives no
     * cursor, the spinner gets no adapter.
     */
    private fun initSelectNotebookSpinner(currNotebookId: Long) {
        selectNotebookSpinner = findViewById<Spinner>(R.id.selectNotebook)
        val resolver = contentResolver
        val cursor = resolver.query(AppContentProvider.URI_NOTEBOOK, arrayOf(
                "_id",
                "name"
        ), "userId=? and deleted=?", arrayOf(UserLocal.getCurrUser(mContext, true).userId, "0"), null)
                ?: return
        while (cursor.moveToNext()) {
            notebookIdList.add(cursor.getLong(cursor.getColumnIndex("_id")))
            notebookNameList.add(cursor.getString(cursor.getColumnIndex("name")))
        }
        cursor.close()
        val spinnerAdapter = ArrayAdapter(mContext, R.layout.spinner_notebook_item, notebookNameList)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_notebook_dropdown_item)
        selectNotebookSpinner!!.adapter = spinnerAdapter
        // indexOf gives the position of the note's notebook, or -1 when it is not among the user's
        // active notebooks.
        selectNotebookSpinner!!.setSelection(notebookIdList.indexOf(currNotebookId))
        selectNotebookSpinner!!.onItemSelectedListener=
                object :AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parentView: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                        // The spinner also reports its initial selection; comparing with
                        // currNotebookId keeps that from counting as a change, while choosing
                        // another notebook marks the note changed.
                        if (notebookIdList.get(position) != currNotebookId) {
                            anythingChanged = true
                        }
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) {
                    }

                }

    }

    /**
     * Collapses every run of consecutive text entries into the first entry of the run, joining
     * non-empty pieces with newlines and removing the absorbed entries in place. Example: [a,
     * empty, b, pic, c] becomes [a newline b, pic, c]: the empty piece adds nothing, the inner
     * loop stops at pic, which stays in the list, and c starts a new run.
     */
    private fun mergeContinuousText() {
        val iterator = data!!.iterator()
        while (iterator.hasNext()) {
            val media = iterator.next()
            // Non-text entries are left as they are.
            if (!media.isTxt) {
                continue
            }
            val sb = StringBuilder()
            sb.append(media.txt)
            while (iterator.hasNext()) {  //merge continuous text
                val m = iterator.next()
                if (!m.isTxt) {
                    // The entry that ends the run was consumed by next() but is not removed, so it
                    // stays and the outer loop resumes after it.
                    break
                }
                val txt: String? = m.txt
                if (txt != null && txt.length != 0) {
                    // A newline goes only between pieces, so an empty first entry produces no
                    // leading newline.
                    if (sb.length > 0) {
                        sb.append("\n")
                    }
                    sb.append(m.txt)
                }
                // Every absorbed text entry is removed, including empty ones that contributed
                // nothing.
                iterator.remove()
            }
            media.setText(sb.toString())
         }
    }

    override fun onDestroy() {
        // An editor whose onCreate returned early has no adapter and nothing to save.
        if (adapter == null || (!anythingChanged && !adapter!!.isAnythingChanged)) {
            super.onDestroy()
            return
        }
        // Adjacent text is merged first so the stored content has a single text block between
        // pictures.
        mergeContinuousText()
        val allText = StringBuilder()
        // Trims leading and trailing characters up to and including the space character, which
        // covers whitespace and control characters.
        val title: String = titleEt!!.getText().toString().trim { it <= ' ' }
        // allText is the title followed directly by every text block with no separator, e.g. title
        // Trip and text Day one give TripDay one; pictures add nothing to it.
        allText.append(title)
        val ncb = NoteContentBuilder()
        for (media in data!!) {
            if (media.isTxt) {
                val txt: String? = media.txt
                allText.append(txt)
                ncb.addText(txt)
            } else if (media.isPicInDb) {
                ncb.addImage(media.picId)
            }
        }
        // One timestamp serves the visit and modify times and, for a new note, the creation time.
        val now = DateTimeUtil.getCurrDateTime()
        val values = ContentValues()
        values.put("title", title)
        values.put("allText", allText.toString())
        values.put("content", ncb.toString())
        values.put("visitDateTime", now)
        values.put("modifyDateTime", now)
        // selectedItemPosition indexes notebookIdList because both lists and the spinner share one
        // order.
        val notebookIndex = selectNotebookSpinner!!.selectedItemPosition
        values.put("notebookId", notebookIdList.get(notebookIndex))
        // A new note is inserted with its owner, creation time and deleted=0; an existing note is
        // updated by _id.
        if (noteId == -1L) {
            values.put("createDateTime", now)
            values.put("userId", UserLocal.getCurrUser(mContext, true).userId)
            values.put("deleted", 0)
            contentResolver.insert(AppContentProvider.URI_NOTE, values)
            // For unpurchased installs where ads are not serving, each new note uses up one from
            // demoAppCount, which is not decremented below zero here.
            if (prefs!!.isPurchased == false) {
                if (consentFunctionsKotlin!!.AdsAreServing() == false) {
                    if (prefs!!.demoAppCount > 0) {
                        prefs!!.demoAppCount = prefs!!.demoAppCount - 1
                    }
                }
            }
        } else {
            contentResolver.update(
                    AppContentProvider.URI_NOTE,
                    values,
                    "_id=?",
                    arrayOf(noteId.toString())
            )
            // Drops the note's cached list and grid items so those views are rebuilt from the
            // updated row.
            val cache: Cache? = App.cache
            if (cache != null) {
                cache.remove(NoteCommon.getLinearNoteItemCacheId(noteId))
                cache.remove(NoteCommon.getGridNoteItemCacheId(noteId))
            }
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_edit_note, menu)
        return true
    }

    /**
     * Registered in property initializers, during construction, which meets the activity result
     * API's rule that launchers be registered before the activity is started.
     */
    var saveCameraPic: ActivityResultLauncher<Intent> = registerForActivityResult(
        ContractsForResults.PickCameraUri(),
        ActivityResultCallback { }
    )
    var documentSaveDoc: ActivityResultLauncher<Intent> = registerForActivityResult(ContractsForResults.saveDoc(),
        ActivityResultCallback {})
    var createdDocument: Uri? = null
    /**
     * Each flag records which action waits on a permission request; the permission callback clears
     * it and runs that action.
     */
    private var pendingSelectPicture = false
    private var takepiccam = false
    private var qractive = false
    /**
     * Opens a content picker for any image type; the result reaches onActivityResult with
     * requestCode SELECT_PIC and the image Uri in data.data.
     */
    private fun selectLocalPicture() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.type = "image/*"
        // Replaces the ACTION_VIEW given in the constructor, so the picker runs as
        // ACTION_GET_CONTENT.
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        startActivityForResult(intent, SELECT_PIC)
    }
    /**
     * Kept between takePicture and onActivityResult: the camera writes into uriTakePic, which is
     * read back, and the file behind it is deleted once the image is stored.
     */
    private var uriTakePic: Uri? = null
    private var fileTakePic: File? = null
    /**
     * Asks the camera app to write the full picture into a fresh file exposed through the
     * FileProvider; returns without launching anything when no file could be obtained.
     */
    private fun takePicture() {
        val uniqueID = Util.getUniqueFileName()
        val file = Util.getFileInSdcardByName(mContext, uniqueID, true)
        if (file == null) {
            return
        }
        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        fileTakePic = file
        // The authority must match the FileProvider declared for the app, otherwise getUriForFile
        // throws.
        uriTakePic = FileProvider.getUriForFile(
            mContext,
            AUTHORITY,
            file
        )
        // Grants the camera app read and write access to that Uri.
        takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, uriTakePic)
        startActivityForResult(takePicture, TAKE_PIC)
    }


    /**
     * Shared by the gallery, camera and QR paths; the callback replays whichever pending flag is
     * set.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // the pending action runs only when every requested permission is granted
            var allGranted = permissions.isNotEmpty()
            // The map is empty when the request is cancelled, which leaves allGranted false; a
            // single denial also makes it false.
            permissions.entries.forEach {
                Log.e("DEBUG", "${it.key} = ${it.value}")
                allGranted = allGranted && it.value
            }
            if (allGranted && pendingSelectPicture) {
                pendingSelectPicture = false
                selectLocalPicture()
            }
            if (allGranted && takepiccam) {
                takepiccam = false
                takePicture()
            }
            if (allGranted && qractive) {
                qractive = false
                scanQR()
            }
        }

    /**
     * Camera, gallery and QR items follow the same permission choice as onResume; print and voice
     * need none.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_printtext -> {
                // bean is loaded only for existing notes, so a new note has nothing to print.
                if (bean?.contentStr == null) {
                    Log.e("NotesandMemo", " bean is null")
                }
                // Printing is limited to purchased installs and uses the stored title and content,
                // not unsaved edits in the editor.
                if (prefs!!.isPurchased == false) {
                    showProVersionOnlyDialog()
                } else if (bean?.contentStr != null) {
                    PrintHtml.printAsHtml(
                        mContext,
                        bean!!.title + "\n\n",
                        bean!!.contentStr!!, null
                    )
                }
            }
            R.id.camera -> {
                if (Permissions.writePermissionoverR(this)) {
                    Log.e("NotesandMemo", " Permission is true because >= R")
                    if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONSCAMERA)) {
                        takePicture()
                    } else {
                        takepiccam = true
                        requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERA)
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONSCAMERAANDWRITE)) {
                            takePicture()
                        } else {
                            takepiccam = true
                            requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERAANDWRITE)
                        }
                    } else {
                        takePicture()
                    }
                }
            }
            R.id.photo -> {
                if (Permissions.writePermissionoverR(this)) {
                    Log.e("NotesandMemo", " Permission is true because >= R")
                    selectLocalPicture()
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONS)) {
                            selectLocalPicture()
                        } else {
                            pendingSelectPicture = true
                            requestMultiplePermissions.launch(Permissions.PERMISSIONS)
                        }
                    } else {
                        selectLocalPicture()
                    }
                }
            }
            // QR scanning needs the camera, so it follows the camera permission rules and parks
            // the request in qractive.
            R.id.qrcode -> {
                if (Permissions.writePermissionoverR(this)) {
                    Log.e("NotesandMemo", " Permission is true because >= R")
                    if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONSCAMERA)) {
                        scanQR()
                    } else {
                        qractive = true
                        requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERA)
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (Permissions.hasPermissions(mContext, *Permissions.PERMISSIONSCAMERAANDWRITE)) {
                            scanQR()
                        } else {
                            qractive = true
                            requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERAANDWRITE)
                        }
                    } else {
                        scanQR()
                    }
                }
            }
            R.id.voice -> displaySpeechRecognizer()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles results in turn: pictures first, then QR, then speech. resultCode is not checked for
     * pictures; when an image cannot be read, decoded or compressed the method returns at once,
     * which also skips the QR and speech checks and the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var imageUri: Uri? = null
        if (requestCode == TAKE_PIC) {
            Log.e("request code: ", "take pic")
            // The image is read from uriTakePic rather than from the result Intent.
            imageUri =  uriTakePic
        } else if (requestCode == SELECT_PIC && data != null) {
            imageUri = data.data
        }
        if (imageUri != null) {
            Log.e("Image URI: ", imageUri.toString())
            val imageByteArray = NoteCommon.readUri(mContext, imageUri)
            if (imageByteArray == null || imageByteArray.size <= 0) {
                return
            }
            val bitMap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
            if (bitMap == null) {
                return
            }
            // Scales to a fixed width of 640 pixels keeping the aspect ratio: 4000x3000 has ratio
            // 1.333 and becomes 640x480; 3000x4000 has ratio 0.75 and becomes 640x853 after
            // rounding 853.33. Narrower images are scaled up to 640.
            val targetWidth = 640
            val bW = bitMap.width.toFloat()
            val bH = bitMap.height.toFloat()
            val ratioWtoH = bW / bH
            val scaledHeight = targetWidth / ratioWtoH
            val targetHeight = Math.round(scaledHeight)
            // false turns off filtering while scaling.
            val bitmapResized = Bitmap.createScaledBitmap(bitMap, targetWidth, targetHeight, false)
            Log.e("Bitmapsize: ", bitmapResized.byteCount.toString())
            val baos = ByteArrayOutputStream()
            // JPEG at quality 50; the returned flag reports whether compression succeeded.
            val resized = bitmapResized.compress(Bitmap.CompressFormat.JPEG, 50, baos)
            if (!resized) {
                return
            }
            try {
                baos.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            val imageData = baos.toByteArray()
            // Stores the bytes in the image table; -1 means the insert failed and nothing is added
            // to the note.
            val id = ImageTableOperator.put(mContext, imageData)
            if (id != -1L) {
                // Appends the picture and then an empty text entry at the end of the list, and
                // marks the note changed so onDestroy saves it.
                this.data!!.add(Media.ofPic(id))
                this.data!!.add(Media.ofTxt(""))
                adapter?.notifyDataSetChanged()
                anythingChanged = true
                Log.e("File saved in Database", "Saving File ok")
                if (requestCode == TAKE_PIC) {
                    Log.e("path for deletefile", imageUri.toString())
                    // Only a camera shot deletes its file, since its content now lives in the
                    // image table; gallery files are left alone.
                    val fdelete = fileTakePic ?: return
                    if (fdelete.exists()) {
                        Log.e("File deleted", fdelete.toString())
                        fdelete.delete()
                    } else {
                        Log.e("File not found", fdelete.toString())
                    }
                }
            }
        }
        // ZXing returns a result only for its own scan request; the scanned text becomes a new
        // text entry.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null && result.contents != null) {
            val resultString = result.contents
            this.data!!.add(Media.ofTxt(resultString))
            adapter?.notifyDataSetChanged()
            anythingChanged = true
        }
        // RecognizerIntent lists candidate transcriptions best first; only the first becomes a new
        // text entry.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val results = data!!.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
            )
            val spokenText = results!![0]
            this.data!!.add(Media.ofTxt(spokenText))
            adapter?.notifyDataSetChanged()
            anythingChanged = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Launches the ZXing scanner with CaptureActivityAnyOrientation and an unlocked orientation;
     * the scan comes back through onActivityResult.
     */
    private fun scanQR() {
        val integrator = IntentIntegrator(this)
        integrator.setCaptureActivity(CaptureActivityAnyOrientation::class.java)
        integrator.setOrientationLocked(false)
        integrator.setPrompt("Scan a QRCode")
        integrator.setBeepEnabled(true)
        integrator.initiateScan()
    }

    /**
     * Shows the interstitial created in onCreate or by prepareinterstitial.
     */
    fun showInterstitAd() {
        if (mInterstitial != null) {
            mInterstitial!!.showInterstitial()
        }
    }

    /**
     * Replaces the interstitial created in onCreate with a new instance.
     */
    fun prepareinterstitial() {
        mInterstitial = InterstitAdvertising(this, mContext)
    }

    fun prepareAdmobBanner() {}
    /**
     * Not cancelable, so only the OK button closes it.
     */
    fun showProVersionOnlyDialog() {
        val builder = AlertDialog.Builder(mContext, R.style.AlertDialogThemeMaterialDark)
        val dialog = builder.setTitle(getString(R.string.premium_verson_title))
                .setMessage(getString(R.string.pro_version_only_summary))
                .setIcon(R.drawable.alert_icon)
                .setCancelable(false)
        dialog.setPositiveButton(R.string.dialogok,
                 { dialoginterface, which -> dialoginterface.dismiss() } )
         val alert = dialog.create()
        alert.show()
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "On Start .....")
    }

    /**
     * Starts free-form speech recognition with SPEECH_REQUEST_CODE; when no activity can handle
     * it, opens the store listing of a voice search package instead.
     */
    private fun displaySpeechRecognizer() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            startActivityForResult(intent, SPEECH_REQUEST_CODE)
        } catch (anf: ActivityNotFoundException) {
            val appPackageName = "com.google.android.voicesearch"
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                    )
            )
        }
    }

    private var mInterstitial: InterstitAdvertising? = null
    private var consentFunctionsKotlin: ConsentFunctionsKotlin? = null
    private var prefs: Prefs? = null
    /**
     * Filled in the same order by initSelectNotebookSpinner, so position i in each list and in the
     * spinner refer to the same notebook.
     */
    private val notebookIdList: MutableList<Long> = ArrayList()
    private val notebookNameList: MutableList<String> = ArrayList()
    /**
     * Loaded only for an existing note; stays null for a new one.
     */
    var bean: NoteBean? = null
    /**
     * -1 for a new note; decides between insert and update in onDestroy.
     */
    private var noteId: Long = 0
    /**
     * Launch type from the intent (TEXT, SELECT_PIC or TAKE_PIC), acted on once in onResume and
     * then reset.
     */
    private var type = 0
    /**
     * Set by title edits, notebook changes and added media; together with the adapter's own flag
     * it decides whether onDestroy saves.
     */
    private var anythingChanged = false
    /**
     * The note body in display order: the adapter shows it, onActivityResult appends to it and
     * onDestroy serializes it.
     */
    private var data: MutableList<Media>? = null
    private var adapter: EditNoteAdapter? = null
    private var titleEt: EditText? = null
    private var selectNotebookSpinner: Spinner? =
            null

    var speakOutText: SpeakOutText? = null
    private val getpicture = false
    private val getcamerafoto = false

    companion object {
        private const val AUTHORITY = "com.brararix.diaryprivate.fileprovider"
        private const val TAG = "EditNoteActivity"
        private const val SPEECH_REQUEST_CODE = 0

        /**
         * noteId -1 opens a new note, notebookId -1 picks the user's default notebook, and type
         * chooses an action to start on the first resume.
         */
        @JvmStatic
        fun startMyself(context: Context, noteId: Long, notebookId: Long, type: Int) {
            val intent = Intent(context, EditNoteActivity::class.java)
            intent.putExtra("notebookId", notebookId)
            intent.putExtra("noteId", noteId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * SELECT_PIC and TAKE_PIC serve both as launch types and as request codes in
         * onActivityResult.
         */
        const val TEXT = 0
        const val SELECT_PIC = 1
        const val TAKE_PIC = 2
        private const val IMAGE_MAX_SIZE = 1887436

    }
}
