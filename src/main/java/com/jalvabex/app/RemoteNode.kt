/*
 * Holds one remote server's connection settings in read-only properties. Only the first eight
 * values are required; the rest have defaults, so callers can set just what a given protocol uses.
 */
package com.jalvabex.app

/**
 * As a data class, two nodes that differ only in latency or load are unequal, and copy() changes
 * single fields.
 */
data class RemoteNode(
    val name: String,
    val location: String,
    val countryCode: String,
    val latency: Int,
    val load: Int,
    val host: String,
    val port: Int,
    val protocol: String,
    val latencyViaFallback: Boolean = false,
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
