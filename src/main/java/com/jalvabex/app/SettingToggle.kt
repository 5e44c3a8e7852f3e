/*
 * Draws a settings row (icon, title over description, Switch) in which the row itself is the
 * toggle. The caller owns checked and must flip it in onCheckedChange; until it does, nothing
 * changes on screen.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A settings row with a switch; a tap anywhere on the row reports the opposite of checked. */
@Composable
fun SettingToggle(icon: ImageVector, title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable with Role.Switch makes the whole row one accessible switch. A tap calls
    // onCheckedChange(!checked), so with checked false the callback gets true. Padding comes after
    // toggleable, so the tap area includes the vertical gap.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon turns cyan only while checked.
        Icon(icon, contentDescription = null, tint = if (checked) Cyan else TextMuted, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = TextMain, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(description, color = TextMuted, fontSize = 10.sp)
        }
        // A null onCheckedChange makes the Switch display-only. Taps fall through to the row's
        // toggleable, so each tap is reported once.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(checkedTrackColor = Cyan, checkedThumbColor = Ink, uncheckedTrackColor = Panel, uncheckedThumbColor = TextMuted)
        )
    }
}
