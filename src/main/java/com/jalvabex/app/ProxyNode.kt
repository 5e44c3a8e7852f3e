/*
 * Describes one proxy server as an immutable value that pairs its display data (name, country,
 * latency, load) with its connection settings; every setting after protocol is optional or has a
 * default, so a node can be built from its first six values alone.
 */
package com.jalvabex.app

/**
 * As a data class, equality compares every field and copy() can change single ones; host falls
 * back to location when it is not given.
 */
data class ProxyNode(
    val name: String,
    val countryCode: String,
    val location: String,
    val latency: Int,
    val load: Int,
    val protocol: String,
    val latencyViaFallback: Boolean = false,
    val online: Boolean = true,
    val host: String = location,
    val port: Int = 443,
    val userId: String? = null,
    val username: String? = null,
    val password: String? = null,
    val serverName: String? = null,
    val publicKey: String? = null,
    val shortId: String? = null,
    val fingerprint: String = "chrome",
    val flow: String? = null,
    val transport: String = "tcp",
    val nodeId: String? = null,
    val wsPath: String? = null,
    val udpEnabled: Boolean = false,
    val shadowTlsHost: String? = null,
    val shadowTlsPort: Int? = null,
    val shadowTlsPassword: String? = null,
    val mkcpEnabled: Boolean = false,
    val mkcpMtu: Int = 1350,
    val mkcpTti: Int = 50,
    val fallbackProxies: List<FallbackProxy> = emptyList()
)
