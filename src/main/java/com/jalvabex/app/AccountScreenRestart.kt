package com.jalvabex.app

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Forwards the captured arguments and the composer to [accountScreenRestart]. */
class AccountScreenRestart(
    val modifier: Modifier,
    val onChoosePlan: () -> Unit,
    val myKeyLabel: String,
    val referralCode: String,
    val onActivatePromo: () -> Unit,
    val hasPaidSubscription: Boolean,
    val accessKind: String,
    val remainingSeconds: Long,
    val trialEndsAtMillis: Long,
    val telegramUrl: String,
    val onOrderHistory: () -> Unit,
    val onLegalDocuments: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * Compose calls this to rerun the account screen. Its change bitmasks hold ten parameters per
     * Int, so twelve parameters need changed and changed1, passed through unaltered.
     */
    override fun invoke(composer: Composer, force: Int) {
        return accountScreenRestart(modifier, onChoosePlan, myKeyLabel, referralCode, onActivatePromo, hasPaidSubscription, accessKind, remainingSeconds, trialEndsAtMillis, telegramUrl, onOrderHistory, onLegalDocuments, changed, changed1, composer, force)
    }
}
