/*
 * Builds a VPN configuration for the chosen node from the current protection and routing settings,
 * then either starts a connection through the activity or reports the failure through the state
 * holders.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableState

suspend fun connectSelectedNode(selected: ProxyNode, displayNodes: List<ProxyNode>, activity: MainActivity?, dnsProtection: MutableState<Boolean>, killSwitch: MutableState<Boolean>, directPackages: MutableState<Set<String>>, fullTrafficThroughVpn: MutableState<Boolean>, vpnState: MutableState<String>, connectionNotice: MutableState<String?>, activeVpnConfig: MutableState<VlessConfiguration?>) {
    val config = resolveResilientConfiguration(selected = selected, displayNodes = displayNodes, dnsProtection = dnsProtection.value, killSwitch = killSwitch.value, directPackages = directPackages.value.toList(), fullTrafficThroughVpn = fullTrafficThroughVpn.value)
    if (config != null) {
        activeVpnConfig.value = config
        // With a null activity, the config is still recorded as active, but no connection starts.
        activity?.connectVpn(config)
    } else {
        // activeVpnConfig keeps its previous value here, and the notice asks the user to refresh
        // the node list.
        vpnState.value = "disconnected"
        connectionNotice.value = "Не удалось получить персональный ключ VPN. Обновите список узлов."
    }
}
