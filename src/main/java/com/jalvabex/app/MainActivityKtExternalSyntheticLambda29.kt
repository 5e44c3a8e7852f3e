package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyListScope

/** Forwards the captured arguments and the list scope to [connectionListContent]. */
class MainActivityKtExternalSyntheticLambda29(
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val node: ProxyNode?,
    val firstValue: Long,
    val secondValue: Long,
    val onFirstAction: () -> Unit,
    val firstText: String,
    val fifthFlag: Boolean,
    val sixthFlag: Boolean,
    val seventhFlag: Boolean,
    val onSecondAction: () -> Unit,
    val onThirdAction: () -> Unit,
    val configuration: VlessConfiguration?,
    val set: Set<*>,
    val onItemAction: Function1<*, *>,
    val thirdValue: Long,
    val fourthValue: Long,
    val fifthValue: Long,
    val fraction: Float,
    val secondText: String,
    val onFourthAction: () -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * This builds the items for the lazy list from values fixed when this object was made. The
     * parameters are matched by position, so the order must follow connectionListContent exactly,
     * with the scope last.
     */
    override fun invoke(scope: LazyListScope) {
        return connectionListContent(firstFlag, secondFlag, thirdFlag, fourthFlag, node, firstValue, secondValue, onFirstAction, firstText, fifthFlag, sixthFlag, seventhFlag, onSecondAction, onThirdAction, configuration, set, onItemAction, thirdValue, fourthValue, fifthValue, fraction, secondText, onFourthAction, scope)
    }
}
