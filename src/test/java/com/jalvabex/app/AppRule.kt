package com.jalvabex.app

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.ApiStandIn

/**
 * Runs the app as a device would around a test: the API stand-in is up, the core stand-in lies
 * where the APK's bundled core would, and the services MainActivity starts are run (Robolectric
 * only records them). The test launches MainActivity itself, after any set-up of its own.
 */
class AppRule : TestRule {
    val compose = createEmptyComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null
    private var vpnService: ServiceController<VlessVpnService>? = null

    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
        override fun evaluate() {
            ApiStandIn.start()
            ProxyRepository::class.java.getDeclaredField("cachedNodes").apply { isAccessible = true }.set(ProxyRepository, null)
            val libDir = File(app.dataDir, "lib").apply { mkdirs() }
            File("stubs/vless-core/xray").copyTo(File(libDir, "libxray.so"), overwrite = true).setExecutable(true)
            app.applicationInfo.nativeLibraryDir = libDir.path
            try {
                base.evaluate()
            } finally {
                scenario?.close()
                vpnService?.destroy()
                ApiStandIn.start()
            }
        }
    }, description)

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Runs what the app started since the last call, as the system would. */
    fun runStartedServices() {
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
}
