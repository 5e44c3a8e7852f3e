package com.jalvabex.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the connection for the selected node, or for the next usable node after it in
 * displayNodes (usable: online and with a key); the other usable nodes follow in list order as
 * alternativeConfigurations. A node reached only through a fallback proxy gets the index of the
 * first of its proxies that answers now. UDP is on only where the node allows it and a probe
 * agrees. Null when no node is usable.
 */
suspend fun resolveResilientConfiguration(
    selected: ProxyNode?,
    displayNodes: List<ProxyNode>,
    dnsProtection: Boolean,
    killSwitch: Boolean,
    directPackages: List<String>,
    fullTrafficThroughVpn: Boolean,
): VlessConfiguration? = withContext(Dispatchers.IO) {
    val start = displayNodes.indexOf(selected).coerceAtLeast(0)
    val configurations = (displayNodes.drop(start) + displayNodes.take(start))
        .filter { it.online && !it.userId.isNullOrBlank() }
        .map { node ->
            val fallbackProxyIndex = if (node.latencyViaFallback) {
                node.fallbackProxies.indexOfFirst { ProxyRepository.measureLatency(it.host, it.port) > 0 }
            } else -1
            VlessConfiguration(
                server = node.host,
                port = node.port,
                userId = node.userId!!,
                nodeId = node.nodeId,
                nodeName = node.name,
                protocol = node.protocol,
                username = node.username,
                password = node.password,
                serverName = node.serverName,
                publicKey = node.publicKey,
                shortId = node.shortId,
                fingerprint = node.fingerprint,
                flow = node.flow,
                transport = node.transport,
                wsPath = node.wsPath,
                dnsProtection = dnsProtection,
                killSwitch = killSwitch,
                directPackageNames = directPackages,
                udpEnabled = node.udpEnabled && ProxyRepository.checkUdpSupport(node.host, node.port),
                shadowTlsHost = node.shadowTlsHost,
                shadowTlsPort = node.shadowTlsPort,
                shadowTlsPassword = node.shadowTlsPassword,
                mkcpEnabled = node.mkcpEnabled,
                mkcpMtu = node.mkcpMtu,
                mkcpTti = node.mkcpTti,
                fullTrafficThroughVpn = fullTrafficThroughVpn,
                fallbackProxies = node.fallbackProxies,
                fallbackProxyIndex = fallbackProxyIndex,
                preferFallback = fallbackProxyIndex >= 0,
            )
        }
    configurations.firstOrNull()?.copy(alternativeConfigurations = configurations.drop(1))
}
