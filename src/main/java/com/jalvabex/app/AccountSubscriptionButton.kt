/*
 * Builds a full-width outlined button that calls onPlans when tapped. One action color themes the
 * whole button, and AccountPurchaseButtonLabel picks its text from accessKind.
 */
package com.jalvabex.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class AccountSubscriptionButton(
    val subscriptionActionColor: Color,
    val onPlans: () -> Unit,
    val accessKind: String,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // One color drives three parts: the border and the text use it at full strength, and the
        // fill uses the same color at 14% alpha.
        Button(
            onClick = onPlans,
            modifier = Modifier.fillMaxWidth().height(42.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = subscriptionActionColor.copy(alpha = 0.14f),
                contentColor = subscriptionActionColor,
            ),
            border = BorderStroke(1.dp, subscriptionActionColor),
        ) {
            // A new label object is built on each composition and called with the button's
            // RowScope, so the text tracks the current accessKind.
            AccountPurchaseButtonLabel(accessKind)(this)
        }
    }
}
