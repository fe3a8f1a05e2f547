/*
 * Wraps the app's default SharedPreferences in typed Kotlin properties, so callers read and write
 * settings as plain fields instead of handling keys. Each property pairs one key string from the
 * constant list with a getter and, for all but one of them, a setter. The getter returns a fixed
 * default when the key is absent, and the setter saves through apply(). All accessors share the
 * single prefs store created at construction, and the Resources handle is used only to look up
 * default font names. Because apply() updates the in-memory map at once and writes to disk in the
 * background, a read right after a set already sees the new value.
 */
package com.brararix.diaryprivate.utilskotlin

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.provider.Settings

import androidx.preference.PreferenceManager

import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.configs.ConstantValues

/**
 * Every instance built from the same app reads and writes the same default preferences file, so
 * changes made through one instance are visible through another.
 */
class Prefs(context: Context) {
    private val mContext= context
    /**
     * Resources is kept only to resolve default font names at read time, in the three font
     * getters.
     */
    private val res: Resources = mContext.resources
    val PREFS_FILENAME = "com.teamtreehouse.colorsarefun.prefs"
    /**
     * These key strings must stay unchanged: renaming one makes its getter miss any value saved
     * under the old name and fall back to its default.
     */
    val BACKGROUND_COLOR = "background_color"
    val DRIVING_SPEED ="driving_speed"
    val SHOW_MILES ="show_miles"
    val SD_CARD_VALUE ="sd_card_value"
    val TREE_URI_VALUE ="tree_uri_value"
    val MOTION_SENSITY_VALUE ="sensity_value"
    val SHOW_MAPS ="show_maps"
    val MOTION_SWITCH ="motion_switch"
    val NIGHT_DAY ="activate_daynight_pref"
    val GET_SYNC_URI = "sync_uri"
    val GET_SYNC_ACTIVE = "sync_active"
    val GDRIVE_FILEID = "gdrive_fileid"
    val COUNT_INTERSTIT = "interstit_count"
    val UPDATE_DB_ALWAYS = "update_db_always"
    val HANDWRITING_FONT = "activate_font_pref"
    val CAMERA_PIC = "camerapic_pref"
    val GET_PDF_PAPERSIZE = "pdf_papersize"
    val GET_PDF_OWNER_PASSWORD = "pdf_ownerpassword"
    val GET_PDF_USER_PASSWORD = "pdf_userpassword"
    val GET_PDF_FONTSIZE = "pdf_fontzsize"
    val GET_DATE_FORMAT = "formatted_datestring"
    val PRODUCT_ID_BOUGHT = "item_1_bought"
    val EXIFACTIVE = "exifactive"
    val ONLYBIOMETRIC_ACTIVE = "onlybiometric"
    val RINGTONEPREF = "ringtone_pref"
    val CHANGEDATEUPDATE  = "changedate"
    val SORTINGMODE = "sortingmode"
    val DEFAULT_FONT_TITLE = "preference_font_face"
    val DEFAULT_FONT_CONTENT = "preference_font_face_content"
    val DEFAULT_FONT_INFO = "preference_font_face_info"
    val DEMOAPPCOUNT = "demoapp_counter"
    val INTERSTITCOUNTEXPORT = "interstit_export"
    val SAVETHEUSERID = "save_theuserid"
    val INITVALUES = "init_values"
    val ONETIMESPURCHASE = "onetimepurchase"
    val SUBSPURCHASE = "subscriptionpurchase"
    val CONSSTATUS = "cons_status"
    val PURPCONSENT = "IABTCF_PurposeConsentsvaluesaved"
    val DOC_EMAIL_LINK = "pdf_doc_link"
    val SAVEADID = "save_adid"
    val APPSTART = "appstart"
    val ROTATEPIC = "rotate_campic"
    val INTERNET_ENABLED = "internet"
    val OPENEXTERN = "opadextern"

    /**
     * Each key must always be written with the type its getter reads; SharedPreferences throws
     * ClassCastException when, for example, a Boolean is read from a key that holds an Int.
     */
    var isOpenAdsExtern: Boolean
    get() = prefs.getBoolean(OPENEXTERN, false)
    set(value) = prefs.edit().putBoolean(OPENEXTERN, value).apply()

    /**
     * Kept as an Int rather than a Boolean, reading 0 when nothing is stored.
     */
    var internetEnabled: Int
        get() = prefs.getInt(INTERNET_ENABLED, 0)
        set(value) = prefs.edit().putInt(INTERNET_ENABLED, value).apply()

    var isRotateCampic: Boolean
        get() = prefs.getBoolean(ROTATEPIC, false)
        set(value) = prefs.edit().putBoolean(ROTATEPIC, value).apply()

    //Check if the one-time product is purchased
    var oneTimePurchase: Boolean
        get() = prefs.getBoolean(ONETIMESPURCHASE, false)
        set(value) = prefs.edit().putBoolean(ONETIMESPURCHASE, value).apply()

    //Check if the subscription is purchased
    var subscriptionPurchase: Boolean
        get() = prefs.getBoolean(SUBSPURCHASE, false)
        set(value) = prefs.edit().putBoolean(SUBSPURCHASE, value).apply()

    /**
     * Counter defaults differ: a fresh install reads 15 here but 1 for appstartCount and
     * interstitCount.
     */
    var demoAppCount: Int
        get() = prefs.getInt(DEMOAPPCOUNT, 15)
        set(value) = prefs.edit().putInt(DEMOAPPCOUNT, value).apply()

    var appstartCount: Int
        get() = prefs.getInt(APPSTART, 1)
        set(value) = prefs.edit().putInt(APPSTART, value).apply()

    /**
     * For nullable String properties, passing null to the setter makes putString drop the key, so
     * the next read returns the default again, here an empty string.
     */
    var docmailLink: String?
        get() = prefs.getString(DOC_EMAIL_LINK, "")
        set(value) = prefs.edit().putString(DOC_EMAIL_LINK, value).apply()

    /**
     * Stored as one Int, defaulting to 0; nothing in this class splits it into separate values.
     */
    var purposeConsent: Int
        get() = prefs.getInt(PURPCONSENT, 0)
        set(value) = prefs.edit().putInt(PURPCONSENT, value).apply()

    var consentStatus: Int
        get() = prefs.getInt(CONSSTATUS, 0)
        set(value) = prefs.edit().putInt(CONSSTATUS, value).apply()

    /**
     * Until a value is stored, the getter returns ConstantValues.ZEROADID rather than null or an
     * empty string.
     */
    var adIdValue: String?
        get() = prefs.getString(SAVEADID, ConstantValues.ZEROADID)
        set(value) = prefs.edit().putString(SAVEADID, value).apply()

    /**
     * The default is looked up from resources on every read, so it follows the current
     * configuration; info and content share one default resource while title uses its own.
     */
    var infoFontValue: String?
        get() = prefs.getString(DEFAULT_FONT_INFO, res.getString(R.string.font_face_default_valuecontent))
        set(value) = prefs.edit().putString(DEFAULT_FONT_INFO, value).apply()

    var contentFontValue: String?
        get() = prefs.getString(DEFAULT_FONT_CONTENT, res.getString(R.string.font_face_default_valuecontent))
        set(value) = prefs.edit().putString(DEFAULT_FONT_CONTENT, value).apply()

    var titleFontValue: String?
        get() = prefs.getString(DEFAULT_FONT_TITLE, res.getString(R.string.font_face_default_valuetitle))
        set(value) = prefs.edit().putString(DEFAULT_FONT_TITLE, value).apply()

    var sorting: Int
        get() = prefs.getInt(SORTINGMODE, 0)
        set(value) = prefs.edit().putInt(SORTINGMODE, value).apply()

    /**
     * The default is the system default notification URI turned into text, so the value must be
     * parsed back into a Uri before use.
     */
    var savedRingtone: String?
        get() = prefs.getString(RINGTONEPREF, Settings.System.DEFAULT_NOTIFICATION_URI.toString())
        set(value) = prefs.edit().putString(RINGTONEPREF, value).apply()

    /**
     * Unlike most flags in this class, this one defaults to true.
     */
    var changeDateOnUpdate: Boolean
        get() = prefs.getBoolean(CHANGEDATEUPDATE, true)
        set(value) = prefs.edit().putBoolean(CHANGEDATEUPDATE, value).apply()

    var onlyBiometricActive: Boolean
        get() = prefs.getBoolean(ONLYBIOMETRIC_ACTIVE, false)
        set(value) = prefs.edit().putBoolean(ONLYBIOMETRIC_ACTIVE, value).apply()

    var exifActive: Boolean
        get() = prefs.getBoolean(EXIFACTIVE, false)
        set(value) = prefs.edit().putBoolean(EXIFACTIVE, value).apply()

    var isPurchased: Boolean
        get() = prefs.getBoolean(PRODUCT_ID_BOUGHT, false)
        set(value) = prefs.edit().putBoolean(PRODUCT_ID_BOUGHT, value).apply()

    /**
     * The default is a pattern in java.text.SimpleDateFormat letter syntax: two-digit day, a dot,
     * abbreviated month name, four-digit year and 24-hour time.
     */
    var dateFormat: String?
        get() = prefs.getString(GET_DATE_FORMAT, "dd.MMM yyyy HH:mm")
        set(value) = prefs.edit().putString(GET_DATE_FORMAT, value).apply()

    var pdfOwnerPassword: String?
        get() = prefs.getString(GET_PDF_OWNER_PASSWORD, "")
        set(value) = prefs.edit().putString(GET_PDF_OWNER_PASSWORD, value).apply()

    var pdfPapersize: String?
        get() = prefs.getString(GET_PDF_PAPERSIZE, "A4")
        set(value) = prefs.edit().putString(GET_PDF_PAPERSIZE, value).apply()

    var pdfUserPassword: String?
        get() = prefs.getString(GET_PDF_USER_PASSWORD, "")
        set(value) = prefs.edit().putString(GET_PDF_USER_PASSWORD, value).apply()

    /**
     * Font size is kept as text with default "12", so it must be converted to a number before use.
     */
    var pdfFontsize: String?
        get() = prefs.getString(GET_PDF_FONTSIZE, "12")
        set(value) = prefs.edit().putString(GET_PDF_FONTSIZE, value).apply()

    /**
     * -0x1000000 is the ARGB int 0xFF000000, meaning full alpha with zero red, green and blue,
     * which is opaque black.
     */
    var bgColor: Int
        get() = prefs.getInt(BACKGROUND_COLOR, -0x1000000)
        set(value) = prefs.edit().putInt(BACKGROUND_COLOR, value).apply()

    var interstitCount: Int
        get() = prefs.getInt(COUNT_INTERSTIT, 1)
        set(value) = prefs.edit().putInt(COUNT_INTERSTIT, value).apply()

    /**
     * Reads 2 when nothing has been stored.
     */
    var motionSensityValue: Int
        get() = prefs.getInt(MOTION_SENSITY_VALUE, 2)
        set(value) = prefs.edit().putInt(MOTION_SENSITY_VALUE, value).apply()

    var motionSwitch: Boolean
        get() = prefs.getBoolean(MOTION_SWITCH, false)
        set(value) = prefs.edit().putBoolean(MOTION_SWITCH, value).apply()

    var drivingSpeed: Boolean
        get() = prefs.getBoolean(DRIVING_SPEED, false)
        set(value) = prefs.edit().putBoolean(DRIVING_SPEED, value).apply()

    var showMiles: Boolean
        get() = prefs.getBoolean(SHOW_MILES, false)
        set(value) = prefs.edit().putBoolean(SHOW_MILES, value).apply()

    var showMaps: Boolean
        get() = prefs.getBoolean(SHOW_MAPS, false)
        set(value) = prefs.edit().putBoolean(SHOW_MAPS, value).apply()

    /**
     * Read-only here: with no setter, this class never writes this key and only reports what is
     * stored under it, or false if it is absent.
     */
    val nightDayMode: Boolean
        get() = prefs.getBoolean(NIGHT_DAY, false)

    var syncActive: Boolean
        get() = prefs.getBoolean(GET_SYNC_ACTIVE, false)
        set(value) = prefs.edit().putBoolean(GET_SYNC_ACTIVE, value).apply()

    var updateDBAlways: Boolean
        get() = prefs.getBoolean(UPDATE_DB_ALWAYS, false)
        set(value) = prefs.edit().putBoolean(UPDATE_DB_ALWAYS, value).apply()

    var sdCardActive: Boolean
        get() = prefs.getBoolean(SD_CARD_VALUE, false)
        set(value) = prefs.edit().putBoolean(SD_CARD_VALUE, value).apply()

    var handwritingFont: Boolean
        get() = prefs.getBoolean(HANDWRITING_FONT, false)
        set(value) = prefs.edit().putBoolean(HANDWRITING_FONT, value).apply()

    /**
     * URI and id strings default to empty rather than null, so an empty string is what signals
     * that nothing was saved.
     */
    var treeUri: String?
        get() = prefs.getString(TREE_URI_VALUE, "")
        set(value) = prefs.edit().putString(TREE_URI_VALUE, value).apply()

    var cameraPic: String?
        get() = prefs.getString(CAMERA_PIC, "")
        set(value) = prefs.edit().putString(CAMERA_PIC, value).apply()

    var syncUri: String?
        get() = prefs.getString(GET_SYNC_URI, "")
        set(value) = prefs.edit().putString(GET_SYNC_URI, value).apply()

    var gdriveFileID: String?
        get() = prefs.getString(GDRIVE_FILEID, "")
        set(value) = prefs.edit().putString(GDRIVE_FILEID, value).apply()

    /**
     * Declared after all the accessors, which is fine because they have no backing fields and
     * touch prefs only when called, after construction has finished.
     */
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)


}
