package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The dashboard's connection card: the state, the node in use, the traffic counters, the notice,
 * the connect button and the protection settings, which open the settings when tapped.
 */
@Composable
fun ConnectionPanel(
    connected: Boolean,
    connecting: Boolean,
    disconnecting: Boolean,
    reconnecting: Boolean,
    node: ProxyNode?,
    downloadBytes: Long,
    uploadBytes: Long,
    onConnect: () -> Unit,
    connectionNotice: String?,
    killSwitch: Boolean,
    dnsProtection: Boolean,
    autoConnect: Boolean,
    onOpenSettings: () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Panel).border(1.dp, if (connected) Cyan else Line, RoundedCornerShape(12.dp)).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            when {
                connected -> "ЗАЩИЩЕНО"
                reconnecting -> "ПЕРЕПОДКЛЮЧЕНИЕ…"
                connecting -> "ПОДКЛЮЧЕНИЕ…"
                disconnecting -> "ОТКЛЮЧЕНИЕ…"
                else -> "НЕ ЗАЩИЩЕНО"
            },
            color = if (connected) Cyan else Orange, fontSize = 18.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp
        )
        node?.let { Text("${it.name} · ${it.location}", color = TextMuted, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp)) }
        Text("↓ ${formatBytes(downloadBytes)}   ↑ ${formatBytes(uploadBytes)}", color = TextMain, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
        if (!connectionNotice.isNullOrBlank()) {
            Text(connectionNotice, color = Orange, fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp))
        }
        Button(
            onClick = onConnect,
            modifier = Modifier.fillMaxWidth().height(48.dp).padding(top = 4.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = if (connected) Red else Cyan, contentColor = Ink)
        ) {
            ConnectButtonContent(
                when {
                    connected -> "ОТКЛЮЧИТЬСЯ"
                    connecting || reconnecting -> "ПОДКЛЮЧЕНИЕ…"
                    disconnecting -> "ОТКЛЮЧЕНИЕ…"
                    else -> "ПОДКЛЮЧИТЬСЯ"
                }
            )
        }
        Row(Modifier.fillMaxWidth().padding(top = 10.dp).clickable(onClick = onOpenSettings), horizontalArrangement = Arrangement.SpaceEvenly) {
            listOf("KILL SWITCH" to killSwitch, "DNS" to dnsProtection, "AUTO" to autoConnect).forEach { (label, on) ->
                Text("$label ${if (on) "ВКЛ" else "ВЫКЛ"}", color = if (on) Cyan else TextMuted, fontSize = 9.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

private fun formatBytes(bytes: Long): String = when {
    bytes < 1024 -> "$bytes Б"
    bytes < 1024 * 1024 -> "%.1f КБ".format(bytes / 1024.0)
    bytes < 1024L * 1024 * 1024 -> "%.1f МБ".format(bytes / (1024.0 * 1024))
    else -> "%.2f ГБ".format(bytes / (1024.0 * 1024 * 1024))
}
