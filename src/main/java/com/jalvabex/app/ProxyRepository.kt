/*
 * Loads the node catalog for an access token, preferring a 30-second in-memory copy, then the live
 * payload from NodeLineApi, then the last payload saved in shared preferences. fetchNodes picks
 * the raw JSON and passes it to parseNodes, which turns each entry into a RemoteNode, sorts its
 * fallback proxies and probes latency by TCP connect through measureLatency. Only a successful
 * parse refreshes the memory cache and its timestamp, so a failed parse leaves the earlier state
 * as it was. checkUdpSupport is a separate one-shot UDP probe.
 */
package com.jalvabex.app

import android.content.Context
import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

object ProxyRepository {
    private const val TAG = "ProxyRepository"
    private const val CACHED_CATALOG_KEY = "cached_personalized_node_catalog"
    /**
     * Age limit for cachedNodes, measured against cachedAtMillis: a catalog stored at time t is
     * still served at t + 29_999 ms and is fetched again at t + 30_000 ms.
     */
    private const val CACHE_TTL_MILLIS = 30_000L
    @Volatile
    private var cachedNodes: List<RemoteNode>? = null
    @Volatile
    private var cachedAtMillis: Long = 0

    /**
     * Runs on the IO dispatcher because parsing blocks on socket connects. Returns a failure when
     * neither the live request nor preferences yields JSON, reusing the request's exception when
     * there is one.
     */
    suspend fun fetchNodes(context: Context, accessToken: String): Result<List<RemoteNode>> = withContext(Dispatchers.IO) {
        // Serve the in-memory catalog while it is still fresh.
        cachedNodes
            ?.takeIf { System.currentTimeMillis() - cachedAtMillis < CACHE_TTL_MILLIS }
            ?.let { return@withContext Result.success(it) }

        val preferences = context.getSharedPreferences("prosto_vpn", Context.MODE_PRIVATE)
        val liveCatalogResult = NodeLineApi.fetchNodesPayload(accessToken)
        // A live payload replaces the saved copy only once it parses, so the last good one stays on
        // disk.
        val rawJson = liveCatalogResult.getOrNull()
            ?: preferences.getString(CACHED_CATALOG_KEY, null)
            ?: return@withContext Result.failure(liveCatalogResult.exceptionOrNull()
                ?: IllegalStateException("Node catalog is unavailable"))

        // A parse error, such as an entry with no host, fails the whole catalog rather than
        // skipping one entry; it is logged and returned as the failure.
        runCatching {
            parseNodes(rawJson)
        }.onFailure { Log.e(TAG, "Node catalog request failed", it) }.also {
            if (it.isSuccess) {
                // A payload read back from preferences is not written again; only a live one is
                // stored.
                liveCatalogResult.getOrNull()?.let { payload -> preferences.edit().putString(CACHED_CATALOG_KEY, payload).apply() }
                cachedNodes = it.getOrNull()
                cachedAtMillis = System.currentTimeMillis()
            }
        }
    }

    private fun parseNodes(payload: String): List<RemoteNode> {
        val array = JSONArray(payload)
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            val host = item.getString("host")
            // A missing port defaults to 443.
            val port = item.optInt("port", 443)
            // Hard-coded metadata, when present, overrides the name, location and country code
            // from the payload.
            val metadata = knownMetadata(host)
            // Fallbacks are sorted by ascending priority, default 100, which sets the order in
            // which they are probed below.
            val fallbackProxies = item.optJSONArray("fallback_proxies")?.let { fallbackArray ->
                (0 until fallbackArray.length()).mapNotNull { fallbackIndex ->
                    val fallback = fallbackArray.getJSONObject(fallbackIndex)
                    val fallbackHost = fallback.optString("host")
                    val fallbackPort = fallback.optInt("port")
                    // optInt gives 0 for a missing port, so an entry without a host or a valid
                    // port is dropped instead of failing the catalog.
                    if (fallbackHost.isBlank() || fallbackPort !in 1..65535) {
                        return@mapNotNull null
                    }
                    FallbackProxy(
                        name = fallback.optString("name", "Резервный маршрут"),
                        host = fallbackHost,
                        port = fallbackPort,
                        protocol = fallback.optString("protocol", "socks5"),
                        username = fallback.optString("username").ifBlank { null },
                        password = fallback.optString("password").ifBlank { null },
                        priority = fallback.optInt("priority", 100)
                    )
                }
            }.orEmpty().sortedBy { it.priority }
            // Probes run one after another for every node, and each can wait up to 1.5 seconds, so
            // a catalog with unreachable nodes can take several seconds to parse.
            val measuredLatency = measureLatency(host, port)
            // When the node itself is unreachable, probe its fallback proxies in priority order.
            val fallbackLatency = if (measuredLatency <= 0) {
                fallbackProxies.firstNotNullOfOrNull { proxy ->
                    measureLatency(proxy.host, proxy.port).takeIf { it > 0 }
                }
            } else null
            // A positive latency from the payload wins; otherwise the direct probe is used, then
            // the first reachable fallback, then 0. Example: payload 0, direct probe 0 and
            // fallback probe 120 give 120.
            val effectiveLatency = item.optInt("latency", 0).takeIf { it > 0 }
                ?: measuredLatency.takeIf { it > 0 }
                ?: fallbackLatency
                ?: 0
            // latencyViaFallback is set only when the direct probe failed and a fallback answered.
            // Optional strings become null when blank, and name and location throw when they are
            // absent and there is no metadata.
            RemoteNode(
                name = metadata?.name ?: item.getString("name"),
                location = metadata?.location ?: item.getString("location"),
                countryCode = metadata?.countryCode
                    ?: item.optString("country_code", "").uppercase(),
                latency = effectiveLatency,
                load = item.optInt("load", 0),
                host = host,
                port = port,
                protocol = item.optString("protocol", "vless"),
                latencyViaFallback = measuredLatency <= 0 && fallbackLatency != null,
                userId = item.optString("user_id").takeIf { it.isNotBlank() },
                username = item.optString("username").takeIf { it.isNotBlank() },
                password = item.optString("password").takeIf { it.isNotBlank() },
                serverName = item.optString("server_name").takeIf { it.isNotBlank() },
                publicKey = item.optString("public_key").takeIf { it.isNotBlank() },
                shortId = item.optString("short_id").takeIf { it.isNotBlank() },
                fingerprint = item.optString("fingerprint", "chrome"),
                flow = item.optString("flow").takeIf { it.isNotBlank() },
                transport = item.optString("transport", "tcp"),
                nodeId = item.optString("node_id").takeIf { it.isNotBlank() },
                wsPath = item.optString("ws_path").takeIf { it.isNotBlank() },
                udpEnabled = item.optBoolean("udp_enabled", false),
                shadowTlsHost = item.optString("shadow_tls_host").takeIf { it.isNotBlank() },
                shadowTlsPort = item.optInt("shadow_tls_port", 0).takeIf { it > 0 },
                shadowTlsPassword = item.optString("shadow_tls_password").takeIf { it.isNotBlank() },
                mkcpEnabled = item.optBoolean("mkcp_enabled", false),
                mkcpMtu = item.optInt("mkcp_mtu", 1350),
                mkcpTti = item.optInt("mkcp_tti", 50),
                fallbackProxies = fallbackProxies
            )
        }
    }

    private fun knownMetadata(host: String): NodeMetadata? = when (host) {
        "edge-node.example" -> NodeMetadata("NL-03", "Kerkrade, NL", "NL")
        else -> null
    }

    /**
     * Returns the connect time in milliseconds, raised to at least 1 so that 0 always means a
     * failed connect or one not finished within 1_500 ms; for example, a 400 µs connect yields 1.
     */
    fun measureLatency(host: String, port: Int): Int {
        val socket = Socket()
        return try {
            val started = System.nanoTime()
            socket.connect(InetSocketAddress(host, port), 1_500)
            val elapsed = System.nanoTime() - started
            (elapsed / 1_000_000L).toInt().coerceAtLeast(1)
        } catch (e: Exception) {
            0
        } finally {
            // Runs on every path, including after a failed connect.
            socket.close()
        }
    }

    /**
     * Returns true when the connect and a one-byte send complete without throwing; no reply is
     * read.
     */
    fun checkUdpSupport(host: String, port: Int): Boolean = runCatching {
        DatagramSocket().use { socket ->
            socket.soTimeout = 350
            socket.connect(InetSocketAddress(host, port))
            socket.send(DatagramPacket(byteArrayOf(0), 1))
            true
        }
    }.isSuccess
}
