/*
 * Shows the notes of one notebook in a list that switches between linear and grid layout, and lets
 * the user add, open and delete notes. The notebook id and name come from the intent extras that
 * startMyself writes. A CursorLoader with id 0 feeds both adapters, and refresh restarts that same
 * loader to query again. New-note requests from the floating menu go through one gate: buyers go
 * straight to the editor, while other users may first see a trial dialog that can lead to consent
 * or subscription screens. Taps that open a note also advance a stored counter that shows an
 * interstitial on every second tap.
 */
package com.brararix.diaryprivate.notebook

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.brararix.diaryprivate.AppContentProvider
import com.brararix.diaryprivate.BaseActivity
import com.brararix.diaryprivate.Common
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.RecyclerViewItemBehavior
import com.brararix.diaryprivate.RecyclerViewWrap
import com.brararix.diaryprivate.Refresh
import com.brararix.diaryprivate.SimpleCursorLoaderCallbacks
import com.brararix.diaryprivate.admobstuff.GetAdInfo
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising
import com.brararix.diaryprivate.configs.ConstantValues
import com.brararix.diaryprivate.constentstuff.CheckConsent
import com.brararix.diaryprivate.constentstuff.ConsentFunctionsKotlin
import com.brararix.diaryprivate.databinding.ActivityShowNotebookBinding
import com.brararix.diaryprivate.databinding.ConsentDialogLayoutBinding
import com.brararix.diaryprivate.note.AddNewNoteListener
import com.brararix.diaryprivate.note.EditNoteActivity
import com.brararix.diaryprivate.note.NoteCommon
import com.brararix.diaryprivate.note.ShowNoteActivity
import com.brararix.diaryprivate.note.adapter.item.GridNoteCursorAdapter
import com.brararix.diaryprivate.note.adapter.item.LinearNoteCursorAdapter
import com.brararix.diaryprivate.note.holder.item.NoteItemViewHolder
import com.brararix.diaryprivate.premiumversion.SubscriptionActivityMulti
import com.brararix.diaryprivate.ui.FloatingActionMenu
import com.brararix.diaryprivate.user.UserLocal
import com.brararix.diaryprivate.utilskotlin.Prefs

/**
 * Serves as the Refresh target and the FabbuttonChoice receiver for the add-note listeners, and
 * handles taps on the three buttons inside the floating menu rows.
 */
class ShowNotebookActivity : BaseActivity(), Refresh,
    AddNewNoteListener.FabbuttonChoice, View.OnClickListener {

    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin
    private var prefs: Prefs? = null
    private var getAdInfo: GetAdInfo? = null
    private var checkConsent: CheckConsent? = null

    lateinit var binding: ActivityShowNotebookBinding

    private var wrap: RecyclerViewWrap? = null
    internal var toolbar: Toolbar? = null
    private var floatingActionMenu: FloatingActionMenu? = null

    private var loaderManager: LoaderManager? = null
    private var callbacks: SimpleCursorLoaderCallbacks? = null
    /**
     * Holds the activity itself; the helpers and EditNoteActivity.startMyself take it as their
     * context.
     */
    private var mContext: Context? = null
    /**
     * Only created when the user has not bought the app, so every use goes through a safe call and
     * does nothing for buyers.
     */
    private var mInterstitial: InterstitAdvertising? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityShowNotebookBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this
        prefs = Prefs(this)
        checkConsent = CheckConsent(this, mContext!!)
        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext!!)


        // Both consent branches prepare the interstitial, so any user who has not bought the app
        // gets one, whatever the consent state.
        if (!prefs!!.isPurchased) {
            if (consentFunctionsKotlin.AdsAreServing()) {
                prepareinterstitial()
            } else {
                prepareinterstitial()
            }

        }

        toolbar = findViewById(R.id.toolbar)

        // The extras must exist, or the !! throws; startMyself always supplies both keys. A
        // missing notebookId reads as 0.
        val notebookId = intent.extras!!.getInt("notebookId")
        val notebookName = intent.extras!!.getString("notebookName")

        toolbar!!.title = notebookName
        setSupportActionBar(toolbar)

        toolbar!!.setNavigationIcon(R.mipmap.abc_ic_action_back)
        toolbar!!.setNavigationOnClickListener { finish() }

        // 关联本页面的NoteItemViewHolder和RecyclerView的线性、网格CursorAdapter
        // 并为之绑定单击和长按事件
        //创建元素Id
        val idGetter = RecyclerViewItemBehavior.IdGetter { holder -> (holder as NoteItemViewHolder).bean.noteId }
        //创建元素点击监听
        val behavior = NoteRecyclerViewItemBehavior(this@ShowNotebookActivity,
            idGetter)
        //创建记事本数据适配器，线性和网格布局模式
        val linearAdapter = LinearNoteCursorAdapter(this@ShowNotebookActivity, null, behavior)
        // Both adapters start with a null cursor, so the list stays empty until the loader
        // delivers its first result.
        val  gridAdapter= GridNoteCursorAdapter(this@ShowNotebookActivity, null, behavior)

        // 关联RecyclerView
        wrap = RecyclerViewWrap(this, findViewById<RecyclerView>(R.id.notebookRecyclerView), linearAdapter,
                gridAdapter)

        loaderManager = supportLoaderManager
        // The selection binds three arguments in order: this notebook's id, "0" for the deleted
        // flag, and the current user's id. Only that user's undeleted notes in this notebook are
        // listed, newest change first.
        callbacks = object : SimpleCursorLoaderCallbacks(linearAdapter, gridAdapter) {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                return CursorLoader(this@ShowNotebookActivity, AppContentProvider.URI_NOTE, null,
                    "notebookId=? and deleted=? and userId=?",
                    arrayOf(notebookId.toString(), "0", UserLocal.getCurrUser(this@ShowNotebookActivity, true).userId), "modifyDateTime desc")
            }
        }

        // Loader id 0 must match the id that refresh restarts, or refresh would start a second
        // query the adapters never see.
        loaderManager!!.initLoader(0, null, callbacks!!)

        binding.fabnewnoteshow?.floatingActionMenuRootLayout?.setOnItemsClickListener(
            //绑定点击事件
                AddNewNoteListener.TextListener(
                    this@ShowNotebookActivity,
                    this@ShowNotebookActivity,
                    notebookId.toLong(),
                    binding.fabnewnoteshow.floatingActionMenuRootLayout),
                AddNewNoteListener.PhotoListener(
                    this@ShowNotebookActivity,
                    this@ShowNotebookActivity,
                    notebookId.toLong(),
                    binding.fabnewnoteshow.floatingActionMenuRootLayout),
                AddNewNoteListener.CameraListener(
                    this@ShowNotebookActivity,
                    this@ShowNotebookActivity,
                    notebookId.toLong(),
                binding.fabnewnoteshow.floatingActionMenuRootLayout)
        )
        // The buttons inside the rows take the tap before the rows, so they report to onClick.
        binding.fabnewnoteshow.textbutton.setOnClickListener(this)
        // All three buttons share onClick, which maps each view id to a note type.
        binding.fabnewnoteshow.gallerybutton.setOnClickListener(this)
        binding.fabnewnoteshow.camerabutton.setOnClickListener(this)



        }

    /**
     * The icon shows the layout the user would switch to: the grid icon while notes are listed
     * linearly, the linear icon otherwise. A missing stored mode counts as the list layout.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_show_notebook, menu)
        val switchLayout = menu.findItem(R.id.switchLayout)
        val spf = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE)
        val noteLayoutMode = spf.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList)
        //若当前是线性布局将显示网格按钮
        if (noteLayoutMode == Common.SPKeyValueNoteLayoutModeList) {
            switchLayout.setIcon(R.mipmap.icon_action_grid_note)
        } else {
            //反之
            switchLayout.setIcon(R.mipmap.icon_action_linear_note)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.switchLayout) {
            // The icon is chosen from the mode read after switchLayout runs, so it follows
            // whatever mode that call leaves in the shared preferences.
            wrap!!.switchLayout()
            val spf = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE)
            val noteLayoutMode = spf.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList)
            //若当前是线性布局将显示网格按钮
            if (noteLayoutMode == Common.SPKeyValueNoteLayoutModeList) {
                item.setIcon(R.mipmap.icon_action_grid_note)
            } else {
                //反之
                item.setIcon(R.mipmap.icon_action_linear_note)
            }
        }
        // Returns the base class result even when the switch item is handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restarting loader 0 runs the query again, so notes added, edited or deleted elsewhere show
     * up. Before onCreate sets the loader fields, the call does nothing.
     */
    override fun refresh() {

        if (loaderManager != null && callbacks != null) {
            loaderManager!!.restartLoader(0, null, callbacks!!)
        }

    }

    /**
     * Applies the same purchase and ad gate as onClick. A null notetype throws at the !!. When ads
     * are not serving for a user who has not bought the app, the trial dialog decides whether the
     * note is created.
     */
    override fun Fabresult(notetype: String?) {
        Log.e("NotesandMemo", " The clicked facchoice is $notetype")
        if (prefs!!.isPurchased) {
            executeNewNote(notetype!!)
        } else {
            //用户未购买高级版时的处理
            if (!checkConsent!!.AdsAreServing()) {
                showTrialDialog(prefs!!.demoAppCount, notetype!!)

            } else {
                executeNewNote(notetype!!)
            }

        }

    }

    /**
     * Reads the notebook id from the intent again, so it gets the same value onCreate used. Each
     * of the three type strings opens the editor in its own mode; any other string is ignored.
     */
    fun executeNewNote(notetype: String) {
        val notebookId = intent.extras!!.getInt("notebookId").toLong()
        when (notetype) {
            "PIC" -> EditNoteActivity.startMyself(mContext!!, -1, notebookId, EditNoteActivity.SELECT_PIC)
            "TEXT" -> EditNoteActivity.startMyself(mContext!!, -1, notebookId, EditNoteActivity.TEXT)
            "CAMERA" -> EditNoteActivity.startMyself(mContext!!, -1, notebookId, EditNoteActivity.TAKE_PIC)
            else -> {
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose a button. Tapping OK creates the
     * note only while remainingcoins is above zero: with 3 the editor opens, with 0 the dialog
     * only closes. The count is shown in the message and is not changed here.
     */
    fun showTrialDialog(remainingcoins: Int, notetype: String) {

        try {

            // Any exception while building or showing the dialog is printed and swallowed, so the
            // note request is simply dropped.
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogThemeMaterialDark)
                .setTitle(R.string.free_trial_version)
                .setMessage(String.format(resources.getString(R.string.free_trial_info), remainingcoins))
                .setIcon(R.drawable.alert_icon)
                .setCancelable(false)


            alertDialogBuilder
                .setNegativeButton(resources.getString(R.string.trial_options)) { dialog, id ->
                    customdialog()
                    // The options dialog is shown first, then this trial dialog is dismissed.
                    dialog.dismiss()
                }


            alertDialogBuilder
                .setPositiveButton(resources.getString(R.string.dialogok)) { dialog, id ->

                    if (remainingcoins > 0) {

                        executeNewNote(notetype)
                        dialog.dismiss()

                    } else

                        dialog.dismiss()

                }

            var alertDialog = alertDialogBuilder.create()
            alertDialog.show()


        } catch (e: Exception) {

            e.printStackTrace()

        }
    }

    /**
     * Builds a dialog with three choices: personal ads, the pro version, or continuing with the
     * basic app. Each button dismisses the dialog before doing its own work.
     */
    fun customdialog() {

        val dialogboxagain = Dialog(this, R.style.UploadDialog)
        dialogboxagain.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var consentDialogbinding = ConsentDialogLayoutBinding.inflate(layoutInflater)
        dialogboxagain.setContentView(consentDialogbinding.root)

        dialogboxagain.setCancelable(true)
        // The dialog is shown before its buttons are looked up; the views already exist because
        // setContentView ran above.
        dialogboxagain.show()

        val personaladsbutton: MaterialButton = dialogboxagain.findViewById(R.id.showadsbutton)
        val proversionbutton: MaterialButton = dialogboxagain.findViewById(R.id.proversionbutton)
        val gotoappbutton: MaterialButton = dialogboxagain.findViewById(R.id.basicappbutton)



        //only users in Europe get the consent options
        if (checkConsent!!.IsUserinEurope()) {

                // The personal-ads label changes only for users in Europe whose stored ad id
                // equals ConstantValues.ZEROADID; everyone else keeps the label from the layout.
                if (prefs!!.adIdValue == ConstantValues.ZEROADID){
                    personaladsbutton.setText(resources.getString(R.string.enable_person_ads))
                }

        }


        // Outside Europe this button only closes the dialog. In Europe, a stored ad id equal to
        // ZEROADID opens the activity for the system ads privacy action; any other id reloads the
        // consent form.
        personaladsbutton.setOnClickListener {

            dialogboxagain.dismiss()

            if (checkConsent!!.IsUserinEurope()) {

                    if (prefs!!.adIdValue == ConstantValues.ZEROADID){

                        val intent = Intent("com.google.android.gms.settings.ADS_PRIVACY")
                        startActivity(intent)

                    }else{

                        checkConsent!!.loadFormoptionsfromUserlink()

                    }

            }

        }

        proversionbutton.setOnClickListener(View.OnClickListener {

            dialogboxagain.dismiss()
            // FLAG_ACTIVITY_CLEAR_TOP reuses an open subscription screen and removes the
            // activities above it, so it is not stacked twice.
            var intent = android.content.Intent(this, SubscriptionActivityMulti::class.java)
            intent.flags = android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)

        })

        // Closing the dialog is the whole action; the pending note is not created on this path.
        gotoappbutton.setOnClickListener(View.OnClickListener {


            dialogboxagain.dismiss()


        })


    }

    fun showInterstitAd() {
        mInterstitial?.showInterstitial()
    }

    fun prepareinterstitial() {

        mInterstitial = InterstitAdvertising(this, mContext!!)
    }

    /**
     * Buttons that take a tap report to onClick; any other view returns before the menu collapses.
     */
    override fun onClick(v: View?) {

        //根据不同的Fab元素选择分发传递给主调活动执行
        var fabMessage = ""
        when (v?.id) {
            //说明本次新见项目为文字记事本
            R.id.textbutton -> fabMessage = "TEXT"
            //图片
            R.id.gallerybutton -> fabMessage = "PIC"
            //相机
            R.id.camerabutton -> fabMessage = "CAMERA"
            else -> return
        }
        // Collapses the floating menu before the gate, so it is closed whether the editor opens or
        // the trial dialog appears.
        binding.fabnewnoteshow.floatingActionMenuRootLayout.collapse()
        if (prefs!!.isPurchased) {
            executeNewNote(fabMessage)
        } else {
            //用户未购买高级版时的处理
            if (!checkConsent!!.AdsAreServing()) {
                showTrialDialog(prefs!!.demoAppCount, fabMessage)

            } else {
                executeNewNote(fabMessage)
            }

        }
    }

    /**
     * Turns list taps into note actions: a plain click opens a note, and a long press starts
     * selection mode for deleting notes.
     */
    private inner class NoteRecyclerViewItemBehavior(private val activity: ShowNotebookActivity, private val idGetter: RecyclerViewItemBehavior.IdGetter) : RecyclerViewItemBehavior(activity, idGetter) {

        override fun onItemClick(holder: RecyclerView.ViewHolder) {
            super.onItemClick(holder)
            //只有正常模式才能单击
            if (currMode == COMMON_MODE) {
                ShowNoteActivity.startMyself(activity, idGetter.getId(holder))
                //设置了Interstitial
                val preferences = this@ShowNotebookActivity.getSharedPreferences("Interstit", Context.MODE_PRIVATE)
                //读取计数器
                val ccounter = preferences.getInt("counterback", 1)
                //当计数器为2时显示插页广告
                if (ccounter == 2) {
                    val editor = preferences.edit()
                    editor.putInt("counterback", 1)
                    editor.apply()
                    mInterstitial?.showInterstitial()
                } else {
                    val editor = preferences.edit()
                    editor.putInt("counterback", ccounter + 1)
                    editor.apply()
                }
            }
        }

        override fun onItemLongClick(holder: RecyclerView.ViewHolder) {
            // Hides the floating menu and toolbar while the action mode is active and restores
            // both when it ends.
            this@ShowNotebookActivity.startActionMode(object : SimpleActionModeCallbackImpl() {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    super.onCreateActionMode(mode, menu)
                    binding.fabnewnoteshow.floatingActionMenu.visibility = View.INVISIBLE
                    toolbar!!.visibility = View.GONE
                    activity.menuInflater.inflate(R.menu.menu_operate, menu)
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {
                    super.onDestroyActionMode(mode)
                    binding.fabnewnoteshow.floatingActionMenu.visibility = View.VISIBLE
                    toolbar!!.visibility = View.VISIBLE
                    // Reloads the list after the mode ends, so deleted notes disappear and the
                    // selection highlight is cleared.
                    this@ShowNotebookActivity.refresh()
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    if (item.itemId == R.id.action_delete) {
                        // Deletes every selected id one by one and then ends the mode, which
                        // triggers the refresh in onDestroyActionMode.
                        for (noteId in selectedIds) {
                            NoteCommon.deleteNote(activity, noteId)
                        }
                        mode.finish()
                        return true
                    }
                    return false
                }

                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                    // Returning false tells the framework the menu did not change, so it is not
                    // redrawn.
                    return false
                }
            })
        }

    }

    fun prepareAdmobBanner() {
    }

    companion object {

        /**
         * Puts the two extras under the keys that onCreate and executeNewNote read back.
         */
        @JvmStatic
        fun startMyself(context: Context, notebookId: Int, notebookName: String?) {
            val intent = Intent(context, ShowNotebookActivity::class.java)
            intent.putExtra("notebookId", notebookId)
            intent.putExtra("notebookName", notebookName)
            context.startActivity(intent)
        }
    }
}
