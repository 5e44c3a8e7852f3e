package com.jalvabex.app

import androidx.compose.runtime.Composable

/** A node card of the node list; a tap selects the node. */
@Composable
fun NodeDetailCard(node: ProxyNode, selected: Boolean, onClick: () -> Unit) {
    NodeSelectableRow(node, selected, favorite = false, onSelect = onClick, onToggleFavorite = {})
}
