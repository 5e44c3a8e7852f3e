/*
 * Resolves a configuration for a known non-null node and connects through the activity. It uses
 * the same settings snapshot and failure handling as connectIfCurrent but has no request-id or
 * "connecting" check. Its result is therefore applied even if the user has cancelled or started
 * another request meanwhile.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableState

suspend fun resolveAndConnect(
    selected: ProxyNode,
    displayNodes: List<ProxyNode>,
    activity: MainActivity?,
    dnsProtection: MutableState<Boolean>,
    killSwitch: MutableState<Boolean>,
    directPackages: MutableState<Set<String>>,
    fullTrafficThroughVpn: MutableState<Boolean>,
    vpnState: MutableState<String>,
    connectionNotice: MutableState<String?>,
    activeVpnConfig: MutableState<VlessConfiguration?>,
) {
    // Values are taken before the suspending call, so they stay fixed for this attempt.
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
    // A null result resets the state to "disconnected" and sets a notice. No configuration is
    // stored.
    if (resolved == null) {
        vpnState.value = "disconnected"
        connectionNotice.value = "Не удалось получить персональный ключ VPN. Обновите список узлов."
        return
    }
    activeVpnConfig.value = resolved
    activity?.connectVpn(resolved)
}
