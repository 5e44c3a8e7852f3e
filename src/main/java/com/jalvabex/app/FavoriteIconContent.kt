/*
 * Draws a 20dp star that shows favorite status, as an object that can be passed wherever a
 * composable lambda is expected.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FavoriteIconContent(private val isFavorite: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A favorite gets a filled orange star and anything else an outlined muted one, while the
        // content description stays the same in both cases.
        val icon = if (isFavorite) Icons.Filled.Star else Icons.Filled.StarBorder
        val tint = if (isFavorite) Orange else TextMuted
        Icon(icon, "Избранное", Modifier.size(20.dp), tint)
    }
}
