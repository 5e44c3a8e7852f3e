/*
 * Renders the main screen as one of three tabs chosen by an integer index, with a bottom
 * navigation bar below, and sends user actions back into shared Compose state and
 * SharedPreferences. Plain constructor values such as connected, remainingSeconds and displayNodes
 * are fixed for one instance, while the state holders are read live and written by callbacks, so
 * their readers recompose. A connect tap passes through a debounce, an expiry check, a key check
 * and a core check, then launches connectIfCurrent tagged with a request id. Settings toggles
 * write the state and the matching preference key together, and changing full-traffic routing
 * while connected rebuilds the active config and reconnects.
 */
package com.jalvabex.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Bundles the values and state holders the screen needs, so Content takes no arguments; a changed
 * Boolean, Long or List parameter is only seen through a new instance, whereas MutableState reads
 * inside Content stay current.
 */
internal class NodeLineAppContent(
    private val connected: Boolean,
    private val connecting: Boolean,
    private val disconnecting: Boolean,
    private val selectedDisplayNode: ProxyNode?,
    private val displayNodes: List<ProxyNode>,
    private val activity: MainActivity?,
    private val remainingSeconds: Long,
    private val scope: CoroutineScope,
    private val context: Context,
    private val prefs: SharedPreferences,
    private val trialStartedAt: Long,
    private val trialEndsAt: Long,
    private val trialProgress: Float,
    private val activeTab: MutableIntState,
    private val vpnState: MutableState<String>,
    private val downloadBytes: MutableLongState,
    private val uploadBytes: MutableLongState,
    private val activeVpnConfig: MutableState<VlessConfiguration?>,
    private val selectedNode: MutableIntState,
    private val refreshing: MutableState<Boolean>,
    private val connectionNotice: MutableState<String?>,
    private val serviceAnnouncement: MutableState<String?>,
    private val autoConnect: MutableState<Boolean>,
    private val hasPaidSubscription: MutableState<Boolean>,
    private val accessKind: MutableState<String>,
    private val killSwitch: MutableState<Boolean>,
    private val dnsProtection: MutableState<Boolean>,
    private val favoriteNodeNames: MutableState<Set<String>>,
    private val lastConnectActionAt: MutableLongState,
    private val connectionRequestId: MutableLongState,
    private val manualDisconnect: MutableState<Boolean>,
    private val autoConnectAttempted: MutableState<Boolean>,
    private val connectionJob: MutableState<Job?>,
    private val showPlans: MutableState<Boolean>,
    private val nodesLoaded: MutableState<Boolean>,
    private val vpnKeyRequestInProgress: MutableState<Boolean>,
    private val accessToken: MutableState<String?>,
    private val remoteNodes: MutableState<List<RemoteNode>>,
    private val referralCode: MutableState<String?>,
    private val serverTrialEndsAt: MutableState<Long?>,
    private val registered: MutableState<Boolean>,
    private val language: MutableState<AppLanguage>,
    private val directPackages: MutableState<Set<String>>,
    private val fullTrafficThroughVpn: MutableState<Boolean>,
    private val showNodeSelectionDialog: MutableState<Boolean>,
    private val showPromo: MutableState<Boolean>,
    private val telegramUrl: MutableState<String?>,
    private val showHistory: MutableState<Boolean>,
    private val showLegal: MutableState<Boolean>,
    private val checkingUpdates: MutableState<Boolean>,
    private val updateMessage: MutableState<String?>,
    private val showLanguage: MutableState<Boolean>,
    private val showAppRules: MutableState<Boolean>,
    private val updateInfo: MutableState<UpdateResponse?>
) {
    // Lays out the tab picked by activeTab above the navigation bar and wires every callback to
    // the state holders and preferences.
    @Composable
    fun Content() {
        // safeDrawingPadding keeps content clear of system bars and cutouts, and each tab takes
        // weight(1f) so it fills the height left above BottomNavigation.
        Column(modifier = Modifier.fillMaxSize().safeDrawingPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Index 0 is the dashboard, 1 the account screen and 2 settings; any other value shows
            // only the navigation bar.
            when (activeTab.intValue) {
                // reconnecting is derived from the vpnState string, and notice shows
                // connectionNotice first, falling back to serviceAnnouncement only when it is
                // null.
                0 -> Dashboard(
                    connected = connected,
                    connecting = connecting,
                    disconnecting = disconnecting,
                    reconnecting = vpnState.value == "reconnecting",
                    downloadBytes = downloadBytes.longValue,
                    uploadBytes = uploadBytes.longValue,
                    selectedNode = selectedDisplayNode,
                    runtimeConfig = activeVpnConfig.value,
                    nodes = displayNodes,
                    selectedIndex = selectedNode.intValue,
                    isRefreshing = refreshing.value,
                    autoConnect = autoConnect.value,
                    onConnect = {
                        // Ignore repeated taps within 1.5 s
                        val now = System.currentTimeMillis()
                        if (now - lastConnectActionAt.longValue < 1500L) return@Dashboard
                        lastConnectActionAt.longValue = now
                        if (connected) {
                            // Both flags record that this stop came from the user, for code that
                            // reads this shared state.
                            manualDisconnect.value = true
                            autoConnectAttempted.value = true
                            // Bumping the id makes it differ from the requestId captured by any
                            // earlier connect, so an older connectIfCurrent can tell it is no longer
                            // current.
                            connectionRequestId.longValue++
                            connectionJob.value?.cancel()
                            // The state changes before the activity call so the UI shows the
                            // transition at once; disconnectVpn runs only when an activity is
                            // present.
                            vpnState.value = "disconnecting"
                            activity?.disconnectVpn()
                        } else {
                            // This runs after the debounce timestamp is updated, so a dropped tap
                            // still restarts the 1.5 s window: a tap at 0 ms during connecting
                            // returns here, and one at 1000 ms is dropped by the debounce.
                            if (connecting || disconnecting) return@Dashboard
                            // Only exactly zero blocks: 0 shows the expiry notice and the plans
                            // sheet, while 1 second left still lets the connect go ahead.
                            if (remainingSeconds == 0L) {
                                connectionNotice.value = "Срок доступа закончился. Продлите подписку."
                                showPlans.value = true
                                return@Dashboard
                            }
                            // Without loaded nodes this tap only fetches the key and never
                            // connects; the user must tap again once it finishes.
                            if (!nodesLoaded.value) {
                                connectionNotice.value = "Получаем персональный ключ VPN..."
                                // The state holders are passed so the coroutine can write the
                                // token, nodes, selection, trial end and subscription fields into
                                // the same state this screen reads.
                                scope.launch { requestVpnKeyAndReport(context, prefs, vpnKeyRequestInProgress, displayNodes, accessToken, nodesLoaded, remoteNodes, selectedNode, referralCode, serverTrialEndsAt, registered, hasPaidSubscription, accessKind, language, connectionNotice) }
                                return@Dashboard
                            }
                            // The core check comes before any state change, so a missing core
                            // leaves vpnState, the flags and the running job untouched.
                            if (!VlessCore.isInstalled(context.filesDir)) { connectionNotice.value = "VLESS core ещё не установлен"; return@Dashboard }
                            // Clears the manual flag and any old notice and shows connecting
                            // before the coroutine starts.
                            manualDisconnect.value = false
                            autoConnectAttempted.value = true
                            connectionNotice.value = null
                            vpnState.value = "connecting"
                            // The previous job is cancelled before the id is bumped, so
                            // connectionJob holds at most the newest connect.
                            connectionJob.value?.cancel()
                            // The new id is captured as requestId: id 4 becomes 5 and the job gets
                            // 5, so a later tap or disconnect raising it to 6 marks this job as
                            // stale.
                            connectionRequestId.longValue++
                            val requestId = connectionRequestId.longValue
                            // The job is stored so the next connect or disconnect can cancel it.
                            connectionJob.value = scope.launch {
                                // The node and list passed are this instance's snapshot values at
                                // the moment of the tap.
                                connectIfCurrent(selectedDisplayNode, displayNodes, requestId, activity, dnsProtection, killSwitch, directPackages, fullTrafficThroughVpn, vpnState, connectionNotice, connectionRequestId, activeVpnConfig)
                            }
                        }
                    },
                    trialStartedAtMillis = trialStartedAt,
                    trialEndsAtMillis = trialEndsAt,
                    remainingSeconds = remainingSeconds,
                    trialProgress = trialProgress,
                    hasPaidSubscription = hasPaidSubscription.value,
                    accessKind = accessKind.value,
                    onChoosePlan = { showPlans.value = true },
                    onSelectNode = {
                        showNodeSelectionDialog.value = true
                    },
                    onRefreshMyKey = {
                        if (!refreshing.value) {
                            // Raising the flag before launching makes a second tap during the
                            // refresh see true and do nothing; the coroutine receives the same
                            // holder.
                            refreshing.value = true
                            scope.launch { refreshNodesAndStopLoading(context, displayNodes, accessToken, nodesLoaded, remoteNodes, selectedNode, refreshing) }
                        }
                    },
                    killSwitch = killSwitch.value,
                    dnsProtection = dnsProtection.value,
                    onOpenSettings = { activeTab.intValue = 2 },
                    notice = connectionNotice.value ?: serviceAnnouncement.value,
                    favoriteNames = favoriteNodeNames.value,
                    onToggleFavorite = { name ->
                        val next = if (name in favoriteNodeNames.value) favoriteNodeNames.value - name else favoriteNodeNames.value + name
                        favoriteNodeNames.value = next
                        prefs.edit().putStringSet("favorite_nodes", next).apply()
                    },
                    modifier = Modifier.weight(1f)
                )
                // The account tab only flips show flags to open sheets, and labels the key with
                // the current access token value.
                1 -> AccountScreen(
                    modifier = Modifier.weight(1f),
                    onChoosePlan = { showPlans.value = true },
                    myKeyLabel = accessToken.value,
                    referralCode = referralCode.value,
                    onActivatePromo = { showPromo.value = true },
                    hasPaidSubscription = hasPaidSubscription.value,
                    accessKind = accessKind.value,
                    remainingSeconds = remainingSeconds,
                    trialEndsAtMillis = trialEndsAt,
                    telegramUrl = telegramUrl.value,
                    onOrderHistory = { showHistory.value = true },
                    onLegalDocuments = { showLegal.value = true }
                )
                // Each toggle sets its state and then persists it with apply(), which writes
                // asynchronously; the auto-connect toggle also resets autoConnectAttempted so
                // auto-connect can be tried again.
                2 -> SettingsScreen(
                    modifier = Modifier.weight(1f),
                    killSwitch = killSwitch.value,
                    dnsProtection = dnsProtection.value,
                    autoConnect = autoConnect.value,
                    directPackages = directPackages.value,
                    fullTrafficThroughVpn = fullTrafficThroughVpn.value,
                    onKillSwitchChange = {
                        killSwitch.value = it
                        prefs.edit().putBoolean("kill_switch", it).apply()
                    },
                    onDnsProtectionChange = {
                        dnsProtection.value = it
                        prefs.edit().putBoolean("dns_protection", it).apply()
                    },
                    onAutoConnectChange = {
                        autoConnect.value = it
                        autoConnectAttempted.value = false
                        prefs.edit().putBoolean("auto_connect", it).apply()
                    },
                    onFullTrafficChange = { enabled ->
                        fullTrafficThroughVpn.value = enabled
                        prefs.edit()
                            .putBoolean("full_traffic_vpn", enabled)
                            .putStringSet("direct_packages", directPackages.value)
                            .apply()
                        if (connected) {
                            // Only when connected and a config is active is it copied with the new
                            // flag and the current direct package list; with no active config the
                            // change lands only in preferences.
                            activeVpnConfig.value?.copy(
                                fullTrafficThroughVpn = enabled,
                                directPackageNames = directPackages.value.toList()
                            )?.let { config ->
                                vpnState.value = "connecting"
                                // The updated config is stored before connectVpn so
                                // activeVpnConfig matches what the activity was given.
                                activeVpnConfig.value = config
                                // With no activity the state still reads connecting, but nothing
                                // is sent.
                                activity?.connectVpn(config)
                            }
                        }
                    },
                    currentLanguage = language.value,
                    onLanguageClick = { showLanguage.value = true },
                    onAppRulesClick = { showAppRules.value = true },
                    isCheckingUpdates = checkingUpdates.value,
                    updateMessage = updateMessage.value,
                    onCheckUpdates = {
                        if (!checkingUpdates.value) {
                            // The flag guards against overlapping checks, since taps while it is
                            // true are ignored.
                            checkingUpdates.value = true
                            // Clearing the old message keeps a stale result from showing during
                            // the new check.
                            updateMessage.value = null
                            // fetchUpdateInfo gets the info, message and progress holders so it
                            // can publish its result and end the check.
                            scope.launch { fetchUpdateInfo(updateInfo, updateMessage, checkingUpdates) }
                        }
                    }
                )
            }
            // The bar sits outside the when so it shows on every tab, and writing activeTab
            // selects the branch above on the next recomposition.
            BottomNavigation(selectedTab = activeTab.intValue, onSelect = { activeTab.intValue = it })
        }
    }
}
