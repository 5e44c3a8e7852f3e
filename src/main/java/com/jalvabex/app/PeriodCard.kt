/*
 * Draws the dashboard's access-period panel from values the caller computes: a kind label, a
 * remaining-time label, a progress bar, an optional start–end line and a full-width buy button. It
 * holds no state of its own, and every tap goes back through onBuyAccess.
 */
package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Instant

/** The access period on the dashboard: time left, the share of the period left, and the buy button. */
@Composable
fun PeriodCard(startedAt: Long, trialEndsAt: Long, remainingSeconds: Long, progress: Float, accessType: String?, onBuyAccess: () -> Unit) {
    // Clip comes before background so the fill gets the same 10dp corners the border draws. The
    // padding comes last, so it insets only the content.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Panel).border(1.dp, Line, RoundedCornerShape(10.dp)).padding(14.dp)
    ) {
        Text(accessKindLabel(accessType), color = TextMuted, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
        // Only exactly zero seconds turns the time label red. Any other value, negative ones
        // included, stays TextMain.
        Text(remainingLabel(remainingSeconds), color = if (remainingSeconds == 0L) Red else TextMain, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 6.dp))
        // The progress lambda hands the caller's value to the indicator unchanged.
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth(), color = Cyan, trackColor = PanelRaised)
        // A zero or negative value in either timestamp hides the whole range line.
        if (startedAt > 0 && trialEndsAt > 0) {
            // Each epoch-millisecond value becomes ISO-8601 UTC text through Instant.toString
            // before formatPromoEndDate receives it.
            Text(
                "${formatPromoEndDate(Instant.ofEpochMilli(startedAt).toString())} — ${formatPromoEndDate(Instant.ofEpochMilli(trialEndsAt).toString())}",
                color = TextMuted, fontSize = 10.sp, modifier = Modifier.padding(top = 6.dp)
            )
        }
        Button(
            onClick = onBuyAccess,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Orange, contentColor = Ink)
        ) {
            // A null accessType reaches the button content as an empty string, while
            // accessKindLabel above receives it as null.
            PeriodCardButtonContent(remainingSeconds, accessType.orEmpty())
        }
    }
}
