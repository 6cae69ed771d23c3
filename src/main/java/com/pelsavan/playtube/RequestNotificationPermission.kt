/*
 * On Android 13 and later, asks for the POST_NOTIFICATIONS runtime permission through the
 * activity's launcher unless it is already granted; older versions need no request.
 */
package com.pelsavan.playtube

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun requestNotificationPermission(activity: MainActivity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // PERMISSION_GRANTED is matched against the check result, so a granted permission falls
        // into the empty branch.
        when (PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) -> {}
            else -> activity.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
