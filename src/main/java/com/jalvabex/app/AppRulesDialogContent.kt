/*
 * Renders the body of a dialog where the user picks which installed apps bypass the VPN. Every
 * toggle edits a draft package set that lives in a caller-owned MutableState; nothing reaches
 * onSelectionChanged until the apply button is pressed. Until appsLoadedState turns true only a
 * spinner is shown. After that come up to four recommended tiles, a search field bound to
 * queryState, and a list of filteredApps whose rows share the same draft state. Filtering is not
 * done here: the caller must derive filteredApps from the query.
 */
package com.jalvabex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * All three MutableState parameters are owned by the caller, so the draft, the loaded flag and the
 * query survive recomposition of this content and can be read outside it.
 */
@Composable
internal fun ColumnScope.AppRulesDialogContent(
    onDismiss: () -> Unit,
    recommendedApps: List<InstalledApp>,
    filteredApps: List<InstalledApp>,
    draftSelectionState: MutableState<Set<String>>,
    appsLoadedState: MutableState<Boolean>,
    queryState: MutableState<String>,
    onSelectionChanged: (Set<String>) -> Unit,
    availablePackages: Set<String>
) {
    // Assigning to this delegate writes draftSelectionState.value. The set is always replaced,
    // never mutated, so Compose sees each change and recomposes both the tiles and the list rows.
    var draftSelection by draftSelectionState
    val appsLoaded by appsLoadedState
    var query by queryState
        Column(
                    modifier = Modifier
                        .padding(18.dp)
                        .widthIn(min = 300.dp, max = 390.dp)
                ) {
                    // The dismiss action passed to the title closes the dialog without calling
                    // onSelectionChanged, so unapplied draft changes are not saved.
                    DialogTitle("ПРАВИЛА ПРИЛОЖЕНИЙ", "Выберите, что работает без VPN", onDismiss)
                    Text(
                        "Отмеченные приложения используют обычное подключение. Все остальные работают через VPN.",
                        color = TextMuted,
                        fontSize = 10.sp,
                        modifier = Modifier.padding(bottom = 12.dp)
                    )

                    // While loading, the search field, the list and the apply button are not
                    // composed, so a selection cannot be applied before the app list exists.
                    if (!appsLoaded) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 32.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Cyan, strokeWidth = 2.dp)
                            Spacer(Modifier.width(10.dp))
                            Text("Ищем установленные приложения…", color = TextMuted, fontSize = 11.sp)
                        }
                    } else {
                        if (recommendedApps.isNotEmpty()) {
                            Text(
                                "РЕКОМЕНДУЕМ БЕЗ VPN",
                                color = Cyan,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.sp,
                                modifier = Modifier.padding(bottom = 5.dp)
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Only the first four recommended apps get tiles. Each tile has
                                // weight(1f), so the row is split evenly: with three apps, each
                                // tile takes a third of the width.
                                recommendedApps.take(4).forEach { app ->
                                    val selected = app.packageName in draftSelection
                                    Column(
                                        modifier = Modifier
                                            .weight(1f)
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(if (selected) CyanDim else Panel)
                                            .border(
                                                1.dp,
                                                if (selected) Cyan.copy(alpha = 0.65f) else Line,
                                                RoundedCornerShape(8.dp)
                                            )
                                            .clickable {
                                                // The tap toggles membership by building a new set.
                                                // For example, with draft {a}, tapping tile b gives
                                                // {a, b}, and tapping tile a after that gives {b}.
                                                draftSelection = if (selected) draftSelection - app.packageName else draftSelection + app.packageName
                                            }
                                            .padding(horizontal = 4.dp, vertical = 7.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // A tile stays usable even when its label is long, because
                                        // the label is cut to one ellipsized line.
                                        InstalledAppIcon(app, Modifier.size(28.dp))
                                        Text(
                                            app.label,
                                            color = TextMain,
                                            fontSize = 8.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            modifier = Modifier.padding(top = 4.dp)
                                        )
                                    }
                                }
                            }
                        }
                        // Typing only updates queryState. The list below changes only once the
                        // caller recomputes filteredApps from the new query and passes it back in.
                        OutlinedTextField(
                            value = query,
                            onValueChange = { query = it },
                            placeholder = { Text("Поиск приложения…", fontSize = 11.sp) },
                            singleLine = true,
                            colors = OutlinedTextFieldDefaults.colors(focusedTextColor = TextMain, unfocusedTextColor = TextMain, focusedBorderColor = Cyan, unfocusedBorderColor = Line, focusedContainerColor = PanelRaised, unfocusedContainerColor = PanelRaised, cursorColor = Cyan),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                        )
                        // The fixed height bounds the scrolling list, so the footer row with the
                        // count and the buttons stays in place below it, whatever the number of
                        // apps.
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(3.dp),
                            modifier = Modifier
                                .height(380.dp)
                        ) {
                            // Each row receives the whole draft state rather than a callback, so a
                            // toggle in a row edits the same set as the recommended tiles.
                            items(filteredApps) { app ->
                                InstalledAppItem(app, draftSelectionState)
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The count is the raw draft size, which can include packages missing
                            // from availablePackages. A draft of 5 with one such package shows 5,
                            // but only 4 are passed on when applied.
                            Text(
                                "Без VPN: ${draftSelection.size}",
                                color = Cyan,
                                fontSize = 10.sp,
                                modifier = Modifier.weight(1f)
                            )
                            // The clear button appears only when something is selected. Clearing
                            // empties just the draft; the saved selection changes only if the user
                            // then applies.
                            if (draftSelection.isNotEmpty()) {
                                TextButton(onClick = { draftSelection = emptySet() }) {
                                    Text("Снять", fontSize = 10.sp)
                                }
                            }
                            // The selection is reported first and the dialog is closed afterwards,
                            // so the caller receives the new set before onDismiss runs.
                            Button(
                                onClick = {
                                    // Only packages that are still available are saved
                                    onSelectionChanged(draftSelection.intersect(availablePackages))
                                    onDismiss()
                                },
                                shape = RoundedCornerShape(7.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Cyan, contentColor = Ink)
                            ) {
                                Text("Применить", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
}
