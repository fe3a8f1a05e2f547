/*
 * Queues a one-time WorkManager job that either backs the database up into a zip at a chosen Uri
 * or restores it from one, then watches that job and reacts when it ends. Both paths pack the uri,
 * the encryption flag and the password under the same three Data keys. They set no idle, charging
 * or network constraints and replace any job still queued under the same unique name. Each enqueue
 * immediately starts a LiveData observer keyed by the new request id. The observers cast the
 * context to LifecycleOwner, so the context given to the constructor must also be one or the cast
 * throws. A finished backup resets the content provider's database, and a finished restore reports
 * its outcome to the SyncCheck listener.
 */
package com.brararix.diaryprivate.zipextrawithpassword

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.brararix.diaryprivate.AppContentProvider
import com.brararix.diaryprivate.backups.SyncCheck
import es.dmoral.toasty.Toasty
import java.util.UUID
import java.util.concurrent.TimeUnit

class BackupRestoreHelperZipwithPassword(
    context: Context,
    listener: SyncCheck
) {
    /**
     * Set in the init block, so it is ready before any method can run.
     */
    private lateinit var syncCheck: SyncCheck
    private var thepassword: String? = null
    private var encrypting = false

    fun doBackupWork(
        backupuri: Uri,
        encrypting: Boolean,
        thepassword: String
    ) {
        // These keys must match what the worker reads from inputData;
        // BackupWorkZipDatabasewithpassword reads exactly these three, including the "bakup_uri"
        // spelling.
        val myData = Data.Builder()
            .putString("bakup_uri", backupuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()
        // Every constraint is switched off, so the job may start at once whatever the device
        // state.
        val myConstraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        // The backoff only matters if the worker asks for a retry; the backup worker shown always
        // returns success.
        val backupRequest =
            OneTimeWorkRequest.Builder(BackupWorkZipDatabasewithpassword::class.java)
                .setInputData(myData)
                .setConstraints(myConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .build()
        // REPLACE cancels any job already queued or running under this name, so repeated taps
        // leave a single backup job.
        WorkManager.getInstance(mContext)
            .enqueueUniqueWork(
                BackupWorkZipDatabasewithpassword.workerDatabaseZipPasswordTag,
                ExistingWorkPolicy.REPLACE,
                backupRequest
            )
        Log.e("Reminder", "Setting up workmanager ")
        // Observing by request id means an earlier, replaced job keeps its own observer, which
        // then only sees CANCELLED, a state neither branch handles.
        observerBackup(backupRequest.id)
    }

    /**
     * LiveData delivers every state change while the owner is active; only the two terminal states
     * SUCCEEDED and FAILED trigger anything, and ENQUEUED, RUNNING and CANCELLED are ignored.
     */
    fun observerBackup(pushWorkid: UUID) {
        WorkManager.getInstance(mContext)
            .getWorkInfoByIdLiveData(pushWorkid)
            .observe(mContext as LifecycleOwner, Observer { info ->
                if (info != null && info.state == WorkInfo.State.SUCCEEDED) {
                    Toasty.success(mContext, " Database backup was sucessful", Toast.LENGTH_SHORT)
                        .show()
                    try {
                        Log.e("NotesandMemo", "reload contentprovider")
                        val cr = mContext.contentResolver
                        val provider =
                            cr.acquireContentProviderClient(AppContentProvider.AUTHORITY)
                        // The cast only works when the provider runs in this process; a null
                        // client or provider throws, and the catch only prints it.
                        val contentProvider =
                            provider!!.localContentProvider as AppContentProvider?

                        contentProvider!!.resetDatabase()
                        provider.close()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                // The provider is reset on failure too, with the same null handling as the success
                // path.
                if (info != null && info.state == WorkInfo.State.FAILED) {
                    Toasty.error(
                        mContext,
                        " Database backup was not sucessful",
                        Toast.LENGTH_SHORT
                    ).show()
                    try {
                        Log.e("NotesandMemo", "reload contentprovider")
                        val cr = mContext.contentResolver
                        val provider =
                            cr.acquireContentProviderClient(AppContentProvider.AUTHORITY)
                        val contentProvider =
                            provider!!.localContentProvider as AppContentProvider?
                        contentProvider!!.resetDatabase()
                        provider.close()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }


    /**
     * Cancels by unique name, so pass workerDatabaseZipPasswordTag or the restore worker's tag;
     * the observer then sees CANCELLED and does nothing.
     */
    fun cancel(context: Context, workeruniquetag: String) {
        val manager = WorkManager.getInstance(context)
        manager.cancelUniqueWork(workeruniquetag)
    }


    /**
     * Mirrors doBackupWork with the restore worker; the restore uri still travels under the
     * "bakup_uri" key.
     */
    fun doRestoreWork(restoreuri: Uri, encrypting: Boolean, thepassword: String) {

        val myData = Data.Builder()
            .putString("bakup_uri", restoreuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()
        val myConstraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

        val restoreRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(RestoreWorkUnzipDatabasewithpassword::class.java)
                .setInputData(myData)
                .setConstraints(myConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .build()
        WorkManager.getInstance(mContext)
            .enqueueUniqueWork(
                RestoreWorkUnzipDatabasewithpassword.workerDatabaseUnZipPasswordTag,
                ExistingWorkPolicy.REPLACE,
                restoreRequest
            )

        Log.e("NotesandMemo", "Setting up workmanager ")
        observerRestore(restoreRequest.id)
    }


    /**
     * Unlike the backup observer, this one uses safe calls, so a missing provider silently skips
     * the reset instead of throwing.
     */
    fun observerRestore(pushWorkid: UUID) {
        WorkManager.getInstance(mContext)
            .getWorkInfoByIdLiveData(pushWorkid)
            .observe(mContext as LifecycleOwner, Observer<WorkInfo?> { info ->
                if (info != null && info.state == WorkInfo.State.SUCCEEDED) {
                    Toasty.success(mContext, " Restoring database was sucessful", Toast.LENGTH_SHORT)
                        .show()
                    // The database file was replaced, so the provider opens it anew.
                    val provider = mContext.contentResolver.acquireContentProviderClient(AppContentProvider.AUTHORITY)
                    (provider?.localContentProvider as AppContentProvider?)?.resetDatabase()
                    provider?.close()
                    // The listener is told only after the reset, so anything it reloads reads the
                    // restored file.
                    syncCheck.onSynckBackupRestoreDone(true)
                    Log.e("NotesandMemo", " Worker restore sucess called")
                }
                // A failed restore does not reset the provider; it only reports false.
                if (info != null && info.state == WorkInfo.State.FAILED) {
                    syncCheck.onSynckBackupRestoreDone(false)
                    Log.e("NotesandMemo", " Worker restore NO sucess called")
                }
            })
    }


    fun notiperiodic() {}
    /**
     * Declared below the methods but assigned in init; it serves both as the WorkManager context
     * and as the LifecycleOwner for the observers.
     */
    private var mContext: Context
    var mAlarmManager: AlarmManager? = null
    var wakeLock: PowerManager.WakeLock? = null
    var mPendingIntent: PendingIntent? = null

    var mReceivedID = 0

    init {
        mContext = context
        syncCheck = listener
    }
}
