/*
 * Shows a bold 11sp label in a button row, choosing one of two fixed strings by matching the
 * account's access kind.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class AccountPurchaseButtonLabel(
    val accessKind: String,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // Paying and admin accounts are offered a renewal, everyone else a purchase.
        Text(
            text = if (setOf("purchase", "admin").contains(accessKind))
                "\u041f\u0420\u041e\u0414\u041b\u0418\u0422\u042c \u041f\u041e\u0414\u041f\u0418\u0421\u041a\u0423"
            else
                "\u041a\u0423\u041f\u0418\u0422\u042c \u0414\u041e\u0421\u0422\u0423\u041f",
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
