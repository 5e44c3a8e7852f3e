package com.jalvabex.app

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn
import stubs.ShadowVpnServiceBuilder

/** The dashboard's connection jobs, as MainActivity joins them to the VPN service. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    @get:Rule val rule = AppRule()

    private fun core(): Process = VlessVpnService::class.java.getDeclaredField("core").apply { isAccessible = true }.get(rule.vpnService!!.get()) as Process

    private fun coreConfig() = File(rule.app.filesDir, "config.json").readText()

    @Test
    fun connectRunsTheTunnelAndDisconnectStopsIt() {
        val checksBefore = ApiStandIn.serviceChecks.size
        rule.launchAndWaitForNodes()
        rule.connect()
        rule.waitForText("Amsterdam · Amsterdam, NL")
        assertEquals(listOf("10.77.0.2/32"), ShadowVpnServiceBuilder.lastEstablished!!.addresses)
        assertTrue(coreConfig().contains("\"address\": \"node-nl.example\""))
        rule.compose.waitUntil { ApiStandIn.serviceChecks.size > checksBefore }
        assertEquals("nl-1", ApiStandIn.serviceChecks.last().getString("node_id"))
        val core = core()
        rule.disconnect()
        assertFalse(core.isAlive)
        rule.waitForText("↓ 0 Б   ↑ 0 Б")
    }

    @Test
    fun withNoTimeLeftTheButtonOpensThePlansInstead() {
        ApiStandIn.data.put("trial_days", 0)
        rule.launchAndWaitForNodes()
        rule.waitForText("КУПИТЬ")
        rule.click("ПОДКЛЮЧИТЬСЯ")
        rule.waitForText("ТАРИФЫ")
        rule.waitForText("Срок доступа закончился. Продлите подписку.")
        assertNull(rule.vpnService)
    }

    @Test
    fun withoutNodesTheButtonRequestsTheKey() {
        ApiStandIn.stop()
        rule.launch()
        rule.waitForText("Не удалось получить ключ VPN. Проверьте интернет и обновите список узлов.")
        ApiStandIn.start()
        rule.click("ПОДКЛЮЧИТЬСЯ")
        rule.waitForText("Ключ VPN получен. Нажмите «Подключиться».")
        assertNull(rule.vpnService)
    }

    @Test
    fun withoutTheCoreTheButtonSaysSo() {
        File(rule.app.applicationInfo.nativeLibraryDir, "libxray.so").delete()
        rule.launchAndWaitForNodes()
        rule.click("ПОДКЛЮЧИТЬСЯ")
        rule.waitForText("VLESS core ещё не установлен")
    }

    @Test
    fun accessEndingWhileConnectedStopsTheTunnelAndOpensThePlans() {
        rule.launchAndWaitForNodes()
        rule.connect()
        rule.prefs.edit().putLong("trial_ends_at", System.currentTimeMillis() - 1_000).commit()
        rule.waitForText("Срок доступа закончился. Продлите подписку.")
        rule.waitForText("ТАРИФЫ")
        rule.waitForText("НЕ ЗАЩИЩЕНО")
    }

    @Test
    fun coreStoppingMovesToTheNextNodeUntilNoneIsLeft() {
        rule.launchAndWaitForNodes()
        rule.connect()
        core().destroy()
        rule.waitForText("Frankfurt · Frankfurt, DE")
        rule.waitForText("ЗАЩИЩЕНО")
        assertTrue(shadowOf(rule.app).broadcastIntents.any { it.getStringExtra("state") == "reconnecting" })
        core().destroy()
        rule.waitForText("Helsinki · Helsinki, FI")
        rule.waitForText("ЗАЩИЩЕНО")
        core().destroy()
        rule.waitForText("VLESS core остановился")
        rule.waitForText("НЕ ЗАЩИЩЕНО")
    }

    @Test
    fun autoConnectRunsAtStartAndNotAgainAfterAManualDisconnect() {
        rule.prefs.edit().putBoolean("auto_connect", true).commit()
        rule.launch()
        rule.waitForText("ЗАЩИЩЕНО")
        rule.disconnect()
        Thread.sleep(1_500)
        rule.runStartedServices()
        rule.waitForText("НЕ ЗАЩИЩЕНО")
        assertEquals(1, shadowOf(rule.app).broadcastIntents.count { it.getStringExtra("state") == "connecting" })
    }

    @Test
    fun refreshReloadsTheNodeList() {
        rule.launchAndWaitForNodes()
        ApiStandIn.data.getJSONArray("nodes").getJSONObject(0).put("name", "Amsterdam 2")
        ProxyRepository::class.java.getDeclaredField("cachedNodes").apply { isAccessible = true }.set(ProxyRepository, null)
        rule.compose.onNodeWithContentDescription("Обновить узлы").performClick()
        rule.waitForText("Amsterdam 2")
        rule.compose.onNodeWithContentDescription("Обновить узлы").assertExists()
    }

    @Test
    fun chosenNodeIsSavedAndUsedByTheNextConnectAndStarsMarkFavourites() {
        rule.launchAndWaitForNodes()
        rule.click("CHANGE")
        rule.waitForText("ВЫБОР УЗЛА")
        rule.compose.onNode(hasContentDescription("Избранное") and hasParent(hasText("Frankfurt"))).performClick()
        assertEquals(setOf("Frankfurt"), rule.prefs.getStringSet("favorite_nodes", null))
        rule.click("Frankfurt")
        rule.click("ВЫБРАТЬ")
        rule.waitForText("Frankfurt · Frankfurt, DE")
        assertEquals("de-1", rule.prefs.getString("selected_node_id", null))
        rule.connect()
        assertTrue(coreConfig().contains("\"address\": \"node-de.example\""))
    }
}
