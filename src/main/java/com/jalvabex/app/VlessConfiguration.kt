/*
 * Holds one proxy connection profile and renders it as a JSON configuration string for a proxy
 * core with a TUN inbound. displayProtocol and toCoreConfig each derive the same Reality, WS,
 * XHTTP and mKCP flags from protocol, transport and mkcpEnabled, in the same precedence, so the
 * label and the generated config agree only while both copies are changed together. toCoreConfig
 * builds the JSON by string templates. It quotes user-supplied text with JSONObject.quote and
 * places the optional fallback-relay and shadowtls outbounds ahead of the main "proxy" outbound.
 * Implementing java.io.Serializable lets the whole profile, nested lists included, go through Java
 * serialization.
 */
package com.jalvabex.app

import java.io.Serializable
import org.json.JSONObject

/**
 * fallbackProxyIndex defaults to -1, which getOrNull in toCoreConfig turns into "no relay"; any
 * index outside fallbackProxies behaves the same way.
 */
data class VlessConfiguration(
    val server: String,
    val port: Int,
    val userId: String, // VLESS user ID
    val nodeId: String? = null,
    val nodeName: String? = null,
    val protocol: String = "vless",
    val username: String? = null, // for SOCKS5/HTTP proxy auth
    val password: String? = null, // for SOCKS5/HTTP proxy auth
    val serverName: String? = null, // network layer host (FOR SNI or WS Host header)
    val publicKey: String? = null, // FOR REALITY
    val shortId: String? = null, // FOR REALITY
    val fingerprint: String = "chrome", // fingerprint for REALITY
    val flow: String? = null, // VLESS flow
    val transport: String = "tcp", // network transport: tcp, ws, etc.
    val wsPath: String? = null, // path for WS/XHTTP transport
    val dnsProtection: Boolean = true,
    val killSwitch: Boolean = true,
    val directPackageNames: List<String> = emptyList(),
    val udpEnabled: Boolean = false,
    val shadowTlsHost: String? = null,
    val shadowTlsPort: Int? = null,
    val shadowTlsPassword: String? = null,
    val mkcpEnabled: Boolean = false,
    val mkcpMtu: Int = 1350,
    val mkcpTti: Int = 50,
    val fullTrafficThroughVpn: Boolean = true,
    val fallbackProxies: List<FallbackProxy> = emptyList(),
    val fallbackProxyIndex: Int = -1,
    val preferFallback: Boolean = false,
    val alternativeConfigurations: List<VlessConfiguration> = emptyList()
) : Serializable {
    /**
     * Reality needs all three values non-blank; if any is missing, a "reality" protocol is treated
     * as plain TLS when serverName is set, or as no security otherwise.
     */
    fun hasRealityParameters(): Boolean = !serverName.isNullOrBlank() && !publicKey.isNullOrBlank() && !shortId.isNullOrBlank()

    /**
     * Precedence is XHTTP, then mKCP, then Reality (with or without WS), then WS, then SOCKS, then
     * plain VLESS. For example, protocol "reality", transport "ws", null wsPath and port 443 give
     * "VLESS + Reality + WS:443 (/vless)".
     */
    fun displayProtocol(): String {
        // Only the first word counts, so "Reality (443)" becomes "reality"; a string without a
        // space is kept whole.
        val base = protocol.substringBefore(" ").lowercase()
        val isReality = (base == "vless-reality" || base == "reality") && hasRealityParameters()
        val transportLower = transport.lowercase()
        val isWS = transportLower == "ws" || base == "vless-ws" || base == "ws"
        val isXhttp = transportLower == "xhttp" || base == "xhttp"
        // mkcpEnabled forces mKCP even when transport is "tcp".
        val isMkcp = mkcpEnabled || transportLower == "mkcp"
        val pathSuffix = if (isWS || isXhttp) " (${wsPath ?: "/vless"})" else ""

        return when {
            isXhttp -> "VLESS + XHTTP:$port$pathSuffix"
            isMkcp -> "VLESS + mKCP:$port"
            isReality && isWS -> "VLESS + Reality + WS:$port$pathSuffix"
            isReality -> "VLESS + Reality:$port"
            isWS -> "VLESS + WS:$port$pathSuffix"
            // Reached only when no transport flag matched, so a socks protocol with transport "ws"
            // is labelled as WS.
            base == "socks" || base == "socks5" -> "SOCKS5:$port"
            else -> "VLESS:$port"
        }
    }

    fun toCoreConfig(): String {
        val base = protocol.substringBefore(" ").lowercase()
        val isReality = (base == "vless-reality" || base == "reality") && hasRealityParameters()
        val transportLower = transport.lowercase()
        val isWS = transportLower == "ws" || base == "vless-ws" || base == "ws"
        val isXhttp = transportLower == "xhttp" || base == "xhttp"
        val isMkcp = mkcpEnabled || transportLower == "mkcp"
        // A null or blank path falls back to "/vless", so the generated config never has an empty
        // path.
        val wsPathNonNull = wsPath?.takeIf { it.isNotBlank() } ?: "/vless"

        // When a relay is selected, every streamSettings variant gets a sockopt dialerProxy naming
        // the "fallback-relay" outbound built further down; those blocks are emitted only for the
        // VLESS outbound, so SOCKS and HTTP outbounds never dial through the relay.
        val fallbackProxy = fallbackProxies.getOrNull(fallbackProxyIndex)
        val sockoptBlock = if (fallbackProxy != null) {
            ",\n                \"sockopt\": { \"dialerProxy\": \"fallback-relay\" }"
        } else ""

        // VLESS / Outbound parts
        val safeServer = JSONObject.quote(server)
        // JSONObject.quote returns the value already wrapped in double quotes and escaped, so the
        // templates insert it without adding quotes of their own.
        val safeUserId = JSONObject.quote(userId)
        
        // Used only by the SOCKS and HTTP outbounds; a null password becomes an empty "pass"
        // string.
        val authJson = if (!username.isNullOrBlank()) {
            val safeUser = JSONObject.quote(username)
            val safePass = JSONObject.quote(password ?: "")
            ", \"users\": [{\"user\": $safeUser, \"pass\": $safePass}]"
        } else ""

        // Shared by the XHTTP and mKCP branches; the WS and TCP branches build the same text
        // inline. The ?: "" fallbacks are never reached here, because hasRealityParameters has
        // already required non-blank values.
        val realityBlock = if (isReality) {
            ",\n                \"realitySettings\": { \"serverName\": ${JSONObject.quote(serverName ?: "")}, \"publicKey\": ${JSONObject.quote(publicKey ?: "")}, \"shortId\": ${JSONObject.quote(shortId ?: "")}, \"fingerprint\": ${JSONObject.quote(fingerprint)} }"
        } else if (!serverName.isNullOrBlank()) {
            ",\n                \"tlsSettings\": { \"serverName\": ${JSONObject.quote(serverName)} }"
        } else ""

        // Branch order mirrors displayProtocol, so with both mkcpEnabled and transport "xhttp" the
        // stream is XHTTP.
        val streamSettingsBlock = when {
            isXhttp -> {
                // Security is "reality" when all Reality values are present, "tls" when only
                // serverName is set, and "none" otherwise.
                val secPart = if (isReality) "\"reality\"" else if (!serverName.isNullOrBlank()) "\"tls\"" else "\"none\""
                """
            "streamSettings": {
                "network": "xhttp",
                "security": $secPart$realityBlock,
                "xhttpSettings": { "path": ${JSONObject.quote(wsPathNonNull)}, "mode": "auto" }$sockoptBlock
            }
        """.trimIndent()
            }
            // MTU is clamped to 576..1500 and TTI to 10..100, so mkcpMtu 9000 becomes 1500 and
            // mkcpTti 5 becomes 10.
            isMkcp -> {
                """
            "streamSettings": {
                "network": "kcp",
                "security": ${if (isReality) "\"reality\"" else if (!serverName.isNullOrBlank()) "\"tls\"" else "\"none\""}$realityBlock,
                "kcpSettings": { "mtu": ${mkcpMtu.coerceIn(576, 1500)}, "tti": ${mkcpTti.coerceIn(10, 100)}, "uplinkCapacity": 5, "downlinkCapacity": 20, "congestion": true, "readBufferSize": 2, "writeBufferSize": 2, "header": { "type": "none" } }$sockoptBlock
            }
        """.trimIndent()
            }
            // WS additionally sends serverName as the Host header, so one field serves as both SNI
            // and HTTP host.
            isWS -> {
                val secPart = if (isReality) "\"reality\"" else if (!serverName.isNullOrBlank()) "\"tls\"" else "\"none\""
                val extraSecurity = if (isReality) {
                    ",\n                            \"realitySettings\": { \"serverName\": ${JSONObject.quote(serverName ?: "")}, \"publicKey\": ${JSONObject.quote(publicKey ?: "")}, \"shortId\": ${JSONObject.quote(shortId ?: "")}, \"fingerprint\": ${JSONObject.quote(fingerprint)} }"
                } else if (!serverName.isNullOrBlank()) {
                    ",\n                            \"tlsSettings\": { \"serverName\": ${JSONObject.quote(serverName)} }"
                } else ""
                """
            "streamSettings": {
                "network": "ws",
                "security": $secPart$extraSecurity,
                "wsSettings": {
                    "path": ${JSONObject.quote(wsPathNonNull)}${if (!serverName.isNullOrBlank()) ", \"headers\": { \"Host\": ${JSONObject.quote(serverName)} }" else ""}
                }$sockoptBlock
            }
        """.trimIndent()
            }
            else -> {
                """
            "streamSettings": {
                "network": "tcp",
                "security": ${if (isReality) "\"reality\"" else if (!serverName.isNullOrBlank()) "\"tls\"" else "\"none\""}${
                    if (isReality) {
                        ",\n                            \"realitySettings\": { \"serverName\": ${JSONObject.quote(serverName ?: "")}, \"publicKey\": ${JSONObject.quote(publicKey ?: "")}, \"shortId\": ${JSONObject.quote(shortId ?: "")}, \"fingerprint\": ${JSONObject.quote(fingerprint)} }"
                    } else if (!serverName.isNullOrBlank()) {
                        ",\n                            \"tlsSettings\": { \"serverName\": ${JSONObject.quote(serverName)} }"
                    } else ""
                }$sockoptBlock
            }
        """.trimIndent()
            }
        }

        // All three shadowtls values must be present; a null port or any blank host or password
        // omits the outbound entirely.
        val shadowTlsOutbound = if (!shadowTlsHost.isNullOrBlank() && shadowTlsPort != null && !shadowTlsPassword.isNullOrBlank()) {
            """
            {
                "tag": "shadowtls",
                "protocol": "shadowtls",
                "settings": { "version": 3, "address": ${JSONObject.quote(shadowTlsHost)}, "port": $shadowTlsPort, "password": ${JSONObject.quote(shadowTlsPassword)} }
            },
            """.trimIndent()
        } else ""

        // Chains the VLESS outbound through the "shadowtls" tag; only the VLESS branch of
        // proxyOutbound inserts it.
        val shadowTlsProxySettings = if (shadowTlsOutbound.isNotEmpty()) {
            ", \"proxySettings\": { \"tag\": \"shadowtls\" }"
        } else ""

        // Ends with a trailing comma, because it is placed before the proxy outbound in the final
        // list; when absent it is an empty string and leaves only a blank line.
        val fallbackRelayOutbound = if (fallbackProxy != null) {
            val authParams = if (!fallbackProxy.username.isNullOrBlank()) {
                ", \"users\": [{\"user\": ${JSONObject.quote(fallbackProxy.username)}, \"pass\": ${JSONObject.quote(fallbackProxy.password ?: "")}}]"
            } else ""
            // This local protocol shadows the class property inside the block. "http" and "https"
            // (any case) map to "http", anything else to "socks"; "HTTPS" also adds TLS stream
            // security.
            val protocol = if (fallbackProxy.protocol.lowercase() in setOf("http", "https")) "http" else "socks"
            val httpTlsStreamSettings = if (fallbackProxy.protocol.equals("https", ignoreCase = true)) {
                ", \"streamSettings\": { \"security\": \"tls\" }"
            } else ""
            """
            {
                "tag": "fallback-relay",
                "protocol": "$protocol",
                "settings": { "servers": [{ "address": ${JSONObject.quote(fallbackProxy.host)}, "port": ${fallbackProxy.port}$authParams }] }${httpTlsStreamSettings}
            },
            """.trimIndent()
        } else ""

        // Chooses the outbound by the first protocol word. Only "socks"/"socks5" and
        // "http"/"https" are special, so "reality", "vless-ws" and "xhttp" all produce a VLESS
        // outbound. Only the SOCKS form carries the udpEnabled flag.
        val proxyOutbound = when (base) {
            "socks5", "socks" -> {
                """
                {
                    "tag": "proxy",
                    "protocol": "socks",
                    "settings": { "servers": [{ "address": $safeServer, "port": $port$authJson }], "udp": $udpEnabled }
                }
            """.trimIndent()
            }
            "http", "https" -> {
                """
                {
                    "tag": "proxy",
                    "protocol": "http",
                    "settings": { "servers": [{ "address": $safeServer, "port": $port$authJson }] }${if (base == "https") ",\n                        \"streamSettings\": { \"security\": \"tls\" }" else ""}
                }
            """.trimIndent()
            }
            else -> {
                """
                {
                    "tag": "proxy",
                    "protocol": "vless",
                    "settings": {
                        "vnext": [{ "address": $safeServer, "port": $port, "users": [{ "id": $safeUserId, "encryption": "none"${if (!flow.isNullOrBlank()) ", \"flow\": ${JSONObject.quote(flow)}" else ""} }] }]
                    },
                    $streamSettingsBlock$shadowTlsProxySettings
                }
            """.trimIndent()
            }
        }

        // Outbound order is relay, shadowtls, proxy, direct, blackhole. killSwitch sets the TUN
        // strictRoute flag. DNS uses fixed resolvers and IPv4 only. Every packet from "tun-in" is
        // sent to "proxy". When fullTrafficThroughVpn is false, an extra rule listed first sends
        // the two listed domain suffixes to "direct"; because rules are checked in order, it must
        // stay ahead of the catch-all.
        return """
            {
                "log": { "loglevel": "warning" },
                "policy": {
                    "system": {
                        "statsOutboundUplink": true,
                        "statsOutboundDownlink": true
                    }
                },
                "stats": {},
                "dns": {
                    "servers": ["1.1.1.1", "8.8.8.8"],
                    "queryStrategy": "UseIPv4",
                    "disableCache": false
                },
                "inbounds": [
                    {
                        "tag": "tun-in",
                        "protocol": "tun",
                        "settings": {
                            "name": "tun0",
                            "MTU": 1400,
                            "address": ["10.77.0.2/32"],
                            "autoRoute": false,
                            "strictRoute": ${if (killSwitch) "true" else "false"}
                        },
                        "sniffing": {
                            "enabled": true,
                            "destOverride": ["http", "tls", "quic"],
                            "metadataOnly": false
                        }
                    }
                ],
                "outbounds": [
                    $fallbackRelayOutbound
                    $shadowTlsOutbound
                    $proxyOutbound,
                    { "tag": "direct", "protocol": "freedom" },
                    { "tag": "block", "protocol": "blackhole" }
                ],
                "routing": { "domainStrategy": "AsIs", "rules": [${if (fullTrafficThroughVpn) "" else "{ \"type\": \"field\", \"domain\": [\"domain:.ru\", \"domain:.xn--p1ai\"], \"outboundTag\": \"direct\" },"} { "type": "field", "inboundTag": ["tun-in"], "outboundTag": "proxy" }] }
            }
        """.trimIndent()
    }
}
