package com.jalvabex.app

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Forwards the captured arguments and the composer to [accountScreenRestart]. */
class MainActivityKtExternalSyntheticLambda23(
    val modifier: Modifier,
    val onFirstAction: () -> Unit,
    val firstText: String,
    val secondText: String,
    val onSecondAction: () -> Unit,
    val flag: Boolean,
    val thirdText: String,
    val firstValue: Long,
    val secondValue: Long,
    val fourthText: String,
    val onThirdAction: () -> Unit,
    val onFourthAction: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * Compose calls this to rerun the account screen. Its change bitmasks hold ten parameters per
     * Int, so twelve parameters need changed and changed1, passed through unaltered.
     */
    override fun invoke(composer: Composer, force: Int) {
        return accountScreenRestart(modifier, onFirstAction, firstText, secondText, onSecondAction, flag, thirdText, firstValue, secondValue, fourthText, onThirdAction, onFourthAction, changed, changed1, composer, force)
    }
}
