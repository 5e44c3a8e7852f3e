package com.jalvabex.app

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Forwards the captured arguments and the composer to [connectionScreenRestart]. */
class MainActivityKtExternalSyntheticLambda30(
    val modifier: Modifier,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val firstValue: Long,
    val secondValue: Long,
    val node: ProxyNode?,
    val configuration: VlessConfiguration?,
    val list: List<*>,
    val count: Int,
    val fifthFlag: Boolean,
    val sixthFlag: Boolean,
    val onFirstAction: () -> Unit,
    val thirdValue: Long,
    val fourthValue: Long,
    val fifthValue: Long,
    val fraction: Float,
    val seventhFlag: Boolean,
    val firstText: String,
    val onSecondAction: () -> Unit,
    val onThirdAction: () -> Unit,
    val onFourthAction: () -> Unit,
    val eighthFlag: Boolean,
    val ninthFlag: Boolean,
    val onFifthAction: () -> Unit,
    val secondText: String,
    val set: Set<*>,
    val onItemAction: Function1<*, *>,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
) : (Composer, Int) -> Unit {

    /**
     * Compose calls this to rerun the connection screen. Twenty-nine parameters at ten per change
     * bitmask need three Ints, so changed, changed1 and changed2 pass through unaltered.
     * Reordering any captured value would shift its change bits.
     */
    override fun invoke(composer: Composer, force: Int) {
        return connectionScreenRestart(modifier, firstFlag, secondFlag, thirdFlag, fourthFlag, firstValue, secondValue, node, configuration, list, count, fifthFlag, sixthFlag, onFirstAction, thirdValue, fourthValue, fifthValue, fraction, seventhFlag, firstText, onSecondAction, onThirdAction, onFourthAction, eighthFlag, ninthFlag, onFifthAction, secondText, set, onItemAction, changed, changed1, changed2, composer, force)
    }
}
