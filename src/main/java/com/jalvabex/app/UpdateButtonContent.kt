/*
 * Draws the update button's row content: a download icon, a small gap and a label. While the
 * shared downloading flag is set, the label shows live progress instead of the fixed prompt.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class UpdateButtonContent(
    private val downloading: MutableState<Boolean>,
    private val progress: MutableFloatState,
) {
    @Composable
    operator fun RowScope.invoke() {
        // The null content description marks the icon as decorative, because the text label next
        // to it carries the meaning.
        Icon(Icons.Filled.Download, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        // Progress is treated as a fraction, scaled by 100 and truncated, so 0.457 shows as 45%.
        // Reading both states here recomposes the label on every progress change.
        Text(
            if (downloading.value) {
                "ЗАГРУЗКА ${(progress.floatValue * 100).toInt()}%"
            } else {
                "СКАЧАТЬ ОБНОВЛЕНИЕ"
            },
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
