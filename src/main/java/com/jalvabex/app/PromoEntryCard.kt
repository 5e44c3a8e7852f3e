/*
 * Wraps InfoCard in a clickable modifier so a tap on the whole card calls onClick.
 */
package com.jalvabex.app

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Opens the promo code dialog. */
@Composable
fun PromoEntryCard(onClick: () -> Unit) {
    InfoCard("ЕСТЬ КОД?", "Активировать код", "Промокод или код друга добавит дни доступа", Modifier.clickable(onClick = onClick), Cyan)
}
