/*
 * Builds a lazy-list item with a full-width outlined button that starts an update check, using
 * SettingsScreenUpdateCheckContent for its icon and label. One checkingUpdates flag drives the
 * enabled state, the border colour and the label, so all three change together.
 */
package com.jalvabex.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * While a check runs, the button is disabled, which blocks repeat taps and shows TextMuted content
 * with a Line border. Otherwise it shows Orange content and an Orange border on a 9% Orange tint.
 */
internal fun SettingsScreenUpdateCheckItem(
    checkingUpdates: Boolean,
    onCheckUpdates: () -> Unit,
) = @Composable { item: LazyItemScope -> OutlinedButton(
            onClick = onCheckUpdates,
            enabled = !checkingUpdates,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = Orange.copy(alpha = 0.09f),
                contentColor = Orange,
                disabledContentColor = TextMuted,
            ),
            border = BorderStroke(1.dp, if (checkingUpdates) Line else Orange),
            content = SettingsScreenUpdateCheckContent(checkingUpdates),
        ) }
