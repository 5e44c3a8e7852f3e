/*
 * Renders the body of the legal-documents dialog, switching between a list of available documents
 * and a scrolling view of one document's text. Shared MutableState holders drive it:
 * selectedDocument chooses the view, while loading and documents decide whether the list shows a
 * loading label, an error message or document rows. Tapping a row writes that document into
 * selectedDocument, which recomposes into the reader view. The reader's title action sets it back
 * to null, which returns to the list.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

// Card content of the legal dialog: document list, or the text of the selected document
internal class LegalDialogContent(
    private val selectedDocument: MutableState<LegalDocument?>,
    private val onDismiss: () -> Unit,
    private val loading: MutableState<Boolean>,
    private val documents: MutableState<LegalDocumentsResponse?>
) {
    @Composable
    operator fun invoke(card: ColumnScope) {
        // Reading selectedDocument.value here subscribes this composable to it, so writes from the
        // row and title callbacks recompose it into the other view.
        val document: LegalDocument? = selectedDocument.value
        if (document == null) {
            Column(Modifier.padding(20.dp)) {
                DialogTitle(
                    "ДОКУМЕНТЫ",
                    "Правовые документы Простой VPN",
                    onDismiss
                )
                // Loading is checked before documents, so whatever response is held stays hidden
                // while loading is true.
                if (loading.value) {
                    Text(
                        "ЗАГРУЖАЕМ ДОКУМЕНТЫ...",
                        Modifier.padding(horizontal = 0.dp, vertical = 18.dp),
                        color = TextMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                } else {
                    // A null response with loading false is shown as a failed fetch. A non-null
                    // response whose terms and privacy are both null shows neither rows nor a
                    // message.
                    if (documents.value == null) {
                        Text(
                            "Не удалось загрузить документы. Проверьте подключение и повторите попытку.",
                            Modifier.padding(horizontal = 0.dp, vertical = 12.dp),
                            color = Orange,
                            fontSize = 11.sp
                        )
                    } else {
                        val terms: LegalDocument? = documents.value?.terms
                        if (terms != null) {
                            SettingRow(
                                Icons.Filled.Description,
                                "ЛИЦЕНЗИОННОЕ СОГЛАШЕНИЕ",
                                "Условия использования",
                                {
                                    selectedDocument.value = terms
                                }
                            )
                        }
                        val privacy: LegalDocument? = documents.value?.privacy
                        if (privacy != null) {
                            // The spacer is only added before the privacy row, so a lone privacy
                            // row has no gap above it.
                            Spacer(Modifier.height(7.dp))
                            SettingRow(
                                Icons.Filled.Lock,
                                "ПОЛИТИКА КОНФИДЕНЦИАЛЬНОСТИ",
                                "Обработка данных аккаунта и соединения",
                                {
                                    selectedDocument.value = privacy
                                }
                            )
                        }
                    }
                }
            }
        } else {
            Column(Modifier.padding(20.dp)) {
                DialogTitle(
                    document.title.uppercase(Locale.getDefault()),
                    "Актуальная версия с сервера",
                    {
                        // In the reader view the title action goes back to the list instead of
                        // calling onDismiss.
                        selectedDocument.value = null
                    }
                )
                // The fixed height bounds the lazy list inside the dialog column.
                LazyColumn(Modifier.height(390.dp)) {
                    // The text is split on line breaks and each line becomes one lazy item. For
                    // example, "A\n\nB" gives three items, the middle one empty.
                    val lines: List<String> = document.content.lines()
                    items(lines.size) { index ->
                        LegalItemContent(lines, index)
                    }
                }
            }
        }
    }
}
