package com.jalvabex.app

import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

/** The jobs MainActivity's start-up runs through the API stand-in, and the failures they meet. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @get:Rule val rule = AppRule()

    @Test
    fun registersTheDeviceAndShowsItsKeyAndReferralCodeOnTheAccountTab() {
        rule.launchAndWaitForNodes()
        val token = rule.prefs.getString("access_token", null)!!
        val account = ApiStandIn.account(token)!!
        assertEquals(account.getString("referral_code"), rule.prefs.getString("referral_code", null))
        // The trial_ends_at preference must equal the account's ends_at in epoch millis, the unit
        // the snapshot uses.
        assertEquals(account.getLong("ends_at"), rule.prefs.getLong("trial_ends_at", 0))
        rule.click("АККАУНТ")
        rule.waitForText(token.take(8) + "…")
        rule.waitForText(account.getString("referral_code"))
    }

    @Test
    fun subscriptionFillsThePeriodCardWithTheTimeLeft() {
        rule.launchAndWaitForNodes()
        // The text fits a three-day period that began seconds ago, shown to the minute. The single
        // progress bar must stand at 0.99 or more.
        rule.waitForText("2 дня 23 ч 59 мин")
        val progress = rule.compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            .fetchSemanticsNodes().single().config[SemanticsProperties.ProgressBarRangeInfo].current
        assertTrue(progress in 0.99f..1f)
    }

    @Test
    fun appConfigGivesTheSupportLinkAndMoreApiBaseUrls() {
        rule.launchAndWaitForNodes()
        assertTrue("https://nodeline-mirror.example" in NodeLineApi.apiCandidates())
        rule.click("АККАУНТ")
        rule.scrollAndClick("Связаться с поддержкой")
        // The support link must open the telegram_url from that same config.
        assertEquals("https://t.me/prosto_vpn_support", shadowOf(rule.app).nextStartedActivity.dataString)
    }

    @Test
    fun nodeCatalogShowsLatenciesAndFallbacksAndIsKeptForWhenTheServerIsDown() {
        rule.launchAndWaitForNodes()
        rule.click("CHANGE")
        rule.waitForText("ВЫБОР УЗЛА")
        rule.waitForText("ms · резерв", substring = true)
        // The two reachable nodes in the dialog and the selected one on the dashboard behind it.
        assertEquals(3, rule.compose.onAllNodes(hasTextMatching(Regex("\\d+ ms"))).fetchSemanticsNodes().size)
        // A dash is expected for the node that gives no latency.
        rule.waitForText("—")
        // A later start with the server down gets the catalog from the copy the last one saved.
        ApiStandIn.stop()
        // Clears ProxyRepository's in-memory cachedNodes by reflection, so the next launch cannot
        // reuse it and must read the saved copy.
        ProxyRepository::class.java.getDeclaredField("cachedNodes").apply { isAccessible = true }.set(ProxyRepository, null)
        rule.launchAndWaitForNodes()
        rule.click("CHANGE")
        rule.waitForText("Helsinki")
    }

    @Test
    fun serviceNotificationIsPostedThenMarkedRead() {
        rule.launchAndWaitForNodes()
        val token = rule.prefs.getString("access_token", null)!!
        rule.compose.waitUntil { ApiStandIn.account(token)!!.getJSONArray("read_notifications").toString() == "[5]" }
        val notification = shadowOf(rule.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Плановые работы", notification.extras.getString("android.title"))
    }

    @Test
    fun telemetryDescribesTheDevice() {
        val before = ApiStandIn.telemetry.size
        rule.launchAndWaitForNodes()
        val telemetry = ApiStandIn.telemetry.drop(before).single()
        assertEquals("0.1.24", telemetry.getString("app_version"))
        // With no language saved, russian is expected.
        assertEquals("russian", telemetry.getString("language"))
    }

    @Test
    fun serverDownAtStartSaysSoAndLeavesTheTimeUnknown() {
        ApiStandIn.stop()
        rule.launch()
        // With the server down from the start, the key error must show and the time stays at
        // Синхронизация…
        rule.waitForText("Не удалось получить ключ VPN. Проверьте интернет и обновите список узлов.")
        rule.waitForText("Синхронизация…")
    }

    @Test
    fun catalogThatFailsToParseLoadsNoNodes() {
        // Dropping host from the first node must fail the whole catalog: no nodes load and nothing
        // is saved under the cache key.
        ApiStandIn.data.getJSONArray("nodes").getJSONObject(0).remove("host")
        rule.launch()
        rule.waitForText("Не удалось получить ключ VPN. Проверьте интернет и обновите список узлов.")
        assertNull(rule.prefs.getString("cached_personalized_node_catalog", null))
    }
}

/**
 * True when any text on the node matches the regex as a whole. So "5 ms" counts but "5 ms ·
 * резерв" does not, and nodes without text give no texts.
 */
private fun hasTextMatching(regex: Regex) = SemanticsMatcher("text matches $regex") { node ->
    node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { regex.matches(it.text) }
}
