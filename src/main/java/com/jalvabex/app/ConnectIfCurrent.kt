/*
 * Starts a VPN connection for the selected node unless the user has moved on while it was being
 * set up. It reads the DNS protection, kill switch, direct-package and full-traffic settings once,
 * then passes them to resolveResilientConfiguration along with the node list. After that call
 * returns, it checks the request id and the connection state. Only then does it either report
 * failure or store the configuration and hand it to the activity.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

suspend fun connectIfCurrent(
    selected: ProxyNode?,
    displayNodes: List<ProxyNode>,
    requestId: Long,
    activity: MainActivity?,
    dnsProtection: MutableState<Boolean>,
    killSwitch: MutableState<Boolean>,
    directPackages: MutableState<Set<String>>,
    fullTrafficThroughVpn: MutableState<Boolean>,
    vpnState: MutableState<String>,
    connectionNotice: MutableState<String?>,
    connectionRequestId: MutableLongState,
    activeVpnConfig: MutableState<VlessConfiguration?>,
) {
    // Settings are read once before the suspending call, so changes made during resolution do not
    // affect this attempt.
    val dnsProtection = dnsProtection.value
    val killSwitch = killSwitch.value
    val directPackages = directPackages.value.toList()
    val fullTraffic = fullTrafficThroughVpn.value
    val resolved = resolveResilientConfiguration(
        selected = selected,
        displayNodes = displayNodes,
        dnsProtection = dnsProtection,
        killSwitch = killSwitch,
        directPackages = directPackages,
        fullTrafficThroughVpn = fullTraffic,
    )
    // Skip if a newer connection request started or the user stopped connecting meanwhile.
    if (requestId != connectionRequestId.longValue || vpnState.value != "connecting") {
        // Returning here leaves vpnState, the notice and activeVpnConfig untouched, so a newer
        // request's outcome is not overwritten.
        return
    }
    if (resolved == null) {
        vpnState.value = "disconnected"
        connectionNotice.value = "Не удалось получить персональный ключ VPN. Обновите список узлов."
        return
    }
    // The configuration is stored even when activity is null, in which case no connection is
    // started.
    activeVpnConfig.value = resolved
    activity?.connectVpn(resolved)
}
