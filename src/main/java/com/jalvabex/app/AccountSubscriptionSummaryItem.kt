/*
 * Shows remaining seconds, trial end and access kind as a lazy-list item by passing them, in that
 * order, to SubscriptionSummaryCard.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AccountSubscriptionSummaryItem(
    val remainingSeconds: Long,
    val trialEndsAt: Long,
    val accessKind: String,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SubscriptionSummaryCard(remainingSeconds, trialEndsAt, accessKind)
    }
}
