/*
 * Renders one installed app as a row whose background, border and switch show whether its package
 * name is in a shared draft set, and lets a tap on the row or the switch add or remove it. Both
 * handlers assign a new set to draftSelection.value instead of mutating the old one, so Compose
 * sees the change and recomposes.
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
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun InstalledAppItem(
    app: InstalledApp,
    draftSelection: MutableState<Set<String>>,
) {
    // Membership is recomputed on every recomposition from the current draft, so the row's colours
    // follow the set.
    val isAllowed = app.packageName in draftSelection.value
    // A tap anywhere on the row toggles based on the isAllowed captured at composition. An
    // addition is re-sorted into an ordered set, so a draft of {b, c} plus a iterates as a, b, c.
    // A removal keeps the existing order.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(if (isAllowed) CyanDim else Panel)
            .border(1.dp, if (isAllowed) Cyan.copy(alpha = 0.55f) else Line, RoundedCornerShape(6.dp))
            .clickable(
                onClick = remember(draftSelection, isAllowed, app) {
                    { draftSelection.value = if (isAllowed) draftSelection.value - app.packageName else (draftSelection.value + app.packageName).sorted().toSet() }
                },
            )
            .padding(horizontal = 8.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InstalledAppIcon(app, modifier = Modifier.size(34.dp))
        Spacer(modifier = Modifier.width(9.dp))
        // The weight gives the label all width left after the icon and spacer. This keeps the
        // switch at the end and ellipsizes long labels.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = app.label,
                color = TextMain,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The switch supplies the requested state, so the code adds or removes based on checked
        // rather than on isAllowed.
        Switch(
            checked = isAllowed,
            onCheckedChange = remember(draftSelection, app) {
                { checked ->
                    draftSelection.value = when {
                        checked -> (draftSelection.value + app.packageName).sorted().toSet()
                        else -> draftSelection.value - app.packageName
                    }
                }
            },
            colors = SwitchDefaults.colors(
                checkedTrackColor = Cyan,
                checkedThumbColor = Ink,
                uncheckedTrackColor = Panel,
                uncheckedThumbColor = TextMuted,
            ),
        )
    }
}
