/*
 * Drives the Settings tab through AppRule and checks each change where it lands. A change may land
 * in the shared preferences, in config.json under filesDir, in the VPN builder that
 * ShadowVpnServiceBuilder records, or in the activities started on the app. Most tests open the
 * tab only after the node catalog has loaded, and several then connect, so a change is checked on
 * the next tunnel. The update tests depend on ApiStandIn: its data sets the offered version, and
 * its stop and start make the server fail and recover between clicks.
 */
package com.jalvabex.app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn
import stubs.ShadowVpnServiceBuilder

/** The Settings tab's jobs, as MainActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = AppRule()

    /**
     * Read fresh on each call, so after a reconnect it gives the newest config.
     */
    private fun coreConfig() = File(rule.app.filesDir, "config.json").readText()

    /**
     * Waits for the node catalog first, then for the update button as proof that the Settings tab
     * is shown.
     */
    private fun openSettings() {
        rule.launchAndWaitForNodes()
        rule.click("НАСТРОЙКИ")
        rule.waitForText("ПРОВЕРИТЬ ОБНОВЛЕНИЯ")
    }

    /**
     * Registers a package with a MAIN/LAUNCHER activity in Robolectric's package manager, so
     * lookups of launchable apps list it under the given label.
     */
    private fun installApp(packageName: String, label: String) {
        val packageManager = shadowOf(rule.app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        val launcher = ComponentName(packageName, "$packageName.Main")
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun protectionSwitchesPersistAcrossARestartAndReachTheNextConnection() {
        openSettings()
        // Each click flips one switch. The asserts below expect kill switch and DNS protection
        // stored off, and auto-connect stored on.
        rule.click("KILL SWITCH")
        rule.click("DNS ЗАЩИТА")
        rule.click("AUTO-CONNECT")
        assertFalse(rule.prefs.getBoolean("kill_switch", true))
        assertFalse(rule.prefs.getBoolean("dns_protection", true))
        assertTrue(rule.prefs.getBoolean("auto_connect", false))
        // A relaunch must connect by itself, because auto-connect is now on, and the tunnel must
        // use the saved switches.
        rule.launch()
        rule.waitForText("ЗАЩИЩЕНО")
        // Kill switch off must appear as strictRoute false, and DNS protection off as an empty DNS
        // server list on the established builder.
        assertTrue(coreConfig().contains("\"strictRoute\": false"))
        assertEquals(emptyList<String>(), ShadowVpnServiceBuilder.lastEstablished!!.dnsServers)
        rule.click("НАСТРОЙКИ")
        rule.compose.onNodeWithText("KILL SWITCH").assertIsOff()
    }

    @Test
    fun fullTrafficOffWhileConnectedRestartsTheTunnelWithRuDomainsDirect() {
        rule.launchAndWaitForNodes()
        rule.connect()
        // Before the change, with full traffic on, the config has no .ru domain rule.
        assertFalse(coreConfig().contains("domain:.ru"))
        rule.click("НАСТРОЙКИ")
        rule.click("ВЕСЬ ТРАФИК ЧЕРЕЗ VPN")
        // Allows up to 10 seconds. Each poll runs the services started so far and rereads
        // config.json until the .ru domains appear.
        rule.compose.waitUntil(10_000) { rule.runStartedServices(); coreConfig().contains("\"domain:.ru\"") }
        assertFalse(rule.prefs.getBoolean("full_traffic_vpn", true))
    }

    @Test
    fun appRulesSaveOnlyInstalledAppsAndTheNextConnectionLeavesThemOut() {
        installApp("ru.sberbankmobile", "СберБанк")
        installApp("com.example.notes", "Notes")
        installApp("com.example.game", "Game")
        // This stored package is not installed, so saving the rules must drop it.
        rule.prefs.edit().putStringSet("direct_packages", setOf("com.gone.app")).commit()
        openSettings()
        rule.click("ПРАВИЛА ПРИЛОЖЕНИЙ")
        rule.waitForText("РЕКОМЕНДУЕМ БЕЗ VPN")
        // Typing "not" must filter the list, and waiting until Game is gone shows the filter took
        // effect.
        rule.compose.onNode(hasSetTextAction()).performTextInput("not")
        rule.compose.waitUntil { rule.compose.onAllNodes(androidx.compose.ui.test.hasText("Game")).fetchSemanticsNodes().isEmpty() }
        rule.click("Notes")
        // The count is 2 before saving: the stale com.gone.app plus Notes. After Применить only
        // the installed Notes remains, so the count drops to 1.
        rule.waitForText("Без VPN: 2")
        rule.click("Применить")
        assertEquals(setOf("com.example.notes"), rule.prefs.getStringSet("direct_packages", null))
        rule.waitForText("Без VPN: 1")
        rule.click("ГЛАВНАЯ")
        rule.connect()
        // The next connection must leave exactly the saved package out of the VPN.
        assertEquals(listOf("com.example.notes"), ShadowVpnServiceBuilder.lastEstablished!!.disallowedApplications)
    }

    @Test
    fun languageChoicePersistsAndChangesTheTranslatedTexts() {
        openSettings()
        rule.click("ЯЗЫК")
        rule.click("🇬🇧 English")
        rule.waitForText("English")
        // The choice is stored as ENGLISH under language, and the purchase screen opened next must
        // show English texts.
        assertEquals("ENGLISH", rule.prefs.getString("language", null))
        rule.click("ГЛАВНАЯ")
        rule.click("КУПИТЬ ДОСТУП")
        rule.waitForText("PLANS")
        rule.waitForText("🔒 PAY")
    }

    @Test
    fun updateCheckSaysWhenTheBuildIsCurrentOrTheServerFails() {
        // With version_code 25 served, the check must find no newer build and name the installed
        // 0.1.24. After stop, the same button must report the failure.
        ApiStandIn.data.getJSONObject("update").put("version_code", 25)
        openSettings()
        rule.click("ПРОВЕРИТЬ ОБНОВЛЕНИЯ")
        rule.waitForText("Установлена последняя версия: 0.1.24")
        ApiStandIn.stop()
        rule.click("ПРОВЕРИТЬ ОБНОВЛЕНИЯ")
        rule.waitForText("Не удалось проверить обновления")
    }

    @Test
    fun newerBuildAsksForTheInstallPermissionThenDownloadsAndStartsTheInstaller() {
        openSettings()
        rule.click("ПРОВЕРИТЬ ОБНОВЛЕНИЯ")
        rule.waitForText("Новая версия 0.1.25")
        rule.waitForText("Исправления и улучшения стабильности.")
        rule.click("СКАЧАТЬ И ОБНОВИТЬ")
        // Without install permission, the click must show this message and open the
        // unknown-sources settings instead of downloading.
        rule.waitForText("Разрешите установку обновлений и повторите.")
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(rule.app).nextStartedActivity.action)
        // With permission granted, the next click downloads and must start an activity with the
        // APK type.
        shadowOf(rule.app.packageManager).setCanRequestPackageInstalls(true)
        rule.click("СКАЧАТЬ И ОБНОВИТЬ")
        rule.compose.waitUntil(10_000) { shadowOf(rule.app).peekNextStartedActivity() != null }
        assertEquals("application/vnd.android.package-archive", shadowOf(rule.app).nextStartedActivity.type)
        assertEquals(204_800L, File(rule.app.cacheDir, "updates/update.apk").length())
    }

    @Test
    fun failedDownloadShowsItsMessageAndTheButtonWorksAgain() {
        shadowOf(rule.app.packageManager).setCanRequestPackageInstalls(true)
        openSettings()
        rule.click("ПРОВЕРИТЬ ОБНОВЛЕНИЯ")
        rule.waitForText("Новая версия 0.1.25")
        // The server is stopped after the update was found, so only the download fails. The error
        // text is matched as a substring, and after start the same button must work again.
        ApiStandIn.stop()
        rule.click("СКАЧАТЬ И ОБНОВИТЬ")
        rule.waitForText("Connection refused", substring = true)
        ApiStandIn.start()
        rule.click("СКАЧАТЬ И ОБНОВИТЬ")
        rule.compose.waitUntil(10_000) { shadowOf(rule.app).peekNextStartedActivity() != null }
        assertEquals("application/vnd.android.package-archive", shadowOf(rule.app).nextStartedActivity.type)
    }
}
