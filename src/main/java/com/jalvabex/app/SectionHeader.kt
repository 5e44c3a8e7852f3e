/*
 * Lays out a section title at the start of one row and a tappable cyan text at its end.
 */
package com.jalvabex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A list section's title with a tappable text at its end. */
@Composable
fun SectionHeader(title: String, trailingText: String, onTrailingClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
        Text(title, color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
        // The weighted spacer takes all the free width, which pushes the trailing text to the far
        // end.
        Spacer(Modifier.weight(1f))
        // Only the trailing text is clickable, so the tap area is just its bounds. The title and
        // the gap ignore taps.
        Text(trailingText, color = Cyan, fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onTrailingClick))
    }
}
