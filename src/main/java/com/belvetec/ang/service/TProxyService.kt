package com.belvetec.ang.service

import java.io.File

object TProxyService {
    @JvmStatic
    private external fun TProxyStartService(configPath: String, fd: Int)
    @JvmStatic
    private external fun TProxyStopService()

    init {
        // Runs on first use of the object, loading the native library before start or stop calls
        // it.
        System.loadLibrary("hev-socks5-tunnel")
    }

    fun start(filesDir: File, fd: Int, port: Int): Boolean {
        val configFile = File(filesDir, "hev-socks5-tunnel.yaml")
        val yaml = """
            tunnel:
              mtu: 1500
              ipv4: 10.77.0.2
            socks5:
              address: 127.0.0.1
              port: $port
              udp: udp
            misc:
              tcp-read-write-timeout: 300000
              udp-read-write-timeout: 60000
              log-level: warn
            """.trimIndent()
        // Overwrites any earlier file, so each start uses the current port.
        configFile.writeText(yaml)
        TProxyStartService(configFile.absolutePath, fd)
        return true
    }

    fun stop(): Boolean {
        TProxyStopService()
        return true
    }
}
