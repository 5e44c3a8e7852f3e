package com.jalvabex.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.json.JSONObject
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.ApiStandIn

/**
 * Runs the app as a device would around a test: the API stand-in is up (its data as the file
 * gives it), the core stand-in lies where the APK's bundled core would, the user answers the VPN
 * consent with OK and the services MainActivity starts are run (Robolectric only records them).
 * The test launches MainActivity itself, after any set-up of its own.
 */
class AppRule : TestRule {
    val compose = createEmptyComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val prefs: SharedPreferences get() = app.getSharedPreferences("prosto_vpn", 0)
    var scenario: ActivityScenario<MainActivity>? = null
    var vpnService: ServiceController<VlessVpnService>? = null
    private val data = ApiStandIn.data.toString()

    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
        override fun evaluate() {
            ApiStandIn.start()
            // Static caches outlive a test's app, whose folders are new each time.
            ProxyRepository::class.java.getDeclaredField("cachedNodes").apply { isAccessible = true }.set(ProxyRepository, null)
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
            val libDir = File(app.dataDir, "lib").apply { mkdirs() }
            File("stubs/vless-core/xray").copyTo(File(libDir, "libxray.so"), overwrite = true).setExecutable(true)
            app.applicationInfo.nativeLibraryDir = libDir.path
            try {
                base.evaluate()
            } finally {
                scenario?.close()
                vpnService?.destroy()
                JSONObject(data).let { saved -> saved.keys().forEach { ApiStandIn.data.put(it, saved.get(it)) } }
                ApiStandIn.start()
            }
        }
    }, description)

    /** Launches MainActivity (again, after closing the one before). */
    fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Answers a VPN consent request with OK and runs the services the app started, as the system would. */
    fun runStartedServices() {
        scenario?.onActivity { activity ->
            shadowOf(activity).nextStartedActivityForResult?.let { shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, null) }
        }
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: return
            vpnService = vpnService?.withIntent(intent) ?: Robolectric.buildService(VlessVpnService::class.java, intent).create()
            vpnService!!.startCommand(0, 0)
        }
    }

    /** Waits, running started services meanwhile, until the text shows. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) {
        compose.waitUntil(timeoutMillis) {
            runStartedServices()
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun click(text: String, substring: Boolean = false) {
        compose.onNodeWithText(text, substring).performClick()
    }

    /** Scrolls the screen's list until the text is composed, then clicks it. */
    fun scrollAndClick(text: String) {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        click(text)
    }

    /** Launches the app and waits until its start-up has the key and the nodes. */
    fun launchAndWaitForNodes() {
        launch()
        waitForText("Ключ VPN получен", substring = true)
    }

    /** Taps connect and waits for the tunnel. */
    fun connect() {
        click("ПОДКЛЮЧИТЬСЯ")
        waitForText("ЗАЩИЩЕНО")
    }

    /** Taps disconnect (after the dashboard's 1.5 s guard against repeated taps) and waits until the tunnel is down. */
    fun disconnect() {
        Thread.sleep(1_600)
        click("ОТКЛЮЧИТЬСЯ")
        waitForText("НЕ ЗАЩИЩЕНО")
    }
}
