package com.jalvabex.app

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A node card of the node list: name, latency and location; a tap selects the node. */
@Composable
fun NodeDetailCard(node: ProxyNode, selected: Boolean, onClick: () -> Unit) {
    InfoCard(node.name, latencyLabel(node), node.location, Modifier.clickable(onClick = onClick), if (selected) Cyan else TextMain)
}
