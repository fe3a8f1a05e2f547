package com.brararix.diaryprivate.utilskotlin

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Runtime permission sets and checks.
 */
object Permissions {
    val PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    val PERMISSIONSCAMERA: Array<String> = arrayOf(Manifest.permission.CAMERA)
    val PERMISSIONSCAMERAANDWRITE: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 on; older levels grant
     * notifications without asking.
     */
    val PERMISSIONSNOTIFICATION: Array<String> = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * True from Android 11 (R) on, where the app's own external files need no storage permission.
     */
    fun writePermissionoverR(context: Context): Boolean {
        // Depends only on the platform level, not on anything granted at runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // With no permissions passed, all() is true, so an empty list counts as granted.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * From Android 12 (S) on, opens the system page to allow exact alarms (the to-do reminders)
     * when the app may not set them yet.
     */
    fun checkExactAlarm(context: Context, activity: Activity) {
        // canScheduleExactAlarms exists only from S on, so the call must stay behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                // This only opens the settings page and does not wait for the answer, so the next
                // call checks the grant again.
                activity.startActivity(
                    Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + context.packageName)
                    )
                )
            }
        }
    }
}
