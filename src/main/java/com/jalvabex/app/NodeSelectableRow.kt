/*
 * Lays out one compact dialog row per node with the dashboard card's flag, text, latency and star
 * arrangement, but with no protocol line, tighter padding and smaller text. Selection changes both
 * the fill and the border colour, and the star's button takes its own tap, so toggling a favourite
 * does not also select the row.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A node of the selection dialog: a tap selects it, the star toggles it as a favourite. */
@Composable
fun NodeSelectableRow(node: ProxyNode, selected: Boolean, favorite: Boolean, onSelect: () -> Unit, onToggleFavorite: () -> Unit) {
    // clip comes before background and clickable so the fill and the press ripple stay inside the
    // 8 dp rounded corners.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(if (selected) CyanDim else PanelRaised)
            .border(1.dp, if (selected) Cyan else Line, RoundedCornerShape(8.dp)).clickable(onClick = onSelect)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        NodeFlag(node.countryCode)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(node.name, color = TextMain, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(node.location, color = TextMuted, fontSize = 10.sp)
        }
        Text(latencyLabel(node), color = if (node.online) Cyan else Orange, fontSize = 10.sp)
        // RowFavoriteIconContent(favorite) returns a composable that is called here at once, so
        // its icon is drawn inside the button.
        IconButton(onClick = onToggleFavorite) { RowFavoriteIconContent(favorite)() }
    }
}
