/*
 * Builds a lazy-list item showing the app-rules row, with a preview of installed apps and the
 * number of selected direct packages; tapping it calls onAppRules.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun SettingsScreenAppRulesItem(
    appRulePreview: List<InstalledApp>,
    selectedDirectPackages: Set<String>,
    onAppRules: () -> Unit,
) = @Composable { item: LazyItemScope -> AppRulesSettingRow(
            rules = appRulePreview,
            selectedCount = selectedDirectPackages.size,
            onClick = onAppRules,
        ) }
