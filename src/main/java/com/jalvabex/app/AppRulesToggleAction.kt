/*
 * Click handler that flips one app's membership in the draft selection; checked is captured at
 * construction, not read from the current set.
 */
package com.jalvabex.app

import androidx.compose.runtime.MutableState

private class AppRulesToggleAction(
    private val checked: Boolean,
    private val app: InstalledApp,
    private val draftSelection: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        draftSelection.value = if (checked) draftSelection.value.minus(app.packageName) else draftSelection.value.plus(app.packageName)
    }
}
