/*
 * Activates a promo code through NodeLineApi, writes a success-or-failure message pair into result
 * and clears submitting afterwards; on success it also empties the code and passes the new end
 * date to onActivated.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableState

internal suspend fun activatePromoCode(
    accessToken: String,
    code: MutableState<String>,
    onActivated: (String) -> Unit,
    result: MutableState<Pair<Boolean, String>?>,
    submitting: MutableState<Boolean>,
) {
    NodeLineApi.activateReferral(accessToken, code.value).onSuccess { response ->
        code.value = ""
        // The Boolean marks success and the String holds the user-facing text.
        result.value = true to "Готово. Добавлено ${response.days} ${daysLabel(response.days)}. Доступ продлён до ${formatPromoEndDate(response.endsAt)}."
        onActivated(response.endsAt)
    }.onFailure {
        result.value = false to "Код не активирован. Проверьте написание, срок действия и не использовали ли вы его раньше."
    }
    // Runs after either handler, so submitting is cleared on success and on failure alike.
    submitting.value = false
}
