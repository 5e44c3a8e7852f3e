/*
 * Renders the body of a security settings dialog. It shows a title row with a dismiss action,
 * three toggles for kill switch, DNS protection and auto-connect, a row that opens per-app rules,
 * and a closing footnote. The composable holds no state: each toggle shows the Boolean passed in
 * and reports flips through its paired callback, so the caller owns and keeps the values.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being a ColumnScope extension, it can only be called where a ColumnScope receiver is in scope,
 * such as inside another Column's content.
 */
@Composable
internal fun ColumnScope.SecuritySettingsDialogContent(
    killSwitch: Boolean,
    onKillSwitch: (Boolean) -> Unit,
    dnsProtection: Boolean,
    onDnsProtection: (Boolean) -> Unit,
    autoConnect: Boolean,
    onAutoConnect: (Boolean) -> Unit,
    onAppRules: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(modifier = Modifier.padding(20.dp)) {
        DialogTitle("ЗАЩИТА И ПРАВИЛА", "Безопасность соединения", onDismiss)
        SettingToggle(
            icon = Icons.Filled.Lock,
            title = "KILL SWITCH",
            description = "Блокировать трафик при разрыве VPN",
            checked = killSwitch,
            onCheckedChange = onKillSwitch
        )
        SettingToggle(
            icon = Icons.Filled.Security,
            title = "DNS PROTECTION",
            description = "Защита от DNS-утечек",
            checked = dnsProtection,
            onCheckedChange = onDnsProtection
        )
        SettingToggle(
            icon = Icons.Filled.AutoAwesome,
            title = "AUTO-CONNECT",
            description = "Подключаться при запуске приложения",
            checked = autoConnect,
            onCheckedChange = onAutoConnect
        )
        // Unlike the toggles, this row carries no value; tapping it only calls onAppRules, leaving
        // any navigation to the caller.
        SettingRow(
            icon = Icons.Filled.Tune,
            title = "ПРАВИЛА ПРИЛОЖЕНИЙ",
            description = "Приложения, работающие напрямую",
            onClick = onAppRules
        )
        Text(
            "Kill Switch блокирует утечку трафика при обрыве соединения с помощью строгой маршрутизации (strictRoute).",
            color = TextMuted,
            fontSize = 9.sp,
            modifier = Modifier.padding(top = 12.dp)
        )
    }
}
