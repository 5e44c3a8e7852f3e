/*
 * Renders one account-menu entry as a lazy-list item: a single AccountRow built from the document
 * icon, the license and privacy label and the onLegal callback.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.runtime.Composable

class AccountScreenLegalItem(
    private val onLegal: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AccountRow(
            Icons.Filled.Description,
            "Лицензия и конфиденциальность",
            onLegal
        )
    }
}
