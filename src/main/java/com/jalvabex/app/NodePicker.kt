/*
 * Draws one full-width bordered row for the chosen node, with its flag, a weighted column of name,
 * location and protocol, then the latency and a save star. A tap anywhere on the row opens the
 * catalog, while the star's IconButton takes its own tap and calls onSave instead.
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

/**
 * The dashboard's card for the selected node; a tap opens the catalog and the star saves it. The
 * protocol line comes from the running configuration when there is one.
 */
@Composable
fun NodePicker(node: ProxyNode, configuredNode: VlessConfiguration?, isSaved: Boolean, onSave: () -> Unit, onOpenCatalog: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Panel).border(1.dp, Line, RoundedCornerShape(10.dp))
            .clickable(onClick = onOpenCatalog).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        NodeFlag(node.countryCode)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column all space left after the flag, latency and star, which
        // pushes the latency and star to the right end.
        Column(Modifier.weight(1f)) {
            Text(node.name, color = TextMain, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(node.location, color = TextMuted, fontSize = 11.sp)
            // Without a running configuration the node's own protocol is shown upper-cased, so
            // "vless" reads "VLESS".
            Text(configuredNode?.displayProtocol() ?: node.protocol.uppercase(), color = TextMuted, fontSize = 10.sp)
        }
        // The latency is cyan for an online node and orange otherwise; the label text itself comes
        // from latencyLabel.
        Text(latencyLabel(node), color = if (node.online) Cyan else Orange, fontSize = 11.sp)
        IconButton(onClick = onSave) { FavoriteIconContent(isSaved)() }
    }
}
