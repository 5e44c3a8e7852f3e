/*
 * Starts the given intent as an activity from the supplied context.
 */
package com.jalvabex.app

import android.content.Context
import android.content.Intent

fun openSettingsActivity(context: Context, intent: Intent) {
    context.startActivity(intent)
}
