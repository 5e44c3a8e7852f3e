/*
 * Builds the buy/renew button's inner row: a label picked from the remaining time and access kind,
 * a fixed gap, then a forward arrow.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Buy/renew button inner content */
@Composable
fun RowScope.PeriodCardButtonContent(remainingSeconds: Long, accessKind: String) {
  Text(
    when {
      // Zero remaining seconds is checked first, so even a "purchase" access with 0L shows this
      // label.
      remainingSeconds == 0L    -> "КУПИТЬ"
      // Only the exact kinds "purchase" and "admin" get the renew label, e.g. 3600 seconds with
      // "admin".
      accessKind in setOf("purchase", "admin") -> "ПРОДЛИТЬ"
      else                      -> "КУПИТЬ ДОСТУП"
    },
    fontSize      = 11.sp,
    fontWeight    = FontWeight.Bold,
    letterSpacing = 0.5.sp
  )
  Spacer(Modifier.width(7.dp))
  Icon(
    Icons.Filled.ArrowForward, null,
    modifier = Modifier.size(15.dp)
  )
}
