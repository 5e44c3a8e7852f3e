/*
 * Fetches subscription details with the access token and, only on success, applies them to the
 * trial, paid-status and access-kind state and to preferences.
 */
package com.jalvabex.app

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

suspend fun loadSubscription(token: String, serverTrialEndsAt: MutableState<Long?>, hasPaidSubscription: MutableState<Boolean>, accessKind: MutableState<String>, prefs: SharedPreferences) {
    val subscription = NodeLineApi.fetchSubscription(token)
    // A failed fetch is ignored, so none of the passed state is changed.
    if (subscription.isSuccess) applySubscription(serverTrialEndsAt, hasPaidSubscription, accessKind, prefs, subscription.getOrThrow())
}
