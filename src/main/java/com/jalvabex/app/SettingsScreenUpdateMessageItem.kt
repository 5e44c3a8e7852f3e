/*
 * Builds a lazy-list item that shows a status message as small, centred, muted text across the
 * full width.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The message is shown exactly as given; no formatting or truncation is applied here.
 */
internal fun SettingsScreenUpdateMessageItem(
    message: String,
) = @Composable { item: LazyItemScope -> Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = TextMuted,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
        ) }
