/*
 * Exposes a suspending app-list loader that just delegates to userVisibleApps.
 */
package com.jalvabex.app

import android.content.Context

suspend fun loadUserVisibleApps(context: Context): List<InstalledApp> = userVisibleApps(context)
