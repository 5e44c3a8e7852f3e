/*
 * Runs requestVpnKey and turns its Boolean result into a user-facing connection notice. The helper
 * receives the mutable state holders themselves, not their current values. That lets it update
 * tokens, nodes, selection, trial, subscription and language state directly. This function only
 * writes connectionNotice.
 */
package com.jalvabex.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

suspend fun requestVpnKeyAndReport(
    context: Context,
    preferences: SharedPreferences,
    vpnKeyRequestInProgress: MutableState<Boolean>,
    displayNodes: List<ProxyNode>,
    accessToken: MutableState<String?>,
    nodesLoaded: MutableState<Boolean>,
    remoteNodes: MutableState<List<RemoteNode>>,
    selectedNode: MutableIntState,
    referralCode: MutableState<String?>,
    serverTrialEndsAt: MutableState<Long?>,
    registered: MutableState<Boolean>,
    hasPaidSubscription: MutableState<Boolean>,
    accessKind: MutableState<String>,
    language: MutableState<AppLanguage>,
    connectionNotice: MutableState<String?>,
) {
    // All arguments are forwarded by name, and connectionNotice is the only parameter not passed
    // on.
    val ok = requestVpnKey(
        context = context,
        preferences = preferences,
        vpnKeyRequestInProgress = vpnKeyRequestInProgress,
        displayNodes = displayNodes,
        accessToken = accessToken,
        nodesLoaded = nodesLoaded,
        remoteNodes = remoteNodes,
        selectedNode = selectedNode,
        referralCode = referralCode,
        serverTrialEndsAt = serverTrialEndsAt,
        registered = registered,
        hasPaidSubscription = hasPaidSubscription,
        accessKind = accessKind,
        language = language,
    )
    if (ok) {
        // A success notice replaces any earlier notice, including a previous failure message.
        connectionNotice.value = "Ключ VPN получен. Нажмите «Подключиться»."
    } else if (!vpnKeyRequestInProgress.value) {
        connectionNotice.value = "Не удалось получить ключ VPN. Проверьте интернет и обновите список узлов."
    }
}
