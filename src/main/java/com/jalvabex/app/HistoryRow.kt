package com.jalvabex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One payment of the history: its title, date and status. */
@Composable
fun HistoryRow(title: String, date: String, status: String) {
    Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = TextMain, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(date, color = TextMuted, fontSize = 10.sp)
        }
        Text(status, color = if (status == "ОПЛАЧЕНО") Cyan else Orange, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}
