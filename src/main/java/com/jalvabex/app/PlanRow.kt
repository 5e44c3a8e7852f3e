/*
 * Renders one selectable plan with the title and note stacked on the left and the price on the
 * right. Selection shows in the fill, the border and the price color. The row keeps no state; the
 * caller decides which plan is selected.
 */
package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One plan of the plans dialog; the selected one is highlighted. */
@Composable
fun PlanRow(title: String, price: String, note: String, selected: Boolean, onClick: () -> Unit) {
    // The bottom padding sits before clip, so the 6dp gap stays outside the coloured, clickable
    // area. The 12dp padding comes last and pads the content inside it.
    Row(
        Modifier.fillMaxWidth().padding(bottom = 6.dp).clip(RoundedCornerShape(8.dp)).background(if (selected) CyanDim else PanelRaised)
            .border(1.dp, if (selected) Cyan else Line, RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width the price leaves, which keeps the price at
        // the end.
        Column(Modifier.weight(1f)) {
            Text(title, color = TextMain, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(note, color = TextMuted, fontSize = 10.sp)
        }
        Text(price, color = if (selected) Cyan else TextMain, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
