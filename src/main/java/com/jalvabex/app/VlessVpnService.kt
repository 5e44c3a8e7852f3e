package com.jalvabex.app

import android.content.Intent
import android.net.TrafficStats
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import com.belvetec.ang.service.TProxyService
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The tunnel. MainActivity starts it with a VlessConfiguration (ACTION_CONNECT) and stops it
 * (ACTION_DISCONNECT). It opens the VPN interface, with directPackageNames left outside, runs the
 * VLESS core on toCoreConfig() and hands the interface to TProxyService, which feeds it to the
 * core's local SOCKS port. Each change of state, and the traffic counters once a second while
 * connected, go out as the VPN_STATE broadcast that VpnStateReceiver reads.
 */
class VlessVpnService : VpnService() {
    private val handler = Handler(Looper.getMainLooper())
    private var config: VlessConfiguration? = null
    private var tunnel: ParcelFileDescriptor? = null
    private var core: Process? = null
    private var receivedAtStart = 0L
    private var sentAtStart = 0L

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CONNECT -> (intent.getSerializableExtra(EXTRA_CONFIG) as? VlessConfiguration)?.let { connect(it, "connecting") }
            ACTION_DISCONNECT -> disconnect(null)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopTunnel()
        super.onDestroy()
    }

    private fun connect(config: VlessConfiguration, state: String) {
        stopTunnel()
        this.config = config
        broadcast(state)
        val builder = Builder()
            .setSession(config.nodeName ?: config.server)
            .setMtu(1400)
            .addAddress("10.77.0.2", 32)
            .addRoute("0.0.0.0", 0)
        if (config.dnsProtection) builder.addDnsServer("1.1.1.1")
        config.directPackageNames.forEach { builder.addDisallowedApplication(it) }
        val tunnel = builder.establish() ?: return disconnect("Не удалось открыть VPN-интерфейс")
        val core = VlessCore.start(filesDir, config.toCoreConfig())
        this.tunnel = tunnel
        this.core = core
        TProxyService.start(filesDir, tunnel.fd, CORE_SOCKS_PORT)
        receivedAtStart = TrafficStats.getUidRxBytes(applicationInfo.uid)
        sentAtStart = TrafficStats.getUidTxBytes(applicationInfo.uid)
        // While the core runs, the service ticks once a second; the first tick reports connected.
        thread(isDaemon = true) {
            while (!core.waitFor(1, TimeUnit.SECONDS)) handler.post { if (this.core === core) tick() }
            handler.post { if (this.core === core) onCoreExit() }
        }
    }

    private fun tick() {
        val accessEndsAt = getSharedPreferences("prosto_vpn", MODE_PRIVATE).getLong("trial_ends_at", 0L)
        if (accessEndsAt in 1..System.currentTimeMillis()) return disconnect(ACCESS_ENDED)
        broadcast("connected")
    }

    // A core that stops by itself (or refuses its config) hands over to the next alternative.
    private fun onCoreExit() {
        val alternatives = config?.alternativeConfigurations.orEmpty()
        if (alternatives.isEmpty()) return disconnect("VLESS core остановился")
        connect(alternatives.first().copy(alternativeConfigurations = alternatives.drop(1)), "reconnecting")
    }

    private fun disconnect(message: String?) {
        stopTunnel()
        broadcast("disconnected", message)
        stopSelf()
    }

    private fun stopTunnel() {
        core?.let {
            TProxyService.stop()
            it.destroy()
        }
        core = null
        tunnel?.close()
        tunnel = null
    }

    private fun broadcast(state: String, message: String? = null) {
        val intent = Intent(VPN_STATE).setPackage(packageName).putExtra("state", state)
        config?.let { intent.putExtra("node_id", it.nodeId).putExtra("node_host", it.server).putExtra("node_port", it.port) }
        if (state == "connected") {
            intent.putExtra("download_bytes", TrafficStats.getUidRxBytes(applicationInfo.uid) - receivedAtStart)
            intent.putExtra("upload_bytes", TrafficStats.getUidTxBytes(applicationInfo.uid) - sentAtStart)
        }
        message?.let { intent.putExtra("message", it) }
        sendBroadcast(intent)
    }

    companion object {
        const val VPN_STATE = "com.jalvabex.app.VPN_STATE"
        const val ACTION_CONNECT = "com.jalvabex.app.CONNECT"
        const val ACTION_DISCONNECT = "com.jalvabex.app.DISCONNECT"
        const val EXTRA_CONFIG = "config"
        const val ACCESS_ENDED = "Срок доступа закончился. Продлите подписку."
        // The local SOCKS port of the core that hev-socks5-tunnel sends the interface's traffic to.
        const val CORE_SOCKS_PORT = 10808
    }
}
