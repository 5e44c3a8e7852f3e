package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyListScope

/** Forwards the captured arguments and the list scope to [connectionListContent]. */
class ConnectionListContent(
    val connected: Boolean,
    val connecting: Boolean,
    val disconnecting: Boolean,
    val reconnecting: Boolean,
    val node: ProxyNode?,
    val downloadBytes: Long,
    val uploadBytes: Long,
    val onConnect: () -> Unit,
    val connectionNotice: String,
    val killSwitch: Boolean,
    val dnsProtection: Boolean,
    val autoConnect: Boolean,
    val onOpenSettings: () -> Unit,
    val onOpenCatalog: () -> Unit,
    val configuration: VlessConfiguration?,
    val favoriteNames: Set<*>,
    val onToggleFavorite: Function1<*, *>,
    val startedAt: Long,
    val trialEndsAt: Long,
    val remainingSeconds: Long,
    val progress: Float,
    val accessKind: String,
    val onBuyAccess: () -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * This builds the items for the lazy list from values fixed when this object was made. The
     * parameters are matched by position, so the order must follow connectionListContent exactly,
     * with the scope last.
     */
    override fun invoke(scope: LazyListScope) {
        return connectionListContent(connected, connecting, disconnecting, reconnecting, node, downloadBytes, uploadBytes, onConnect, connectionNotice, killSwitch, dnsProtection, autoConnect, onOpenSettings, onOpenCatalog, configuration, favoriteNames, onToggleFavorite, startedAt, trialEndsAt, remainingSeconds, progress, accessKind, onBuyAccess, scope)
    }
}
