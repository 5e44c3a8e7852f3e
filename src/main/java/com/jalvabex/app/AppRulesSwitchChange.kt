/*
 * Switch callback that adds the app's package name to the draft selection when checked and removes
 * it when unchecked.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableState

private class AppRulesSwitchChange(
    private val app: InstalledApp,
    private val draftSelection: MutableState<Set<String>>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // Set semantics make adding a name already present, or removing one that is absent, leave
        // the set unchanged.
        draftSelection.value =
            if (isChecked) draftSelection.value.plus(app.packageName) else draftSelection.value.minus(app.packageName)
    }
}
