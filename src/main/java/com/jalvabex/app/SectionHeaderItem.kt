/*
 * Shows a SectionHeader with fixed texts whose trailing tap opens the catalog.
 */
package com.jalvabex.app

import androidx.compose.runtime.Composable

@Composable
fun SectionHeaderItem(
    onOpenCatalog: () -> Unit,
) {
    SectionHeader(
        title = "active_route",
        trailingText = "CHANGE",
        onTrailingClick = onOpenCatalog,
    )
}
