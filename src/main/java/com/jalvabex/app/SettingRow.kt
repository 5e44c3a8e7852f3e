/*
 * Draws one tappable settings row: a cyan icon, a title with the description beneath it, and a
 * chevron at the end. The whole rounded panel is the tap target and reports through onClick. The
 * row holds no state, so a changing value must come in as description.
 */
package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A tappable settings row: icon, title, the description or current value under it, a chevron. */
@Composable
fun SettingRow(icon: ImageVector, title: String, description: String, onClick: () -> Unit) {
    // Clip precedes clickable so the ripple stays inside the 8dp corners. Padding comes after
    // clickable, so the tap area includes the 12dp margin.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Panel).border(1.dp, Line, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons pass a null contentDescription, which leaves the title and description texts
        // to describe the row.
        Icon(icon, contentDescription = null, tint = Cyan, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        // The weighted column takes the width between the two icons, which keeps the chevron at
        // the end.
        Column(Modifier.weight(1f)) {
            Text(title, color = TextMain, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(description, color = TextMuted, fontSize = 10.sp)
        }
        Icon(Icons.Filled.ChevronRight, contentDescription = null, tint = TextMuted)
    }
}
