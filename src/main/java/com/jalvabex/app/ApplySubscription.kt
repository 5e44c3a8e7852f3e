package com.jalvabex.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.time.Instant

/**
 * Takes a loaded access period into the UI state and saves it, so the next start shows it before
 * the server answers.
 */
fun applySubscription(serverTrialEndsAt: MutableState<Long?>, hasPaidSubscription: MutableState<Boolean>, accessKind: MutableState<String>, prefs: SharedPreferences, subscription: SubscriptionResponse) {
    val endsAt = Instant.parse(subscription.currentEndsAt).toEpochMilli()
    prefs.edit()
        .putLong("trial_started_at", Instant.parse(subscription.startsAt).toEpochMilli())
        .putLong("trial_ends_at", endsAt)
        .putBoolean("has_paid_subscription", subscription.hasPaidSubscription)
        .putString("access_kind", subscription.accessKind)
        .apply()
    serverTrialEndsAt.value = endsAt
    hasPaidSubscription.value = subscription.hasPaidSubscription
    accessKind.value = subscription.accessKind
}
