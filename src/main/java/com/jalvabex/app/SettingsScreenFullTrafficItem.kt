/*
 * Builds a lazy-list item holding one toggle that routes all traffic through the VPN, framed as a
 * rounded panel. The checked state comes from the caller, and each change goes straight back
 * through onFullTrafficThroughVpn, so nothing is stored here.
 */
package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Returns a lambda rather than drawing directly, so the caller can use it as an item body. Clip
 * and border share the 8 dp rounded shape, so the fill and the outline line up.
 */
internal fun SettingsScreenFullTrafficItem(
    fullTrafficThroughVpn: Boolean,
    onFullTrafficThroughVpn: (Boolean) -> Unit,
) = @Composable { item: LazyItemScope -> Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Panel)
                .border(1.dp, Line, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
        ) {
            // The description tells users that app rules remain exceptions whether or not this
            // toggle is on.
            SettingToggle(
                icon = Icons.Filled.Public,
                title = "ВЕСЬ ТРАФИК ЧЕРЕЗ VPN",
                description = "Правила приложений остаются исключениями в любом режиме.",
                checked = fullTrafficThroughVpn,
                onCheckedChange = onFullTrafficThroughVpn,
            )
        } }
