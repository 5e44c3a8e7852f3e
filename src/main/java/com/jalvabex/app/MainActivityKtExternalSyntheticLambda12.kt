package com.jalvabex.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Forwards the captured values and the effect scope to [preferencesEffect]. */
class MainActivityKtExternalSyntheticLambda12(
    val context: Context,
    val list: List<*>,
    val preferences: SharedPreferences,
    val state: MutableState<*>,
    val intState: MutableIntState,
    val secondState: MutableState<*>,
    val longState: MutableLongState,
    val secondLongState: MutableLongState,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * The arguments must stay in the exact order of preferencesEffect's parameters, with the scope
     * last. The DisposableEffectResult it returns is what Compose runs on dispose, when the effect
     * leaves composition or its keys change.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return preferencesEffect(context, list, preferences, state, intState, secondState, longState, secondLongState, thirdState, fourthState, scope)
    }
}
