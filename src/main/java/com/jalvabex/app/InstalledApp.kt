/*
 * Pairs an app's display label and package name with an optional icon.
 */
package com.jalvabex.app

import android.graphics.drawable.Drawable

data class InstalledApp(
    val label: String,
    val packageName: String,
    val icon: Drawable?
)
