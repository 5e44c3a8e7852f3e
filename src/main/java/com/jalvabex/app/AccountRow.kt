package com.jalvabex.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** A row of the account list that opens something; only the title is shown. */
@Composable
fun AccountRow(icon: ImageVector, title: String, onClick: () -> Unit) {
    SettingRow(icon, title, "Открыть", onClick)
}
