package com.jalvabex.app

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.net.Inet4Address
import java.net.NetworkInterface
import java.time.Instant
import java.util.TimeZone
import java.util.UUID

/**
 * Gets the personal VPN key: registers this device on first use (token, trial end and referral
 * code are saved), sends the device telemetry, loads the access period and then the node catalog.
 * True once nodes are loaded; false while another request runs or when a step fails.
 */
suspend fun requestVpnKey(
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
): Boolean {
    if (vpnKeyRequestInProgress.value) return false
    vpnKeyRequestInProgress.value = true
    try {
        val token = accessToken.value ?: NodeLineApi.register(deviceId(preferences)).getOrElse { return false }.let { account ->
            val trialEndsAt = Instant.parse(account.trialEndsAt).toEpochMilli()
            preferences.edit()
                .putString("access_token", account.accessToken)
                .putString("referral_code", account.referralCode)
                .putLong("trial_ends_at", trialEndsAt)
                .apply()
            accessToken.value = account.accessToken
            referralCode.value = account.referralCode
            serverTrialEndsAt.value = trialEndsAt
            registered.value = true
            account.accessToken
        }
        NodeLineApi.sendTelemetry(token, deviceTelemetry(language.value))
        loadSubscription(token, serverTrialEndsAt, hasPaidSubscription, accessKind, preferences)
        return refreshNodes(context, displayNodes, accessToken, nodesLoaded, remoteNodes, selectedNode)
    } finally {
        vpnKeyRequestInProgress.value = false
    }
}

// The device is known to the server by a random id made on first use.
private fun deviceId(preferences: SharedPreferences): String =
    preferences.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }

private fun deviceTelemetry(language: AppLanguage) = DeviceTelemetry(
    model = Build.MODEL,
    manufacturer = Build.MANUFACTURER,
    androidVersion = Build.VERSION.RELEASE,
    abi = Build.SUPPORTED_ABIS.firstOrNull().orEmpty(),
    appVersion = BuildConfig.VERSION_NAME,
    language = language.name.lowercase(),
    timezone = TimeZone.getDefault().id,
    ipAddress = NetworkInterface.getNetworkInterfaces().asSequence()
        .flatMap { it.inetAddresses.asSequence() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        ?.hostAddress.orEmpty(),
)
