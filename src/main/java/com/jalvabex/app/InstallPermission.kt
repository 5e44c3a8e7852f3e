package com.jalvabex.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Whether the user lets this app install packages. */
fun canInstallApk(context: Context): Boolean = context.packageManager.canRequestPackageInstalls()

/** Opens the system screen where the user allows this app to install packages. */
fun openInstallPermissionSettings(context: Context) {
    openSettingsActivity(context, Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")))
}
