/*
 * Shows the update button's label and runs the download-then-install sequence for an app update.
 * The label only reads the downloading flag and the progress value, and runUpdateDownload writes
 * both. While a download runs, each progress ratio from the download callback becomes the
 * percentage text. At 0.999 or above, the label switches to an animated dotted text.
 * runUpdateDownload clears the downloading flag however it ends, which stops the dot animation and
 * resets the label.
 */
package com.jalvabex.app

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Composable
fun RowScope.UpdateButtonLabel(
    downloading: MutableState<Boolean>,
    progress: FloatState
) {
    // Counter from 1 to 3 that sets how many dots follow the installing label.
    var dots by remember { mutableIntStateOf(1) }
    // Keyed on the flag, so each change restarts the effect, and turning the flag off cancels the
    // endless loop below.
    LaunchedEffect(downloading.value) {
        if (!downloading.value) {
            dots = 1
            return@LaunchedEffect
        }
        while (true) {
            delay(420L)
            // Maps 1→2, 2→3, 3→1, so the suffix cycles through one to three dots.
            dots = (dots % 3) + 1
        }
    }
    when {
        !downloading.value -> Text("СКАЧАТЬ И ОБНОВИТЬ")
        // For example, 0.9995 shows the dotted label, while 0.998 still shows 99% because 99.8
        // truncates to 99.
        progress.value >= 0.999f -> Text("УСТАНОВКА" + ".".repeat(dots))
        else -> Text("СКАЧИВАНИЕ " + (progress.value * 100f).toInt().toString() + "%")
    }
}

/**
 * The caller sets downloading to true before calling. Failures are written into error rather than
 * thrown.
 */
suspend fun runUpdateDownload(
    context: Context,
    update: UpdateResponse,
    progress: MutableFloatState,
    error: MutableState<String?>,
    downloading: MutableState<Boolean>
) {
    try {
        // When install is not allowed, it opens the settings and returns early. The finally block
        // still clears the flag, so the user can tap again.
        if (!canInstallApk(context)) {
            openInstallPermissionSettings(context)
            error.value = "Разрешите установку обновлений и повторите."
            return
        }

        // Each reported ratio goes into the shared progress state, which drives both the label and
        // the progress bar.
        val apkFile = downloadUpdateApk(context, update.downloadUrl) { ratio ->
            progress.floatValue = ratio
        }
        launchApkInstaller(context, apkFile)
    } catch (ex: Exception) {
        // Falls back to a fixed message when the exception has no message.
        error.value = ex.message ?: "Не удалось скачать обновление."
    } finally {
        // Runs on success, on failure and after the early return.
        downloading.value = false
    }
}

private suspend fun CoroutineScope.installUpdateApk(context: Context, file: File) {
    launchApkInstaller(context, file)
}
