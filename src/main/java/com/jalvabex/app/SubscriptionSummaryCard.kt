package com.jalvabex.app

import androidx.compose.runtime.Composable
import java.time.Instant

/** The account's access: its kind, the time left and the date it ends. */
@Composable
fun SubscriptionSummaryCard(remainingSeconds: Long, trialEndsAt: Long, accessKind: String) {
    InfoCard(
        heading = accessKindLabel(accessKind),
        value = remainingLabel(remainingSeconds),
        note = if (trialEndsAt > 0) "Доступ до ${formatPromoEndDate(Instant.ofEpochMilli(trialEndsAt).toString())}" else null,
        valueColor = if (remainingSeconds == 0L) Red else TextMain
    )
}
