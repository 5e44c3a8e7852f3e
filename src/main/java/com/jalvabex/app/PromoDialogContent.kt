/*
 * Renders the body of a code-activation dialog as a title row followed by an input-and-submit
 * form, with all form state held in MutableState objects supplied by the caller. Typing stores the
 * upper-cased text and clears any earlier result. Submitting checks for an access token and a
 * non-blank code, then calls the activation API in the caller's scope. The outcome is written back
 * as a success flag plus a message.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
internal fun ColumnScope.PromoDialogContent(
    onDismiss: () -> Unit,
    accessToken: String?,
    scope: CoroutineScope,
    onActivated: (String) -> Unit,
    code: MutableState<String>,
    result: MutableState<Pair<Boolean, String>?>,
    submitting: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DialogTitle("АКТИВИРОВАТЬ КОД", "Промокод или код друга", onDismiss)
        val onCodeChange = remember { { value: String ->
            code.value = value.uppercase(Locale.getDefault())
            result.value = null
        } }
        // The lambda is rebuilt only when the token, scope or callback change, but it reads
        // code.value when it runs, so it always sends the current text.
        val submit: () -> Unit = remember(accessToken, scope, onActivated) { {
            if (accessToken == null) {
                result.value = false to "Профиль ещё синхронизируется. Повторите через несколько секунд."
            } else if (code.value.isBlank()) {
                result.value = false to "Введите промокод или код друга."
            } else {
                submitting.value = true
                scope.launch {
                    NodeLineApi.activateReferral(accessToken, code.value)
                        .onSuccess { activated ->
                            code.value = ""
                            result.value = true to "Код активирован. Добавлено ${activated.days} ${daysLabel(activated.days)}. Доступ до ${formatPromoEndDate(activated.endsAt)}."
                            // The caller gets the raw endsAt value, while the message above shows
                            // it formatted.
                            onActivated(activated.endsAt)
                        }
                        .onFailure { result.value = false to "Код не активирован. Проверьте написание, срок действия и не использовали ли вы его раньше." }
                    // This runs after either branch, so submitting stays true for the whole
                    // request and is cleared on success or failure.
                    submitting.value = false
                }
            }
        } }
        PromoActivationContent(
            code = code.value,
            onCodeChange = onCodeChange,
            submitting = submitting.value,
            result = result.value,
            onSubmit = submit,
        )
    }
}
