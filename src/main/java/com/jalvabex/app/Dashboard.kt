package com.jalvabex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The first tab: the title bar with the node refresh, then the connection panel, the selected node
 * and the access period (see connectionListContent). nodes, selectedIndex and hasPaidSubscription
 * are taken for the callers' sake; the list shows the selected node only.
 */
@Composable
fun Dashboard(
    modifier: Modifier,
    connected: Boolean,
    connecting: Boolean,
    disconnecting: Boolean,
    reconnecting: Boolean,
    downloadBytes: Long,
    uploadBytes: Long,
    selectedNode: ProxyNode?,
    runtimeConfig: VlessConfiguration?,
    nodes: List<ProxyNode>,
    selectedIndex: Int,
    isRefreshing: Boolean,
    autoConnect: Boolean,
    onConnect: () -> Unit,
    trialStartedAtMillis: Long,
    trialEndsAtMillis: Long,
    remainingSeconds: Long,
    trialProgress: Float,
    hasPaidSubscription: Boolean,
    accessKind: String,
    onChoosePlan: () -> Unit,
    onSelectNode: () -> Unit,
    onRefreshMyKey: () -> Unit,
    killSwitch: Boolean,
    dnsProtection: Boolean,
    onOpenSettings: () -> Unit,
    notice: String?,
    favoriteNames: Set<String>,
    onToggleFavorite: (String) -> Unit,
) {
    Column(modifier) {
        ScreenHeader("ПРОСТО VPN") {
            if (isRefreshing) {
                CircularProgressIndicator(color = Cyan, strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
            } else {
                IconButton(onClick = onRefreshMyKey) { Icon(Icons.Filled.Refresh, contentDescription = "Обновить узлы", tint = Cyan) }
            }
        }
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = ConnectionListContent(
                connected, connecting, disconnecting, reconnecting, selectedNode, downloadBytes, uploadBytes, onConnect,
                notice.orEmpty(), killSwitch, dnsProtection, autoConnect, onOpenSettings, onSelectNode, runtimeConfig,
                favoriteNames, onToggleFavorite, trialStartedAtMillis, trialEndsAtMillis, remainingSeconds, trialProgress,
                accessKind, onChoosePlan
            )
        )
    }
}
