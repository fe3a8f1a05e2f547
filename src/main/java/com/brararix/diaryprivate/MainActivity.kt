/*
 * Runs the app's main screen: a navigation drawer, a toolbar menu, a floating action menu for new
 * notes, and a three-page pager for recent notes, notebooks and to-do lists. onCreate wires these
 * in a fixed order, and onResume rebuilds prefs.isPurchased, the purchase state that the rest of
 * the class reads. That flag, together with checkConsent's region and ads-serving checks, decides
 * whether ads are built. It also decides whether a new-note request opens the editor directly or
 * first shows a trial dialog. All runtime permission requests go through one launcher, and the
 * permwrite and permnotification flags tell its result handler which flow asked. The pager
 * adapter, the fragment list and the recentNoteFragment field share fragment instances, so menu
 * actions reach the page actually shown.
 */
package com.brararix.diaryprivate

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.MenuProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.kobakei.ratethisapp.RateThisApp
import com.brararix.diaryprivate.admobstuff.AdmobAdsAdaptive
import com.brararix.diaryprivate.admobstuff.GetAdInfo
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising
import com.brararix.diaryprivate.backups.SyncCheck
import com.brararix.diaryprivate.billing.BillingHelperOneTime
import com.brararix.diaryprivate.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import com.brararix.diaryprivate.billing.PriceInfo
import com.brararix.diaryprivate.configs.ConstantValues
import com.brararix.diaryprivate.constentstuff.CheckConsent
import com.brararix.diaryprivate.constentstuff.ConsentFunctionsKotlin
import com.brararix.diaryprivate.databinding.ActivityMainBinding
import com.brararix.diaryprivate.databinding.ConsentDialogLayoutBinding
import com.brararix.diaryprivate.note.AddNewNoteListener
import com.brararix.diaryprivate.note.ConnectionDetector
import com.brararix.diaryprivate.note.EditNoteActivity
import com.brararix.diaryprivate.note.HelpActivity
import com.brararix.diaryprivate.note.PasswordSetActivity
import com.brararix.diaryprivate.note.PrivacyActivity
import com.brararix.diaryprivate.note.RecentNoteFragment
import com.brararix.diaryprivate.notebook.NotebookFragment
import com.brararix.diaryprivate.premiumversion.SubscriptionActivityMulti
import com.brararix.diaryprivate.progressbar.Progressbar
import com.brararix.diaryprivate.search.SearchActivity
import com.brararix.diaryprivate.setting.SettingsActivity
import com.brararix.diaryprivate.settings.SetPreferenceActivity
import com.brararix.diaryprivate.storageutils.ExternalStorageUtils
import com.brararix.diaryprivate.todolist.EditTodolistActivity
import com.brararix.diaryprivate.todolist.TodolistFragment
import com.brararix.diaryprivate.user.UserLocal
import com.brararix.diaryprivate.util.DateTimeUtil
import com.brararix.diaryprivate.util.ThemeUtil
import com.brararix.diaryprivate.utilskotlin.DayNightTools
import com.brararix.diaryprivate.utilskotlin.Permissions
import com.brararix.diaryprivate.utilskotlin.Prefs
import com.brararix.diaryprivate.zipextrawithpassword.BackupActivity
import com.brararix.diaryprivate.zipextrawithpassword.BackupRestoreHelperZipwithPassword

import draw.coolpaint.DrawActivity

import es.dmoral.toasty.Toasty

import `in`.myinnos.inappupdate.InAppUpdate

import brararix.record.voicerecord.MainActivityrecords

/**
 * The activity fills several listener roles itself. Drawer item clicks go to
 * onNavigationItemSelected, and toolbar items go to onCreateMenu and onMenuItemSelected through
 * addMenuProvider. Taps on the floating menu's inner buttons go to onClick, and row choices
 * reported by AddNewNoteListener go to Fabresult. Price callbacks from both billing helpers go to
 * the PriceInfo overrides.
 */
class MainActivity :
    BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    PriceInfo,
    AddNewNoteListener.FabbuttonChoice,
    View.OnClickListener,
    MenuProvider {

    /**
     * Assigned in initDrawer. The back callback reads it, so the callback works only after
     * initDrawer has run, which onCreate ensures before registering the callback.
     */
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Holds the purchase flags, the demo count and the ad ID value read throughout. checkPurchase
     * rewrites isPurchased from the two purchase flags on every resume.
     */
    private lateinit var prefs: Prefs
    private lateinit var context: Context

    private lateinit var backupRestoreHelperZipwithPassword: BackupRestoreHelperZipwithPassword
    /**
     * Must be found in onCreate before initDrawer runs, because initDrawer registers the item
     * listener on it; reading this lateinit any earlier would throw.
     */
    private lateinit var navigationView: NavigationView
    private lateinit var binding: ActivityMainBinding

    private var importbackupfile: Uri? = null
    private var writebackupfile: Uri? = null

    private var userIconIv: ImageView? = null
    private var imagebackgroundnavheader: ImageView? = null
    private var userNameTv: TextView? = null

    var connectionDetector: ConnectionDetector? = null
    var isInternetPresent = false

    private var adapter: PagerAdapter? = null
    /**
     * These two flags record which flow launched the shared permission launcher. Its result
     * handler then knows to follow a granted write/camera request or a granted notification
     * request with the exact alarm check. Each flag is cleared only after a grant.
     */
    private var permwrite = false
    private var permnotification = false
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private var actionBar: ActionBar? = null
    private var appUpdateManager: AppUpdateManager? = null

    private var progressbar: Progressbar? = null
    private var syncCheck: SyncCheck? = null
    /**
     * Replaced in instantiateItem by the fragment the pager actually holds. That way
     * stopActionMode, switchLayout and showSortingChooser reach a live instance, even after a
     * recreation.
     */
    private lateinit var recentNoteFragment: RecentNoteFragment
    /**
     * Stays null unless prepareAdmobBanner has run, which only the non-purchased path in onCreate
     * does. onPause and onPostResume skip the banner while it is null.
     */
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null

    private lateinit var billingHelperOneTime: BillingHelperOneTime
    private lateinit var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS
    private lateinit var priceInfo: PriceInfo

    private lateinit var checkConsent: CheckConsent
    private var consentFunctionsKotlin: ConsentFunctionsKotlin? = null
    private var getAdInfo: GetAdInfo? = null
    private var mInterstitial: InterstitAdvertising? = null

    private lateinit var dayNightTools: DayNightTools

    /**
     * Indexed by pager position, and its size is the adapter's page count. instantiateItem
     * overwrites entries with the fragments the adapter actually returns.
     */
    private lateinit var fragmentList: MutableList<Fragment>

    /**
     * The order of steps matters here. The binding and toolbar come first. The billing and consent
     * helpers are built before the purchase and ad branch that uses checkConsent. navigationView
     * is found before initDrawer runs, and the pager exists before currentItem is set from the
     * stored default page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.appbarmain.toolbar)

        context = this

        prefs = Prefs(context)

        // The activity serves as the PriceInfo listener for both billing helpers. Their callbacks
        // land in the empty overrides at the end of the class.
        priceInfo = this

        getAdInfo = GetAdInfo(context)
        getAdInfo!!.getAdId()

        // Registers this activity as a menu provider, so onCreateMenu builds the toolbar menu and
        // onMenuItemSelected handles its clicks.
        addMenuProvider(this)

        appUpdateManager = AppUpdateManagerFactory.create(context) // Creates instance of the manager.
        // The immediate update flow is set up once here, and onResume repeats the resume-time call
        // on the same manager.
        InAppUpdate.setImmediateUpdate(appUpdateManager, this)

        billingHelperOneTime = BillingHelperOneTime(
            context,
            this,
            getString(R.string.product_id_purchase),
            false,
            priceInfo
        )
        billingHelperSubscriptionSubsPrefMultiSKUS = BillingHelperSubscriptionSubsPrefMultiSKUS(
            context, this, priceInfo
        )

        checkConsent = CheckConsent(this, context)
        consentFunctionsKotlin = ConsentFunctionsKotlin(context)

        // Where writePermissionoverR returns true, the notification check runs whatever the
        // purchase state is. checkNotification itself does nothing below API 33.
        if (Permissions.writePermissionoverR(context)) {
            Log.e("NotesandMemo", " Permission is true because >= R")
            checkNotification()  // sdk 33
        }

        // Free users get ads, subject to consent. Purchased users skip ads and get the camera
        // permission request instead, plus the write permission below API R.
        if (!prefs.isPurchased) {

            // In Europe the consent check starts first, and ads are then built only if
            // AdsAreServing already reports true; outside Europe they are built unconditionally.
            // For example, a user in Europe whose consent is not yet settled gets neither a banner
            // nor an interstitial here.
            if (checkConsent.IsUserinEurope()) {
                checkConsent.initConsentCheck()
                Log.e("NotesandMemo", "User is in europe")
            }
            if (!checkConsent.IsUserinEurope()) {
                prepareAdmobBanner()
                prepareinterstitial()
            } else if (checkConsent.AdsAreServing()) {
                prepareAdmobBanner()
                prepareinterstitial()
            }

            if (!checkConsent.AdsAreServing()) {
                Log.e("CONSENTSTUFF", " Ads are not serving")
            } else Log.e(
                "CONSENTSTUFF",
                " Ads are serving OK"
            )

        } else {
            Log.e("NotesandMemo", " MainActivity App is Purchased")
            // If writePermissionoverR is false while the SDK is R or higher, neither branch runs
            // and no permission is requested here.
            if (Permissions.writePermissionoverR(context)) {
                Log.e("NotesandMemo", " Permission is true because >= R")
                if (!Permissions.hasPermissions(context, *Permissions.PERMISSIONSCAMERA)) {
                    // Setting permwrite before the launch lets the result handler continue with
                    // the exact alarm check once the request is granted.
                    permwrite = true
                    requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERA)
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (!Permissions.hasPermissions(
                        context,
                        *Permissions.PERMISSIONSCAMERAANDWRITE
                    )
                ) {
                    permwrite = true
                    requestMultiplePermissions.launch(Permissions.PERMISSIONSCAMERAANDWRITE)
                }
            }
        }

        dayNightTools = DayNightTools(context)

        navigationView = findViewById(R.id.nav_view)

        val purchased = prefs.isPurchased
        try {
            // The premium item is shown only to free users. The catch swallows any failure, such
            // as the item missing from the drawer menu, so onCreate continues.
            if (!purchased) {
                navigationView.menu.findItem(R.id.nav_premiumversion).setVisible(true)
            } else {
                val menu = navigationView.menu
            }
        } catch (ignored: Exception) {
        }

        progressbar = Progressbar(this)

        val pref = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE)
        // The counter defaults to 1 when absent. On the first launch the default notebook is
        // seeded for the default user and 2 is stored. Every later launch reads 2 and skips this
        // block, and nothing raises the counter further.
        val boot_count = pref.getInt(Common.SPKeyBootCount, 1)
        val editor: SharedPreferences.Editor
        if (boot_count == 1) {
            Common.checkDefaultNotebook(context, UserLocal.getDefaultUser(context).userId)
            editor = pref.edit()
            editor.putInt(Common.SPKeyBootCount, boot_count + 1)
            editor.apply()
        }

        val toolbar = binding.appbarmain.toolbar
        initDrawer(toolbar)
        initFloatingActionMenu()
        initTabLayoutAndViewPager(binding.appbarmain.toolbar)
        // DefaultPage is used as a pager index. The adapter has three pages, so valid values are 0
        // to 2.
        val defaultPage = pref.getInt(Common.SPKeyDefaultPage, Common.RECENT_NOTE_PAGE_INDEX)
        viewPager.currentItem = defaultPage

        // Records this launch for the rating library before the dialog check below.
        RateThisApp.onCreate(context)

        try {
            // An exception from the rating dialog or its config is printed and ignored, so it
            // cannot stop onCreate.
            RateThisApp.showRateDialogIfNeeded(this, R.style.AlertDialogThemeMaterialDark)
            val config = RateThisApp.Config(3, 5)
            RateThisApp.init(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Back presses are handled in a fixed order: close the open drawer, otherwise collapse the
        // expanded floating menu, otherwise leave. The catch branch repeats the same order if the
        // first attempt throws.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.e("NotesandMemo", "Back button pressed")

                // Handle the back button event
                try {
                    Log.e("NotesandMemo", "onBackPressedDispatcher.onBackPressed() called successfully in MainActivity.")

                    // If drawer is open, close it instead of exiting activity
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START)
                    } else if (binding.appbarmain.floatingActionMenuRootLayout.isExpanded) {
                        // Collapse the expanded floating action menu
                        binding.appbarmain.floatingActionMenuRootLayout.collapse()
                    } else {
                        // If no other logic handled the back press, exit the activity
                        isEnabled = false // Disable this callback to allow exiting
                        // With this callback disabled, the dispatcher passes the press on to the
                        // next enabled callback or to the default handling, rather than back into
                        // this method; finish then closes the activity.
                        onBackPressedDispatcher.onBackPressed()
                        finish()
                    }
                } catch (e: Exception) {
                    Log.e("NotesandMemo", "Crashed when calling onBackPressedDispatcher.onBackPressed(): ${e.message}", e)

                    // Fallback logic if crash happens
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START)
                    } else if (binding.appbarmain.floatingActionMenuRootLayout.isExpanded) {
                        binding.appbarmain.floatingActionMenuRootLayout.collapse()
                    } else {
                        // If no other logic handled the back press, exit the activity
                        isEnabled = false // Disable this callback to allow exiting
                        onBackPressedDispatcher.onBackPressed()
                        finish()
                    }
                }
            }
        }
        // Add the callback to the OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, callback!!)

    }

    /**
     * Created and registered at the end of onCreate with the activity as lifecycle owner, so the
     * dispatcher drops it when the activity is destroyed.
     */
    private var callback: OnBackPressedCallback? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started. Both permission flows share this one launcher.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->

            // Ends up holding the result of the last permission in the map
            var granted = false
            for (entry in permissions.entries) {
                Log.e("DEBUG", "${entry.key} = ${entry.value}")
                granted = entry.value
            }

            // Only the flow that launched the request reacts: its flag is cleared and the exact
            // alarm check runs once the result is granted.
            if (permwrite && granted) {
                permwrite = false
                Permissions.checkExactAlarm(context, this)
            }
            if (permnotification && granted) {
                permnotification = false
                Permissions.checkExactAlarm(context, this)
            }
        }


    /**
     * Builds the three pages and their tabs. It wires one action-mode listener into the
     * recent-notes and to-do fragments. It also keeps the toolbar's action_other and sort items in
     * step with the selected page.
     */
    private fun initTabLayoutAndViewPager(toolbar: Toolbar) {
        tabLayout = findViewById(R.id.tabLayout)

        val tabTitleList: MutableList<String> = ArrayList<String>()

        val recentTitle = resources.getString(R.string.title_bar_recent)
        tabTitleList.add(recentTitle)


        val notebookTitle = resources.getString(R.string.title_bar_notebook)
        tabTitleList.add(notebookTitle)
        tabTitleList.add(resources.getString(R.string.title_bar_todolist))

        // setupWithViewPager at the end repopulates the tabs from getPageTitle. That method reads
        // this same list, so the titles keep this order.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitleList[0]))
        tabLayout.addTab(tabLayout.newTab().setText(tabTitleList[1]))
        tabLayout.addTab(tabLayout.newTab().setText(tabTitleList[2]))

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // Listener for action mode changes in RecentNoteFragment.
        val listener: OnActionModeChangeListener = object : OnActionModeChangeListener {
            // Hides the toolbar and the floating menu while a fragment's action mode runs, and
            // inflates the operate menu into the action mode's menu. INVISIBLE keeps the floating
            // menu's space in the layout, so nothing shifts.
            override fun onActionStart(menu: Menu) {
                if (binding.appbarmain.floatingActionMenuRootLayout != null) {
                    binding.appbarmain.toolbar.visibility = View.GONE
                    menuInflater.inflate(
                        R.menu.menu_operate,
                        menu
                    )
                    binding.appbarmain.floatingActionMenuRootLayout.visibility = View.INVISIBLE
                }
            }

            // Undoes onActionStart. Until a fragment reports the end of its action mode, the
            // toolbar stays hidden.
            override fun onActionStop() {
                if (binding.appbarmain.floatingActionMenuRootLayout != null) {
                    binding.appbarmain.toolbar.visibility = View.VISIBLE
                    binding.appbarmain.floatingActionMenuRootLayout.visibility = View.VISIBLE
                }
            }
        }

        // initialize fragments
        recentNoteFragment = RecentNoteFragment()
        recentNoteFragment.setOnActionModeChangeListener(listener)
        val notebookFragment = NotebookFragment()

        // The adapter returns these same instances instead of building new ones. Because
        // RecentNoteFragment is kept in a field, menu actions reach the instance shown (the one
        // created here, or the one restored after a recreation).
        fragmentList = java.util.ArrayList()
        fragmentList.add(recentNoteFragment)
        fragmentList.add(notebookFragment)
        val todolistFragment = TodolistFragment()
        todolistFragment.setOnActionModeChangeListener(listener)
        fragmentList.add(todolistFragment)
        val fragmentManager = supportFragmentManager

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page reaches the resumed
        // state, and the off-screen pages stay started.
        adapter = object : FragmentStatePagerAdapter(
            fragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // Called only for positions where the adapter has no saved or live fragment. It hands
            // out the list entry rather than building a new instance.
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            // After a recreation the adapter hands back the fragments it restored without calling
            // getItem, so the list and the field take those instead of the unattached new ones.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // super.instantiateItem returns a restored or already added fragment where one
                // exists, and otherwise the one from getItem.
                val fragment = super.instantiateItem(container, position) as Fragment
                fragmentList[position] = fragment
                if (fragment is RecentNoteFragment) {
                    recentNoteFragment = fragment
                    // The listener is set again because a restored fragment never received the one
                    // given to the newly built instances.
                    fragment.setOnActionModeChangeListener(listener)
                } else if (fragment is TodolistFragment) fragment.setOnActionModeChangeListener(listener)
                return fragment
            }

            // Three entries give three pages, matching the three titles that getPageTitle reads by
            // the same position.
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitleList[position]
            }
        }

        viewPager = findViewById(R.id.viewPager)
        // A limit of 2 covers the other two pages, so no fragment is destroyed when the user swipes
        // between them.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Runs on every scroll step, even a small drag. It ends any action mode in the
            // recent-notes page whenever the pager moves.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                recentNoteFragment.stopActionMode()
            }

            override fun onPageSelected(position: Int) {
                // These items exist only after the main menu has been inflated. Only action_other
                // is null-checked, so sortItem is assumed to be present whenever otherItem is.
                val otherItem = toolbar.menu.findItem(R.id.action_other)
                val sortItem = toolbar.menu.findItem(R.id.action_sortingneu)

                if (otherItem != null) {
                    // Page 0 shows the sort item and an icon for the stored layout mode, where 0
                    // gives the grid icon. Pages 1 and 2 hide sorting and turn the same item into "new
                    // notebook".
                    if (position == Common.RECENT_NOTE_PAGE_INDEX) {

                        sortItem.setVisible(true)
                        val prefs = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE)
                        val mode = prefs.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList)
                        if (mode == Common.SPKeyValueNoteLayoutModeList) otherItem.setIcon(R.mipmap.icon_action_grid_note) else otherItem.setIcon(
                            R.mipmap.icon_action_linear_note
                        )

                    } else {
                        sortItem.setVisible(false)
                        otherItem.setIcon(R.mipmap.icon_action_new_notebook)

                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * The toggle draws the drawer icon on the toolbar and opens or closes the drawer when tapped.
     * syncState aligns the icon with the drawer's current state. navigationView must already be
     * set, as onCreate ensures.
     */
    private fun initDrawer(toolbar: Toolbar) {
        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle: ActionBarDrawerToggle =
            ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navigationView.setNavigationItemSelectedListener(this)
    }

    // Init FloatingActionMenu
    private fun initFloatingActionMenu() {
        // Each row listener gets the context, this activity (which receives Fabresult), -1 and the
        // menu root layout. The three rows map to the text, photo and camera choices.
        val fab = binding.appbarmain.floatingActionMenuRootLayout
        fab.setOnItemsClickListener(
            AddNewNoteListener.TextListener(
                context,
                this,
                -1,
                binding.appbarmain.floatingActionMenuRootLayout
            ),
            AddNewNoteListener.PhotoListener(
                context,
                this,
                -1,
                binding.appbarmain.floatingActionMenuRootLayout
            ),
            AddNewNoteListener.CameraListener(
                context,
                this,
                -1,
                binding.appbarmain.floatingActionMenuRootLayout
            )
        )
        // The buttons inside the rows take the tap before the rows, so they report to onClick.
        binding.appbarmain.textbutton.setOnClickListener(this)
        binding.appbarmain.gallerybutton.setOnClickListener(this)
        binding.appbarmain.camerabutton.setOnClickListener(this)
    }

    /**
     * The consent item is visible only to users in Europe, and an exception from that lookup is
     * swallowed. The action_other icon follows the stored layout mode by the same rule as
     * onPageSelected, so both agree whichever runs last.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.main, menu)
        val item = menu.findItem(R.id.action_other)
        try {
            val consentitem = menu.findItem(R.id.action_consent)
            if (!checkConsent.IsUserinEurope()) {
                consentitem.isVisible = false
            } else consentitem.isVisible = true
        } catch (ignored: Exception) {
             ignored.stackTrace
        }

        val prefs = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE)
        val mode = prefs.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList)
        if (mode == Common.SPKeyValueNoteLayoutModeList) item.setIcon(R.mipmap.icon_action_grid_note) else item.setIcon(R.mipmap.icon_action_linear_note)
    }

    /**
     * Returns true for each handled item and false otherwise, so unhandled ids fall through to
     * other menu providers and the default handling.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // One item serves all pages: on page 0 it toggles the layout, on page 1 it adds a
            // notebook and on page 2 a to-do.
            R.id.action_other -> {
                when (viewPager.currentItem) {
                    Common.RECENT_NOTE_PAGE_INDEX -> {
                        // The icon is chosen from the mode read after switchLayout returns, so it
                        // reflects whatever mode is stored at that point.
                        recentNoteFragment.switchLayout()
                        val prefs = getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE)
                        val mode = prefs.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList)
                        if (mode == Common.SPKeyValueNoteLayoutModeList) menuItem.setIcon(R.mipmap.icon_action_grid_note) else menuItem.setIcon(
                            R.mipmap.icon_action_linear_note
                        )
                    }

                    Common.NOTEBOOK_PAGE_INDEX -> addNewNotebook()
                    Common.TODOLIST_PAGE_INDEX -> EditTodolistActivity.startMyself(this@MainActivity, -1.toLong())
                }
                return true
            }

            R.id.action_search -> {
                SearchActivity.startMyself(this@MainActivity)
                return true
            }

            R.id.action_privacy -> {
                val intentPrivacy = Intent(
                    applicationContext,
                    PrivacyActivity::class.java
                )
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PrivacyActivity in the task by
                // finishing the activities above it, instead of stacking a second copy.
                intentPrivacy.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentPrivacy)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left)
                return true
            }

            R.id.action_consent -> {
                Log.e("NotesandMemo", "Consent clicked")

                // Consent options open only for free users in Europe. When the stored ad ID equals
                // ConstantValues.ZEROADID, the system ads privacy settings screen opens instead of
                // the consent form. Otherwise checkConsent reloads the form.
                if (!prefs.isPurchased) {
                    if (checkConsent.IsUserinEurope()) {
                        if (prefs.adIdValue == ConstantValues.ZEROADID) {
                            startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY"))
                        } else {
                            checkConsent.loadFormoptionsfromUserlink()
                        }
                    }
                }
                return true
            }

            R.id.action_sortingneu -> {
                var recentnoteFragment: RecentNoteFragment? = null
                recentnoteFragment =
                    supportFragmentManager.findFragmentByTag("RecentNoteFragment") as RecentNoteFragment?
                Log.e("Notebook", " current fragment item is " + viewPager.currentItem)
                // The sort chooser opens only while the recent-notes page is selected, and
                // onPageSelected hides the item on the other pages.
                if (viewPager.currentItem == Common.RECENT_NOTE_PAGE_INDEX) {
                    recentNoteFragment.showSortingChooser()
                } else Log.e("Notebook", " RecentnoteFragment is null")
                return true
            }
        }
        return false
    }

    /**
     * The if chain handles the theme and settings ids, and the when handles the rest; no id
     * appears in both. Every path, handled or not, closes the drawer and returns true, which marks
     * the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId
        if (id == R.id.nav_change_theme) {
            val nightModeActive = dayNightTools.isNightModeActive()
            // The theme switch applies only outside night mode. With night mode active, a toast is
            // shown instead.
            if (!nightModeActive) {
                ThemeUtil.changeTheme(this)
            } else {
                Toasty.info(
                    this, getString(R.string.dark_mode_is_active),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (id == R.id.nav_settings) {
            SettingsActivity.startMyself(this@MainActivity)
        }

        when (id) {
            R.id.nav_backup -> {
                val intentbackup = Intent(applicationContext, BackupActivity::class.java)
                intentbackup.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentbackup)
            }

            R.id.nav_paint -> {
                val intentpaint = Intent(applicationContext, DrawActivity::class.java)
                intentpaint.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentpaint)
            }

            R.id.nav_voicerecord -> {
                val intentrecord =
                    Intent(applicationContext, MainActivityrecords::class.java)
                intentrecord.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentrecord)
            }

            R.id.nav_password -> {
                val intentpassword = Intent(applicationContext, PasswordSetActivity::class.java)
                intentpassword.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentpassword)
            }

            R.id.nav_appsettings -> {
                val intentappsettings =
                    Intent(applicationContext, SetPreferenceActivity::class.java)
                intentappsettings.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intentappsettings)
            }

            R.id.nav_help -> {
                val intenthelp =
                    Intent(applicationContext, HelpActivity::class.java)
                intenthelp.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intenthelp)
            }

            // Unlike action_consent in the toolbar, this entry does not check the purchase state
            // before opening settings or the form.
            R.id.nav_consent -> {
                if (checkConsent.IsUserinEurope()) {
                    if (prefs.adIdValue == ConstantValues.ZEROADID) {
                        startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY"))
                    } else {
                        checkConsent.loadFormoptionsfromUserlink()
                    }
                }
            }

            R.id.nav_premiumversion -> {
                val intent = Intent()
                intent.setClass(this, SubscriptionActivityMulti::class.java)
                startActivity(intent)
            }

            R.id.nav_share -> ExternalStorageUtils.shareApp(
                this,
                resources.getString(R.string.sharegetapp)
            )
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The positive button inserts a notebook row through the content provider. The dialog closes
     * after either button, including when the name is blank and only the toast appears.
     */
    private fun addNewNotebook() {
        val layout = layoutInflater.inflate(R.layout.dialog_newcategory, null)
        val catinput = layout.findViewById<TextInputEditText>(R.id.catinput)
        AlertDialog.Builder(context, R.style.AlertDialogThemeMaterialDark)
            .setTitle(resources.getString(R.string.newcattitle))
            .setView(layout)
            .setPositiveButton(resources.getString(R.string.newcatsave)) { dialog, which ->
                val toInsert = catinput.text.toString()
                // The trim drops spaces and every control character, so a name made only of spaces
                // or newlines is rejected. The stored name is trimmed the same way, so "  Work "
                // is stored as "Work".
                if (toInsert.trim { it <= ' ' }.isEmpty()) {
                    Toasty.info(
                        context, resources.getString(R.string.newcatmessage),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setPositiveButton
                }
                val values = ContentValues()
                // One timestamp fills the create, visit and modify columns, so a new notebook
                // starts with all three equal, and deleted is stored as 0.
                val dateTime = DateTimeUtil.getCurrDateTime()
                val user = UserLocal.getCurrUser(context, true)
                values.put("userId", user.userId)
                values.put("createDateTime", dateTime)
                values.put("visitDateTime", dateTime)
                values.put("modifyDateTime", dateTime)
                values.put("name", toInsert.trim { it <= ' ' })
                values.put("deleted", 0)
                context.contentResolver.insert(AppContentProvider.URI_NOTEBOOK, values)
            }
            .setNegativeButton(resources.getString(R.string.newcatcancel), null)
            .show()
    }

    /**
     * Clearing the container first keeps a repeated call from stacking a second banner.
     */
    fun prepareAdmobBanner() {
        binding.appbarmain.adViewContainer.removeAllViews()
        admobAdsAdaptive = AdmobAdsAdaptive(this, binding.appbarmain.adViewContainer)
        admobAdsAdaptive!!.prepareAdmobBanner()
    }

    fun prepareinterstitial() {
        mInterstitial = InterstitAdvertising(this, context)
    }

    override fun onPause() {
        super.onPause()
        if (admobAdsAdaptive != null) {
            admobAdsAdaptive!!.pause()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (admobAdsAdaptive != null) {
            admobAdsAdaptive!!.resume()
        }
    }

    /**
     * Purchases are queried from both billing helpers, and then checkPurchase rebuilds isPurchased
     * from the stored flags. The immediate update call on the same manager follows.
     */
    override fun onResume() {
        super.onResume()
        billingHelperOneTime.queryPurchases()
        billingHelperSubscriptionSubsPrefMultiSKUS.queryPurchases()
        checkPurchase()
        InAppUpdate.setImmediateUpdateOnResume(appUpdateManager, this)
    }

    /**
     * isPurchased becomes true if either the subscription flag or the one-time flag is set, and
     * false only when both are false. For example, subscriptionPurchase false with oneTimePurchase
     * true gives true.
     */
    fun checkPurchase() {
        if (!prefs.subscriptionPurchase) {
            if (!prefs.oneTimePurchase) {
                prefs.isPurchased = false
            } else {
                prefs.isPurchased = true
            }
        } else {
            prefs.isPurchased = true
        }
    }

    /**
     * Offers three choices: consent or personalized-ads settings, the premium screen, or closing.
     * Each button dismisses the dialog before acting.
     */
    fun customdialog() {
        val dialog: Dialog
        dialog = Dialog(this, R.style.UploadDialog)
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val consentlayout = ConsentDialogLayoutBinding.inflate(
            layoutInflater
        )

        dialog.setContentView(consentlayout.root)
        dialog.setCancelable(true)
        dialog.show()
        val title = dialog.findViewById<TextView>(R.id.textTitle)
        val text = dialog.findViewById<TextView>(R.id.textDesc)
        val personaladsbutton =
            dialog.findViewById<MaterialButton>(R.id.showadsbutton)
        val proversionbutton =
            dialog.findViewById<MaterialButton>(R.id.proversionbutton)
        val gotoappbutton =
            dialog.findViewById<MaterialButton>(R.id.basicappbutton)

        // In Europe, with the stored ad ID equal to ConstantValues.ZEROADID, the first button is
        // relabeled. Its click then opens the system ads privacy settings rather than the consent
        // form.
        if (checkConsent.IsUserinEurope()) {
            if (prefs.adIdValue == ConstantValues.ZEROADID) {
                personaladsbutton.text = resources
                    .getString(R.string.enable_person_ads)
            }
        }

        personaladsbutton.setOnClickListener {

            dialog.dismiss()
            if (checkConsent.IsUserinEurope()) {
                if (prefs.adIdValue == ConstantValues.ZEROADID) {
                    startActivity(
                        Intent(
                            "com.google.android.gms.settings.ADS_PRIVACY"
                        )
                    )
                } else {
                    checkConsent.loadFormoptionsfromUserlink()
                }
            }
        }
        proversionbutton.setOnClickListener {
            dialog.dismiss()
            val intentLauncher =
                Intent(this, SubscriptionActivityMulti::class.java)
            intentLauncher.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intentLauncher)
        }
        gotoappbutton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. OK opens the editor only while
     * remainingcoins is above zero: with 3 it runs executeNewNote, with 0 it just closes. The
     * other button opens customdialog. The count is shown here and not changed.
     */
    fun showTrialDialog(remainingcoins: Int, fabchoice: String) {
        try {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogThemeMaterialDark)
            builder.setTitle(R.string.free_trial_version).setMessage(
                String.format(
                    resources.getString(R.string.free_trial_info),
                    remainingcoins
                )
            ).setIcon(R.drawable.alert_icon)
                .setCancelable(false)
            builder.setNegativeButton(
                resources.getString(R.string.trial_options)
            ) { dialog, id ->
                customdialog()
                dialog.dismiss()
            }

            builder.setPositiveButton(
                resources.getString(R.string.button_ok)
            ) { dialog, id ->
                if (remainingcoins > 0) {
                    executeNewNote(fabchoice)
                }
                dialog.dismiss()
            }

            val alert = builder.create()
            alert.show()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Purchased users, and free users while ads are serving, go straight to the editor. A free
     * user without serving ads sees the trial dialog with the stored demo count. A null choice
     * throws at the !! on every path.
     */
    override fun Fabresult(facchoice: String?) {
        Log.e("NotesandMemo", " The clicked facchoice is $facchoice")
        if (!prefs.isPurchased) {
            if (!checkConsent.AdsAreServing()) {
                val remainingcoins = prefs.demoAppCount
                showTrialDialog(remainingcoins, facchoice!!)
            } else executeNewNote(facchoice!!)
        } else executeNewNote(facchoice!!)
    }

    /**
     * Only "TEXT", "PIC" and "CAMERA" open the editor, each with its matching EditNoteActivity
     * mode; any other string does nothing.
     */
    fun executeNewNote(facchoice: String) {
        when (facchoice) {
            "TEXT" -> {
                EditNoteActivity.startMyself(
                    context, -1, -1, EditNoteActivity.TEXT
                )
            }

            "PIC" -> {
                EditNoteActivity.startMyself(
                    context, -1, -1, EditNoteActivity.SELECT_PIC
                )
            }

            "CAMERA" -> {
                EditNoteActivity.startMyself(
                    context, -1, -1, EditNoteActivity.TAKE_PIC
                )
            }
        }
    }

    /**
     * The positive button requests the notification permission only if it is still missing. It
     * sets permnotification so the launcher's result continues with the exact alarm check.
     */
    fun showNotificationsDialog(mContext: Context, theTitle: String, theMessage: String) {
        val builder = AlertDialog.Builder(
            mContext, R.style.AlertDialogThemeMaterialDark
        )
        builder.setTitle(theTitle).setMessage(theMessage).setIcon(R.drawable.alertlogo)
            .setCancelable(false)
        builder.setPositiveButton(
            mContext.getString(R.string.button_ok)
        ) { dialog, id ->
            dialog.dismiss()
            if (!Permissions.hasPermissions(this, *Permissions.PERMISSIONSNOTIFICATION)) {
                permnotification = true
                requestMultiplePermissions.launch(Permissions.PERMISSIONSNOTIFICATION)
            }
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Only API 33 and above have a runtime notification permission, so nothing happens below that.
     * With the permission already granted, the dialog is skipped and the exact alarm check runs
     * directly.
     */
    fun checkNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Permissions.hasPermissions(this, *Permissions.PERMISSIONSNOTIFICATION)) {
                val theTitle = resources.getString(
                    R.string.attention_title
                )
                val theMessage = resources.getString(
                    R.string.attention_summary
                )
                showNotificationsDialog(context, theTitle, theMessage)
            } else Permissions.checkExactAlarm(context, this)
        }
    }

    /**
     * Each of the three buttons collapses the floating menu first. It then applies the same
     * purchase and ads gate as Fabresult, using its own fixed choice string.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textbutton -> {

                if (binding != null) {
                    if (binding.appbarmain != null) {
                        if (binding.appbarmain.floatingActionMenuRootLayout != null) {
                            binding.appbarmain.floatingActionMenuRootLayout.collapse()
                        }
                    }
                }

                if (!prefs.isPurchased) {
                    if (!checkConsent
                            .AdsAreServing()
                    ) {
                        val remainingcoins = prefs.demoAppCount
                        showTrialDialog(remainingcoins, "TEXT")
                    } else executeNewNote("TEXT")
                } else executeNewNote("TEXT")
            }

            R.id.camerabutton -> {

                if (binding != null) {
                    if (binding.appbarmain != null) {
                        if (binding.appbarmain.floatingActionMenuRootLayout != null) {
                            binding.appbarmain.floatingActionMenuRootLayout.collapse()
                        }
                    }
                }

                if (!prefs.isPurchased) {
                    if (!checkConsent.AdsAreServing()
                    ) {
                        val remainingcoins = prefs.demoAppCount
                        showTrialDialog(remainingcoins, "CAMERA")
                    } else executeNewNote("CAMERA")
                } else executeNewNote("CAMERA")
            }

            R.id.gallerybutton -> {

                if (binding != null) {
                    if (binding.appbarmain != null) {
                        if (binding.appbarmain.floatingActionMenuRootLayout != null) {
                            binding.appbarmain.floatingActionMenuRootLayout.collapse()
                        }
                    }
                }

                if (!prefs.isPurchased) {
                    if (!checkConsent
                            .AdsAreServing()
                    ) {
                        val remainingcoins = prefs.demoAppCount
                        showTrialDialog(remainingcoins, "PIC")
                    } else executeNewNote("PIC")
                } else executeNewNote("PIC")
            }
        }
    }

    /**
     * A single-button notice that is not cancelable and only closes when OK is pressed.
     */
    fun showProVersionOnlyDialog() {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogThemeMaterialDark)
        builder.setTitle(getString(R.string.premium_verson_title)).setMessage(
            getString(R.string.pro_version_only_summary)
        ).setIcon(R.drawable.alert_icon)
            .setCancelable(false)
        builder
            .setPositiveButton(
                R.string.dialogok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        dialog.dismiss()
                    }
                })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Implemented once in initTabLayoutAndViewPager and handed to the recent-notes and to-do
     * fragments. onActionStart receives the action mode's menu to fill, and onActionStop reverses
     * its view changes.
     */
    interface OnActionModeChangeListener {
        fun onActionStart(menu: Menu)
        fun onActionStop()
    }

    /**
     * Price, product and SKU callbacks from the billing helpers arrive here and are ignored.
     * Purchase state is read from prefs in checkPurchase instead.
     */
    override fun ThePurchaseInfo(sku: String?, price: String?) {}
    override fun theProductsList(skulist: MutableList<ProductDetails>?) {}
    override fun theSKUList(skulist: MutableList<SkuDetails>?) {}

    companion object {
        private const val TAG = "MainActivity"
        private const val PERMISSION_ACTIVATE_BACKUP = 9507
        private const val LOGIN_REQUEST_CODE = 0x01
        private const val USER_INFO_REQUEST_CODE = 0x02
    }
}
