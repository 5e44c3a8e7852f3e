/*
 * Emits the promo dialog body into the caller's layout without its own container: the code field,
 * the submit button and an optional outcome line. The caller owns the code, the submitting flag
 * and the result; this function only reads them and forwards edits and taps.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The code field, the submit button and the last outcome (true: activated) of the promo dialog. */
@Composable
fun PromoActivationContent(code: String, onCodeChange: (String) -> Unit, submitting: Boolean, result: Pair<Boolean, String>?, onSubmit: () -> Unit) {
    // The field is controlled, so typed text appears only after onCodeChange updates code.
    OutlinedTextField(
        value = code,
        onValueChange = onCodeChange,
        placeholder = { Text("КОД", fontSize = 12.sp) },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(focusedTextColor = TextMain, unfocusedTextColor = TextMain, focusedBorderColor = Cyan, unfocusedBorderColor = Line, cursorColor = Cyan),
        modifier = Modifier.fillMaxWidth()
    )
    // The button is disabled while submitting so a second tap cannot start another request. A
    // blank code is not blocked here.
    Button(
        onClick = onSubmit,
        enabled = !submitting,
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Cyan, contentColor = Ink)
    ) {
        // The spinner replaces the label while submitting.
        if (submitting) CircularProgressIndicator(color = Ink, strokeWidth = 2.dp, modifier = Modifier.size(16.dp)) else Text("АКТИВИРОВАТЬ")
    }
    // A null result draws nothing.
    result?.let { (activated, message) ->
        Text(message, color = if (activated) Cyan else Red, fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp))
    }
}
