package com.jalvabex.app

import androidx.compose.runtime.Composer

/** Forwards the captured arguments and the composer to [connectionPanelRestart]. */
class ConnectionPanelRestart(
    val connected: Boolean,
    val connecting: Boolean,
    val disconnecting: Boolean,
    val reconnecting: Boolean,
    val node: ProxyNode?,
    val downloadBytes: Long,
    val uploadBytes: Long,
    val onConnect: () -> Unit,
    val connectionNotice: String,
    val killSwitch: Boolean,
    val dnsProtection: Boolean,
    val autoConnect: Boolean,
    val onOpenSettings: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * Compose calls this to rerun the panel. Thirteen parameters at ten per change bitmask need
     * two Ints. The arguments are positional, so their order must match connectionPanelRestart.
     */
    override fun invoke(composer: Composer, force: Int) {
        return connectionPanelRestart(connected, connecting, disconnecting, reconnecting, node, downloadBytes, uploadBytes, onConnect, connectionNotice, killSwitch, dnsProtection, autoConnect, onOpenSettings, changed, changed1, composer, force)
    }
}
