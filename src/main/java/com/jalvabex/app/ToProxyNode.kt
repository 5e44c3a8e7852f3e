package com.jalvabex.app

/**
 * The display form of a catalog node. A node that no probe reached (latency 0) counts as offline.
 */
fun RemoteNode.toProxyNode(): ProxyNode = ProxyNode(
    name = name,
    countryCode = countryCode,
    location = location,
    latency = latency,
    load = load,
    protocol = protocol,
    latencyViaFallback = latencyViaFallback,
    online = latency > 0,
    host = host,
    port = port,
    userId = userId,
    username = username,
    password = password,
    serverName = serverName,
    publicKey = publicKey,
    shortId = shortId,
    fingerprint = fingerprint,
    flow = flow,
    transport = transport,
    nodeId = nodeId,
    wsPath = wsPath,
    udpEnabled = udpEnabled,
    shadowTlsHost = shadowTlsHost,
    shadowTlsPort = shadowTlsPort,
    shadowTlsPassword = shadowTlsPassword,
    mkcpEnabled = mkcpEnabled,
    mkcpMtu = mkcpMtu,
    mkcpTti = mkcpTti,
    fallbackProxies = fallbackProxies
)
