package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyListScope

/** Forwards the captured arguments and the list scope to [settingsListContent]. */
class MainActivityKtExternalSyntheticLambda49(
    val text: String,
    val firstFlag: Boolean,
    val onFirstChange: Function1<*, *>,
    val secondFlag: Boolean,
    val onSecondChange: Function1<*, *>,
    val thirdFlag: Boolean,
    val onThirdChange: Function1<*, *>,
    val fourthFlag: Boolean,
    val onFourthChange: Function1<*, *>,
    val list: List<*>,
    val set: Set<*>,
    val onFirstAction: () -> Unit,
    val language: AppLanguage,
    val onSecondAction: () -> Unit,
    val fifthFlag: Boolean,
    val onThirdAction: () -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * The four change callbacks are untyped Function1 values and go through without casting. The
     * arguments must stay in the positional order of settingsListContent, which differs from the
     * settings screen's own order.
     */
    override fun invoke(scope: LazyListScope) {
        return settingsListContent(text, firstFlag, onFirstChange, secondFlag, onSecondChange, thirdFlag, onThirdChange, fourthFlag, onFourthChange, list, set, onFirstAction, language, onSecondAction, fifthFlag, onThirdAction, scope)
    }
}
