package com.jalvabex.app

import android.content.Context
import java.io.File

/**
 * The VLESS core executable. The APK bundles it among its native libraries as libxray.so; the app
 * installs it into filesDir and runs it there on the configuration that toCoreConfig writes.
 */
object VlessCore {
    fun isInstalled(filesDir: File): Boolean = File(filesDir, "xray").canExecute()

    /** Copies the bundled core into filesDir; false when the APK carries none. */
    fun install(context: Context): Boolean {
        val bundled = File(context.applicationInfo.nativeLibraryDir ?: return false, "libxray.so")
        if (!bundled.isFile) return false
        val binary = File(context.filesDir, "xray")
        bundled.copyTo(binary, overwrite = true)
        return binary.setExecutable(true)
    }

    /** Writes config next to the core and starts the core on it. */
    fun start(filesDir: File, config: String): Process {
        val configFile = File(filesDir, "config.json").apply { writeText(config) }
        return ProcessBuilder(File(filesDir, "xray").absolutePath, "run", "-c", configFile.absolutePath)
            .redirectErrorStream(true)
            .redirectOutput(File(filesDir, "core.log"))
            .start()
    }
}
