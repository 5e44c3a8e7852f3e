package com.jalvabex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

/** An app's launcher icon, or its first letter when it has none. */
@Composable
fun InstalledAppIcon(app: InstalledApp, modifier: Modifier = Modifier) {
    val bitmap = remember(app.icon) { app.icon?.toBitmap(96, 96)?.asImageBitmap() }
    if (bitmap != null) {
        Image(bitmap, contentDescription = null, modifier = modifier)
    } else {
        Box(modifier.background(PanelRaised, RoundedCornerShape(6.dp)), contentAlignment = Alignment.Center) {
            Text(app.label.take(1), color = TextMain, fontSize = 12.sp)
        }
    }
}
