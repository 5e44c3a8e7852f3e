/*
 * Checks the connection rules on fixed ProxyNode lists. It covers which node
 * resolveResilientConfiguration makes primary and which become alternatives, and which fallback
 * proxy it picks. It also covers that connectIfCurrent acts only when its request id equals the
 * current one, and when toCoreConfig writes TLS settings. Each case calls the functions directly
 * and asserts on the returned VlessConfiguration, on the mutable states passed in, or on the core
 * config text. The fallback case needs ApiStandIn started first.
 */
package com.jalvabex.app

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ApiStandIn

/** The rules a connection is resolved by. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRulesTest {
    /**
     * Uses the name as display name, address and node id. An offline node gets latency 0 instead
     * of 5, and latencyViaFallback is true just when fallback proxies are given.
     */
    private fun node(name: String, online: Boolean = true, userId: String? = "user", fallbacks: List<FallbackProxy> = emptyList()) = ProxyNode(
        name, "NL", name, latency = if (online) 5 else 0, load = 0, protocol = "vless", latencyViaFallback = fallbacks.isNotEmpty(),
        online = online, host = "127.0.0.1", port = 9, userId = userId, nodeId = name, fallbackProxies = fallbacks
    )

    @Test
    fun selectedNodeLeadsAndTheNextUsableOneStandsInForIt() = runBlocking {
        val nodes = listOf(node("a"), node("b", online = false), node("c", userId = null), node("d"))
        // The selected node b is offline and c has no userId. So the expected primary is d, the
        // next usable node after b, and a is the only alternative.
        val config = resolveResilientConfiguration(nodes[1], nodes, true, true, emptyList(), true)!!
        assertEquals("d", config.nodeName)
        assertEquals(listOf("a"), config.alternativeConfigurations.map { it.nodeName })
        // With no selection and only unusable nodes in the list, no configuration may come back.
        assertNull(resolveResilientConfiguration(null, listOf(nodes[1], nodes[2]), true, true, emptyList(), true))
    }

    @Test
    fun nodeReachedThroughAFallbackGetsTheFirstProxyThatAnswers() = runBlocking {
        ApiStandIn.start()
        val proxies = listOf(FallbackProxy("down", "127.0.0.1", 1, "socks5"), FallbackProxy("up", "relay-fi.example", 24441, "socks5"))
        val config = resolveResilientConfiguration(null, listOf(node("f", fallbacks = proxies)), true, true, emptyList(), true)!!
        assertEquals(1, config.fallbackProxyIndex)
        assertTrue(config.preferFallback)
        assertTrue(config.toCoreConfig().contains("\"address\": \"relay-fi.example\", \"port\": 24441"))
    }

    @Test
    fun staleConnectRequestIsDropped() = runBlocking {
        // Only a call carrying id 2 counts as current.
        val requestId = mutableLongStateOf(2)
        val active = mutableStateOf<VlessConfiguration?>(null)
        val nodes = listOf(node("a"))
        for (id in listOf(1L, 2L)) {
            connectIfCurrent(
                nodes[0], nodes, id, null, mutableStateOf(true), mutableStateOf(true), mutableStateOf(emptySet()), mutableStateOf(true),
                mutableStateOf("connecting"), mutableStateOf(null), requestId, active
            )
            // Id 1 is stale, so it must not set the active configuration; id 2 then must set it.
            if (id == 1L) assertNull(active.value)
        }
        assertNotNull(active.value)
        // A stale request that finds no usable node leaves the newer attempt alone.
        val state = mutableStateOf("connecting")
        val notice = mutableStateOf<String?>(null)
        connectIfCurrent(
            null, emptyList(), 1, null, mutableStateOf(true), mutableStateOf(true), mutableStateOf(emptySet()), mutableStateOf(true),
            state, notice, requestId, active
        )
        assertEquals("connecting", state.value)
        assertNull(notice.value)
    }

    @Test
    fun serverNameWithoutRealityKeysSelectsTls() {
        for (transport in listOf("tcp", "mkcp")) {
            // For both transports, a serverName with no reality keys must turn into security tls,
            // with that name in tlsSettings.
            val config = VlessConfiguration("node.example", 443, "user", serverName = "sni.example", transport = transport).toCoreConfig()
            assertTrue(config, config.contains("\"security\": \"tls\""))
            assertTrue(config.contains("\"tlsSettings\": { \"serverName\": \"sni.example\" }"))
        }
    }
}
