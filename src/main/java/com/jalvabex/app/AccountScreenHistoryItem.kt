/*
 * Renders one account-menu entry as a lazy-list item: a single AccountRow built from the
 * data-usage icon, the history label and the onHistory callback.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DataUsage
import androidx.compose.runtime.Composable

class AccountScreenHistoryItem(
    private val onHistory: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AccountRow(
            Icons.Filled.DataUsage,
            "История операций",
            onHistory
        )
    }
}
