/*
 * Maps a two-letter country code to a bundled flag drawable and draws it as a fixed 24 by 18 dp
 * image, or shows the code as small muted text when no drawable matches.
 */
package com.jalvabex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The country's flag where the app has one, else its code. */
@Composable
fun NodeFlag(countryCode: String) {
    // The match is exact and case-sensitive, so "de" or an empty code falls to the else branch and
    // is shown as text.
    val flag = when (countryCode) {
        "CA" -> R.drawable.flag_ca
        "DE" -> R.drawable.flag_de
        "FI" -> R.drawable.flag_fi
        "JP" -> R.drawable.flag_jp
        "NL" -> R.drawable.flag_nl
        else -> null
    }
    if (flag != null) {
        Image(painterResource(flag), contentDescription = countryCode, modifier = Modifier.size(24.dp, 18.dp))
    } else {
        Text(countryCode, color = TextMuted, fontSize = 11.sp)
    }
}
