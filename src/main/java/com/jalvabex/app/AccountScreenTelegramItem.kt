/*
 * Lazy-list item that draws a full-width outlined support button; each click calls openExternal
 * with the configured Telegram link. The Context is captured when the item is built and reused on
 * every click.
 */
package com.jalvabex.app

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class AccountScreenTelegramItem(
    private val telegramUrl: String?,
    private val context: Context
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Fall back to the Telegram root when no support link is configured
        val url = telegramUrl.orEmpty().ifBlank { "https://t.me" }
        // Fill and border both derive from Cyan, at 8% and 70% opacity, so the button reads as
        // tinted rather than solid.
        OutlinedButton(
            onClick = {
                openExternal(
                    context,
                    url
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = Cyan.copy(alpha = 0.08f),
                contentColor = Cyan
            ),
            border = BorderStroke(1.dp, Cyan.copy(alpha = 0.7f))
        ) {
            Text("Связаться с поддержкой", fontWeight = FontWeight.SemiBold)
        }
    }
}
