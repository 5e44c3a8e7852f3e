/*
 * Passes the period timestamps, remaining seconds, progress, access type and buy callback
 * unchanged to PeriodCard.
 */
package com.jalvabex.app

import androidx.compose.runtime.Composable

@Composable
fun PeriodCardItem(
    startedAt: Long,
    trialEndsAt: Long,
    remainingSeconds: Long,
    progress: Float,
    accessType: String?,
    onBuyAccess: () -> Unit,
) {
    PeriodCard(
        startedAt = startedAt,
        trialEndsAt = trialEndsAt,
        remainingSeconds = remainingSeconds,
        progress = progress,
        accessType = accessType,
        onBuyAccess = onBuyAccess,
    )
}
