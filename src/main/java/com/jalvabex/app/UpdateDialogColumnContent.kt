/*
 * Renders the update dialog body: a title with the new version, optional release notes, a download
 * button, a progress bar and an error line. The caller owns the downloading, error and progress
 * states and shares them with runUpdateDownload. This content reads them for display and changes
 * them only when a download starts. A tap launches runUpdateDownload in the caller's scope. Its
 * progress callback updates the bar and button label, and its finally block clears the downloading
 * flag so the button works again.
 */
package com.jalvabex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.UpdateDialogColumnContent(
    update: UpdateResponse,
    onDismiss: () -> Unit,
    cleanNotes: String,
    scope: CoroutineScope,
    context: Context,
    downloadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    progressState: MutableFloatState,
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DialogTitle(
            "ДОСТУПНО ОБНОВЛЕНИЕ",
            "Новая версия ${update.versionName}",
            onDismiss
        )

        // Notes that are empty or only whitespace are left out.
        if (cleanNotes.isNotBlank()) {
            Text(
                text = cleanNotes,
                modifier = Modifier.padding(top = 10.dp),
                color = TextMuted,
                fontSize = 12.sp
            )
        }

        // Repeated taps are ignored while a download is already running.
        val downloadOrInstall = remember(scope, context, update) {
            {
                // The flag is set to true before the coroutine launches, so a second tap arriving
                // before the download starts already sees true and does nothing.
                if (!downloadingState.value) {
                    downloadingState.value = true
                    // Clears the message from any earlier failed attempt before retrying.
                    errorState.value = null
                    // The download runs in the scope passed in by the caller. The lambda captures
                    // the state objects and is rebuilt only when scope, context or update change.
                    scope.launch {
                        runUpdateDownload(
                            context = context,
                            update = update,
                            progress = progressState,
                            error = errorState,
                            downloading = downloadingState
                        )
                    }
                }
            }
        }

        Button(
            onClick = downloadOrInstall,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Cyan, contentColor = Ink)
        ) {
            // The label reads the same two states that the download writes, so it follows the
            // percentage and then the installing text.
            UpdateButtonLabel(downloadingState, progressState)
        }

        // The bar is shown only while the flag is true. It disappears once runUpdateDownload
        // clears the flag in its finally block.
        if (downloadingState.value) {
            // Passing progress as a lambda lets the indicator read the latest value when it draws.
            LinearProgressIndicator(
                progress = { progressState.floatValue },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                color = Cyan,
                trackColor = Panel
            )
        }

        // Shown whenever an error is set, even after the download has stopped. It stays until the
        // next tap clears it.
        errorState.value?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = 8.dp),
                color = Red,
                fontSize = 10.sp
            )
        }
    }
}
