package com.jalvabex.app

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Forwards the captured arguments and the composer to [settingsScreenRestart]. */
class MainActivityKtExternalSyntheticLambda50(
    val modifier: Modifier,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val set: Set<*>,
    val fourthFlag: Boolean,
    val onFirstChange: Function1<*, *>,
    val onSecondChange: Function1<*, *>,
    val onThirdChange: Function1<*, *>,
    val onFourthChange: Function1<*, *>,
    val onFirstAction: () -> Unit,
    val language: AppLanguage,
    val onSecondAction: () -> Unit,
    val fifthFlag: Boolean,
    val text: String,
    val onThirdAction: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * Sixteen parameters at ten per change bitmask need changed and changed1. The order here puts
     * set before fourthFlag and text near the end, so a reorder would silently pass values into
     * the wrong parameters.
     */
    override fun invoke(composer: Composer, force: Int) {
        return settingsScreenRestart(modifier, firstFlag, secondFlag, thirdFlag, set, fourthFlag, onFirstChange, onSecondChange, onThirdChange, onFourthChange, onFirstAction, language, onSecondAction, fifthFlag, text, onThirdAction, changed, changed1, composer, force)
    }
}
