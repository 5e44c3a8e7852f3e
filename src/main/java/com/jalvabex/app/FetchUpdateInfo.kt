/*
 * Asks NodeLineApi for update info and reports the outcome through the given state holders.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableState

suspend fun fetchUpdateInfo(
    updateInfo: MutableState<UpdateResponse?>,
    updateMessage: MutableState<String?>,
    checkingUpdates: MutableState<Boolean>,
) {
    val result = NodeLineApi.fetchUpdate()
    result.onSuccess { update ->
        if (update.versionCode > BuildConfig.VERSION_CODE && update.downloadUrl.isNotBlank()) {
            updateInfo.value = update
        } else {
            updateMessage.value = "Установлена последняя версия: ${BuildConfig.VERSION_NAME}"
        }
    }
    result.onFailure {
        updateMessage.value = "Не удалось проверить обновления"
    }
    // Cleared after either the success or the failure branch.
    checkingUpdates.value = false
}
