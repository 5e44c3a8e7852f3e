package com.jalvabex.app

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Forwards the captured arguments and the composer to [connectionScreenRestart]. */
class ConnectionScreenRestart(
    val modifier: Modifier,
    val connected: Boolean,
    val connecting: Boolean,
    val disconnecting: Boolean,
    val reconnecting: Boolean,
    val downloadBytes: Long,
    val uploadBytes: Long,
    val selectedNode: ProxyNode?,
    val runtimeConfig: VlessConfiguration?,
    val nodes: List<*>,
    val selectedIndex: Int,
    val isRefreshing: Boolean,
    val autoConnect: Boolean,
    val onConnect: () -> Unit,
    val trialStartedAtMillis: Long,
    val trialEndsAtMillis: Long,
    val remainingSeconds: Long,
    val trialProgress: Float,
    val hasPaidSubscription: Boolean,
    val accessKind: String,
    val onChoosePlan: () -> Unit,
    val onSelectNode: () -> Unit,
    val onRefreshMyKey: () -> Unit,
    val killSwitch: Boolean,
    val dnsProtection: Boolean,
    val onOpenSettings: () -> Unit,
    val notice: String,
    val favoriteNames: Set<*>,
    val onToggleFavorite: Function1<*, *>,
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
        return connectionScreenRestart(modifier, connected, connecting, disconnecting, reconnecting, downloadBytes, uploadBytes, selectedNode, runtimeConfig, nodes, selectedIndex, isRefreshing, autoConnect, onConnect, trialStartedAtMillis, trialEndsAtMillis, remainingSeconds, trialProgress, hasPaidSubscription, accessKind, onChoosePlan, onSelectNode, onRefreshMyKey, killSwitch, dnsProtection, onOpenSettings, notice, favoriteNames, onToggleFavorite, changed, changed1, changed2, composer, force)
    }
}
