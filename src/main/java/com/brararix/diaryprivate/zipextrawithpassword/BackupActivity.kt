/*
 * Lets the user save and restore the app's data in three ways. Each way starts from a button that
 * launches a system document picker, and each picker is registered for an activity result. A zip
 * backup or restore goes to the password helper, which encrypts only when the password field holds
 * text. A plain database copy goes to the backup and restore tasks. Choosing a sync file stores
 * its URI and an active flag in Prefs, and the sync and restore-from-sync buttons read them later.
 * Sync results come back through SyncCheck as toasts, and a restored database is reopened through
 * resetProvider.
 */
package com.brararix.diaryprivate.zipextrawithpassword

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.brararix.diaryprivate.AppContentProvider
import com.brararix.diaryprivate.R
import com.brararix.diaryprivate.backups.DatabaseBackup
import com.brararix.diaryprivate.backups.DatabaseBackupSync
import com.brararix.diaryprivate.backups.DatabaseRestore
import com.brararix.diaryprivate.backups.DatabaseRestoreSync
import com.brararix.diaryprivate.backups.SyncCheck
import com.brararix.diaryprivate.contractresult.ContractsForResults
import com.brararix.diaryprivate.utilskotlin.Prefs

/**
 * Backup screen: a zip backup with an optional password, its restore, a plain copy of the
 * database to and from a file, and a sync file that keeps a copy of the database.
 */
class BackupActivity : AppCompatActivity(), SyncCheck {

    private lateinit var prefs: Prefs
    /**
     * Built in onCreate with this activity as both the context and the SyncCheck listener. The
     * buttons that launch the pickers are set up there as well, so the helper exists before any
     * picker result can arrive.
     */
    private lateinit var helper: BackupRestoreHelperZipwithPassword
    private lateinit var passwordEt: EditText

    /**
     * Read when a picker returns, not when its button is pressed, so any text typed while the
     * picker was open is the text that gets used.
     */
    private val password: String
        get() = passwordEt.text.toString()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * result API requires. A null URI means the user left the picker without choosing a file, and
     * nothing is done.
     */
    private val saveZip = registerForActivityResult(ContractsForResults.saveZipBackup()) { uri ->
        if (uri != null) helper.doBackupWork(uri, password.isNotEmpty(), password)
    }
    private val openZip = registerForActivityResult(ContractsForResults.restoreZipBackup()) { uri ->
        if (uri != null) helper.doRestoreWork(uri, password.isNotEmpty(), password)
    }
    private val saveDb = registerForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        if (uri != null) DatabaseBackup(this, uri).execute()
    }
    private val openDb = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            DatabaseRestore(this, uri).execute()
            // Tasks run one after another, so the provider opens the copied database once it is
            // in place.
            AsyncTask.SERIAL_EXECUTOR.execute { resetProvider() }
        }
    }
    private val chooseSyncFile = registerForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        if (uri != null) {
            // Stored before the first sync runs. The sync-now and restore-from-sync buttons act
            // only while syncActive is set, and they need this URI to reach the same file later.
            prefs.syncUri = uri.toString()
            prefs.syncActive = true
            DatabaseBackupSync(this, uri, this).execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
        prefs = Prefs(this)
        helper = BackupRestoreHelperZipwithPassword(this, this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_back)
        toolbar.setNavigationOnClickListener { finish() }
        passwordEt = findViewById(R.id.backupPassword)
        findViewById<Button>(R.id.backupZip).setOnClickListener { saveZip.launch(Intent()) }
        findViewById<Button>(R.id.restoreZip).setOnClickListener { openZip.launch(Intent()) }
        // A suggested file name, which the user may change in the picker.
        findViewById<Button>(R.id.backupDatabase).setOnClickListener { saveDb.launch("NotesDiary.db") }
        findViewById<Button>(R.id.restoreDatabase).setOnClickListener { openDb.launch(arrayOf("*/*")) }
        findViewById<Button>(R.id.syncFile).setOnClickListener { chooseSyncFile.launch("NotesDiarySync.db") }
        findViewById<Button>(R.id.syncNow).setOnClickListener {
            // Does nothing until a sync file has been chosen.
            if (prefs.syncActive) DatabaseBackupSync(this, Uri.parse(prefs.syncUri), this).execute()
        }
        findViewById<Button>(R.id.restoreSync).setOnClickListener {
            if (prefs.syncActive) DatabaseRestoreSync(this, Uri.parse(prefs.syncUri), this).execute()
        }
    }

    override fun onSynckDone(syncvalue: Boolean) {
        Toast.makeText(this, if (syncvalue) R.string.backupsuccess else R.string.backuperror, Toast.LENGTH_SHORT).show()
    }

    /**
     * After a restore from the sync file the provider opens the replaced database anew; the zip
     * restore's helper does the same itself.
     */
    override fun onSynckBackupRestoreDone(syncvalue: Boolean) {
        // The database file was replaced only if the restore succeeded, so only then is the
        // provider's open database reset.
        if (syncvalue) resetProvider()
        Toast.makeText(this, if (syncvalue) R.string.restoresuccess else R.string.restoreerror, Toast.LENGTH_SHORT).show()
    }

    private fun resetProvider() {
        // The provider object itself is available only when the provider runs in this process.
        // Otherwise the chain yields null and no reset happens, but the client is still closed.
        val provider = contentResolver.acquireContentProviderClient(AppContentProvider.AUTHORITY)
        (provider?.localContentProvider as AppContentProvider?)?.resetDatabase()
        provider?.close()
    }
}
