/*
 * Lazy-list item that shows only the promo entry card, passing the onPromo callback straight
 * through to PromoEntryCard.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AccountScreenPromoItem(
    private val onPromo: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        PromoEntryCard(onPromo)
    }
}
