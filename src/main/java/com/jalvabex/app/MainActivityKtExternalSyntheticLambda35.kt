package com.jalvabex.app

import androidx.compose.runtime.Composer

/** Forwards the captured arguments and the composer to [connectionPanelRestart]. */
class MainActivityKtExternalSyntheticLambda35(
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val node: ProxyNode?,
    val firstValue: Long,
    val secondValue: Long,
    val onFirstAction: () -> Unit,
    val text: String,
    val fifthFlag: Boolean,
    val sixthFlag: Boolean,
    val seventhFlag: Boolean,
    val onSecondAction: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * Compose calls this to rerun the panel. Thirteen parameters at ten per change bitmask need
     * two Ints. The arguments are positional, so their order must match connectionPanelRestart.
     */
    override fun invoke(composer: Composer, force: Int) {
        return connectionPanelRestart(firstFlag, secondFlag, thirdFlag, fourthFlag, node, firstValue, secondValue, onFirstAction, text, fifthFlag, sixthFlag, seventhFlag, onSecondAction, changed, changed1, composer, force)
    }
}
