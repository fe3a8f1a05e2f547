/*
 * Callbacks that report whether a sync check or a backup restore succeeded.
 */
package com.brararix.diaryprivate.backups

interface SyncCheck {
    fun onSynckDone(syncvalue: Boolean)
    fun onSynckBackupRestoreDone(syncvalue: Boolean)
}
