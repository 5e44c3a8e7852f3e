/*
 * Supplies the RowScope content of the update-check button: a refresh icon, an 8 dp gap and a
 * small bold label.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The label depends only on checkingUpdates, so it switches between the checking text and the
 * check-for-updates text whenever the caller recomposes with a new value. The icon's content
 * description is null, which leaves the label as the only text for accessibility services.
 */
internal fun SettingsScreenUpdateCheckContent(
    checkingUpdates: Boolean,
) = @Composable { scope: RowScope -> Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(
                    if (checkingUpdates) "ПРОВЕРЯЕМ..." else "ПРОВЕРИТЬ ОБНОВЛЕНИЯ",
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp,
                ) }
