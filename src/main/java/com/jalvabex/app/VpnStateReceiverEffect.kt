package com.jalvabex.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Forwards the captured values and the effect scope to [vpnStateReceiverEffect]. */
class VpnStateReceiverEffect(
    val context: Context,
    val displayNodes: List<*>,
    val prefs: SharedPreferences,
    val vpnState: MutableState<*>,
    val selectedNode: MutableIntState,
    val selectedNodeId: MutableState<*>,
    val downloadBytes: MutableLongState,
    val uploadBytes: MutableLongState,
    val connectionNotice: MutableState<*>,
    val showPlans: MutableState<*>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * The arguments must stay in the exact order of vpnStateReceiverEffect's parameters, with the
     * scope last. The DisposableEffectResult it returns is what Compose runs on dispose, when the
     * effect leaves composition or its keys change.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return vpnStateReceiverEffect(context, displayNodes, prefs, vpnState, selectedNode, selectedNodeId, downloadBytes, uploadBytes, connectionNotice, showPlans, scope)
    }
}
