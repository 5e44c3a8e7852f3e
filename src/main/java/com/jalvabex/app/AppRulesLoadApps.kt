package com.jalvabex.app

import android.content.Context

/**
 * Wraps userVisibleApps so callers can pass the Context as an argument.
 */
private fun loadUserVisibleApps(context: Context): List<InstalledApp> = context.userVisibleApps()
