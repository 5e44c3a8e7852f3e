package com.jalvabex.app

import android.content.Context

/**
 * The installed apps a user can open from the launcher, this app left out, sorted by label.
 */
fun userVisibleApps(context: Context): List<InstalledApp> {
    val packageManager = context.packageManager
    return packageManager.getInstalledApplications(0)
        .filter { it.packageName != context.packageName && packageManager.getLaunchIntentForPackage(it.packageName) != null }
        .map { InstalledApp(it.loadLabel(packageManager).toString(), it.packageName, it.loadIcon(packageManager)) }
        .sortedBy { it.label.lowercase() }
}
