/*
 * Builds a lazy-list item for the language setting: a row that shows the current language's
 * nativeName and calls onLanguage when tapped. No language is chosen in this code.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.runtime.Composable

internal fun SettingsScreenLanguageItem(
    language: AppLanguage,
    onLanguage: () -> Unit,
) = @Composable { item: LazyItemScope -> SettingRow(
            icon = Icons.Filled.Language,
            title = "ЯЗЫК",
            description = language.nativeName,
            onClick = onLanguage,
        ) }
