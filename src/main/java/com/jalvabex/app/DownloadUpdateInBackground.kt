/*
 * Runs the download-and-install for the given update, writing fractional progress into the shared
 * float state and a failure message into the error state, then clears the downloading flag.
 */
package com.jalvabex.app

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

suspend fun downloadUpdateInBackground(
    context: Context,
    update: UpdateResponse,
    progress: MutableFloatState,
    error: MutableState<String?>,
    downloading: MutableState<Boolean>,
) {
    // The download reports failure through its Result rather than by throwing
    downloadAndInstallUpdate(context, update.downloadUrl) { value -> progress.floatValue = value }
        .onFailure { err ->
            error.value = err.message ?: "Не удалось скачать обновление"
        }
    // Reached after both success and failure, because onFailure only records the message and does
    // not return early.
    downloading.value = false
}
