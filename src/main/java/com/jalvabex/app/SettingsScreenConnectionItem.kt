package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws the connection card of the settings list: a rounded, bordered panel with a section header
 * above three toggles for kill switch, DNS protection and auto-connect. It keeps no state of its
 * own; checked values arrive as parameters and changes leave through the paired callbacks.
 */
@Composable
internal fun LazyItemScope.SettingsScreenConnectionItem(
    killSwitch: Boolean,
    onKillSwitch: (Boolean) -> Unit,
    dnsProtection: Boolean,
    onDnsProtection: (Boolean) -> Unit,
    autoConnect: Boolean,
    onAutoConnect: (Boolean) -> Unit
) {
    // Clip comes before background so the fill is cut to the 10dp corners; the border draws on the
    // same shape, and padding comes last so it insets only the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Panel)
            .border(1.dp, Line, RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text("СОЕДИНЕНИЕ", color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp, modifier = Modifier.padding(top = 5.dp, bottom = 3.dp))
        SettingToggle(Icons.Filled.Lock, "KILL SWITCH", "Блокировать трафик при разрыве VPN", killSwitch, onKillSwitch)
        SettingToggle(Icons.Filled.Security, "DNS ЗАЩИТА", "Защита DNS-запросов от утечек", dnsProtection, onDnsProtection)
        SettingToggle(Icons.Filled.AutoAwesome, "AUTO-CONNECT", "Подключаться при запуске", autoConnect, onAutoConnect)
    }
}
