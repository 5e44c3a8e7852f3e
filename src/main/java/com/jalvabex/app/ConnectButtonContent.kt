/*
 * Lays out the connect button's inner row: a power icon, a fixed gap, then the caller's label in
 * bold. As a RowScope extension it must be called inside a Row, such as a button's content slot.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Connect button inner content */
@Composable
fun RowScope.ConnectButtonContent(connectButtonText: String) {
  // The null contentDescription leaves the text label as the only thing accessibility services
  // read.
  Icon(
    Icons.Filled.PowerSettingsNew, contentDescription = null,
    modifier = Modifier.size(18.dp)
  )
  Spacer(Modifier.width(8.dp))
  Text(
    connectButtonText,
    fontSize      = 13.sp,
    fontWeight    = FontWeight.Bold,
    letterSpacing = 0.8.sp
  )
}
