/*
 * Renders the body of the transaction-history dialog from three Compose states that the caller
 * owns and fills: a loading flag, an error message and the payment list. The title row is always
 * shown. Below it comes exactly one of these, checked in priority order: a spinner, the error
 * text, an empty-list note, or one history row per payment.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TransactionHistoryCardContent(
    private val onDismiss: () -> Unit,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val payments: MutableState<List<PaymentHistoryItem>>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(20.dp) then Modifier.widthIn(min = 280.dp, max = 360.dp)
        ) {
            DialogTitle("ИСТОРИЯ ОПЕРАЦИЙ", "Платежи и изменения периода", onDismiss)
            // Loading is checked first, so an old error or list stays hidden until the caller
            // clears the flag.
            if (loading.value) {
                CircularProgressIndicator(
                    color = Cyan,
                    strokeWidth = 2.dp,
                    modifier = Modifier.size(22.dp).padding(top = 10.dp)
                )
            } else if (error.value != null) {
                // The non-null assertion relies on this branch being entered only after
                // error.value was just read as non-null.
                Text(
                    error.value!!,
                    color = TextMuted,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 10.dp)
                )
            } else if (payments.value.isEmpty()) {
                Text(
                    "Операций пока нет",
                    color = TextMuted,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 10.dp)
                )
            } else {
                payments.value.forEach { item ->
                    val paymentStatus =
                        if (item.status == "paid") "ОПЛАЧЕНО" else "ОЖИДАЕТСЯ"
                    HistoryRow(
                        item.title,
                        formatPromoEndDate(item.createdAt),
                        paymentStatus
                    )
                }
            }
        }
    }
}
