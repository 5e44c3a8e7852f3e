/*
 * Adapts NodePicker by deriving isSaved from whether the node's name is in savedNodeNames.
 */
package com.jalvabex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun NodePickerItem(
    node: ProxyNode,
    configuredNode: VlessConfiguration?,
    savedNodeNames: Set<String>,
    onSave: (String) -> Unit,
    onOpenCatalog: () -> Unit,
) {
    val isSaved = node.name in savedNodeNames
    // Binds onSave to this node's name. The lambda is rebuilt only when onSave or node changes.
    val toggleSave = remember(onSave, node) { { onSave(node.name) } }
    NodePicker(
        node = node,
        configuredNode = configuredNode,
        isSaved = isSaved,
        onSave = toggleSave,
        onOpenCatalog = onOpenCatalog,
    )
}
