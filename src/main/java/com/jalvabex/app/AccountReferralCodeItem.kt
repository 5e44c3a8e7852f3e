/*
 * Shows the given referral code as a lazy-list item by handing it to ReferralCodeCard.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AccountReferralCodeItem(
    val referralCode: String,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ReferralCodeCard(referralCode)
    }
}
