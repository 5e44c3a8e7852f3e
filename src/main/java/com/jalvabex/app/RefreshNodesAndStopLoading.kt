/*
 * Runs the node refresh and then clears the refreshing flag, so the flag stays set for as long as
 * refreshNodes runs.
 */
package com.jalvabex.app

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

suspend fun refreshNodesAndStopLoading(context: Context, displayNodes: List<ProxyNode>, accessToken: MutableState<String?>, nodesLoaded: MutableState<Boolean>, remoteNodes: MutableState<List<RemoteNode>>, selectedNode: MutableIntState, refreshing: MutableState<Boolean>) {
    refreshNodes(context, displayNodes, accessToken, nodesLoaded, remoteNodes, selectedNode)
    // This line runs only when refreshNodes returns normally; if it throws, refreshing is left
    // true.
    refreshing.value = false
}
