package com.jalvabex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app rules row: how many apps run without VPN, with the icons of the first of them. */
@Composable
fun AppRulesSettingRow(rules: List<InstalledApp>, selectedCount: Int, onClick: () -> Unit) {
    Column {
        SettingRow(Icons.Filled.Tune, "ПРАВИЛА ПРИЛОЖЕНИЙ", "Без VPN: $selectedCount", onClick)
        if (rules.isNotEmpty()) {
            Row(Modifier.padding(top = 6.dp, start = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                rules.take(6).forEach { InstalledAppIcon(it, Modifier.size(22.dp)) }
            }
        }
    }
}
