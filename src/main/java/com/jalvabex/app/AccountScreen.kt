package com.jalvabex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The second tab: the access period and the buy button, the key and referral code, then promo
 * codes, payment history, legal documents and support.
 */
@Composable
fun AccountScreen(
    modifier: Modifier,
    onChoosePlan: () -> Unit,
    myKeyLabel: String?,
    referralCode: String?,
    onActivatePromo: () -> Unit,
    hasPaidSubscription: Boolean,
    accessKind: String,
    remainingSeconds: Long,
    trialEndsAtMillis: Long,
    telegramUrl: String?,
    onOrderHistory: () -> Unit,
    onLegalDocuments: () -> Unit,
) {
    val context = LocalContext.current
    Column(modifier) {
        ScreenHeader("АККАУНТ")
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item { AccountSubscriptionSummaryItem(remainingSeconds, trialEndsAtMillis, accessKind)(this) }
            item { AccountSubscriptionButton(if (hasPaidSubscription) Cyan else Orange, onChoosePlan, accessKind)(this) }
            item { InfoCard("КЛЮЧ VPN", myKeyLabel?.let { it.take(8) + "…" } ?: "Не получен", "Персональный ключ этого устройства") }
            referralCode?.takeIf { it.isNotBlank() }?.let { code -> item { AccountReferralCodeItem(code)(this) } }
            item { AccountScreenPromoItem(onActivatePromo)(this) }
            item { AccountScreenHistoryItem(onOrderHistory)(this) }
            item { AccountScreenLegalItem(onLegalDocuments)(this) }
            item { AccountScreenTelegramItem(telegramUrl, context)(this) }
        }
    }
}
