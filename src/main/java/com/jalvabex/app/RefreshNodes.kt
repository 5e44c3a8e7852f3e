package com.jalvabex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Loads the node catalog for the current token. The node selected before (or saved as
 * selected_node_id) stays selected when the new catalog still lists it, else the first one is.
 * False without a token or a catalog.
 */
suspend fun refreshNodes(context: Context, displayNodes: List<ProxyNode>, accessToken: MutableState<String?>, nodesLoaded: MutableState<Boolean>, remoteNodes: MutableState<List<RemoteNode>>, selectedNode: MutableIntState): Boolean {
    val token = accessToken.value ?: return false
    val nodes = ProxyRepository.fetchNodes(context, token).getOrElse { return false }
    val selectedId = displayNodes.getOrNull(selectedNode.intValue)?.let(::stableId)
        ?: context.getSharedPreferences("prosto_vpn", Context.MODE_PRIVATE).getString("selected_node_id", null)
    remoteNodes.value = nodes
    selectedNode.intValue = nodes.indexOfFirst { stableId(it.toProxyNode()) == selectedId }.coerceAtLeast(0)
    nodesLoaded.value = true
    return true
}
