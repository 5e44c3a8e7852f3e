/*
 * Renders the subscription plan picker inside a dialog: a title row with a close button, four
 * selectable plans, a pay button, an error line and a payments note. The chosen plan, the
 * in-flight flag and the error text live in MutableState objects that the caller passes in, so
 * this composable only reads and writes them while the caller decides when they reset. Tapping a
 * plan stores its key in selectedPlan. Tapping pay hands that key to onPayment once an access
 * token exists.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The caller must hold the three states across recompositions; submitting is set true here, but
 * only the caller can clear it, which is what re-enables the button.
 */
@Composable fun ColumnScope.PlansDialogContent(
    accessToken: String?,
    onPayment: (String) -> Unit,
    onDismiss: () -> Unit,
    selectedPlan: MutableState<String>,
    submitting: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    Column(Modifier.padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(tr("plans"), color = TextMain, fontSize = 18.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.6.sp)
                Text(tr("plans_pitch"), color = TextMuted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
            }
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null, tint = TextMuted) }
        }
        Spacer(Modifier.height(16.dp))
        // Each row is marked selected by an exact string match on its key, so a selectedPlan value
        // outside these four keys leaves no row selected.
        PlanRow("1 МЕСЯЦ", "100 ₽", "Базовый доступ", selectedPlan.value == "1_month") { selectedPlan.value = "1_month" }
        PlanRow("3 МЕСЯЦА", "270 ₽", "Экономия 10%", selectedPlan.value == "3_months") { selectedPlan.value = "3_months" }
        PlanRow("6 МЕСЯЦЕВ", "480 ₽", "Экономия 20%", selectedPlan.value == "6_months") { selectedPlan.value = "6_months" }
        PlanRow("1 ГОД", "840 ₽", "Экономия 30%", selectedPlan.value == "1_year") { selectedPlan.value = "1_year" }
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = {
                val token = accessToken
                if (token == null) {
                    // Without a token the tap only records an error and returns early, leaving
                    // submitting false so the user can retry.
                    error.value = "Профиль ещё не синхронизирован"
                    return@Button
                }
                submitting.value = true
                error.value = null
                onPayment(selectedPlan.value)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !submitting.value,
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Cyan, contentColor = Ink),
        ) {
            // While submitting, a 16dp spinner replaces the label and the button stays disabled,
            // blocking a second payment call.
            if (submitting.value) CircularProgressIndicator(color = Ink, strokeWidth = 2.dp, modifier = Modifier.size(16.dp)) else Text("🔒 ${tr("pay")}")
        }
        error.value?.let { Text(it, color = Red, fontSize = 10.sp, modifier = Modifier.padding(top = 8.dp)) }
        Text(tr("payments"), color = TextMuted, fontSize = 10.sp, modifier = Modifier.padding(top = 10.dp))
    }
}
