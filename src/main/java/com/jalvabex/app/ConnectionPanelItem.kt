/*
 * Forwards the connection-state flags, selected node, byte counters, notice text, setting flags
 * and both callbacks unchanged to ConnectionPanel, adding no state or logic of its own.
 */
package com.jalvabex.app

import androidx.compose.runtime.Composable

@Composable
fun ConnectionPanelItem(
    connected: Boolean,
    connecting: Boolean,
    disconnecting: Boolean,
    reconnecting: Boolean,
    node: ProxyNode?,
    downloadBytes: Long,
    uploadBytes: Long,
    onConnect: () -> Unit,
    connectionNotice: String?,
    killSwitch: Boolean,
    dnsProtection: Boolean,
    autoConnect: Boolean,
    onOpenSettings: () -> Unit,
) {
    // Arguments go by name, so reordering either parameter list cannot silently swap the four
    // adjacent Boolean state flags.
    ConnectionPanel(
        connected = connected,
        connecting = connecting,
        disconnecting = disconnecting,
        reconnecting = reconnecting,
        node = node,
        downloadBytes = downloadBytes,
        uploadBytes = uploadBytes,
        onConnect = onConnect,
        connectionNotice = connectionNotice,
        killSwitch = killSwitch,
        dnsProtection = dnsProtection,
        autoConnect = autoConnect,
        onOpenSettings = onOpenSettings,
    )
}
