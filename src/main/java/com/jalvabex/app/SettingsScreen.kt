/*
 * Builds the settings tab as a header over a lazy list whose items come from a SettingsListContent
 * object carrying every flag and callback. It loads installed apps on the IO dispatcher to preview
 * the ones in directPackages. A null updateMessage is passed on as an empty string.
 */
package com.jalvabex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The third tab: protection switches, full traffic, app rules (with the installed apps that run
 * without VPN), language and the update check (see settingsListContent).
 */
@Composable
fun SettingsScreen(
    modifier: Modifier,
    killSwitch: Boolean,
    dnsProtection: Boolean,
    autoConnect: Boolean,
    directPackages: Set<String>,
    fullTrafficThroughVpn: Boolean,
    onKillSwitchChange: (Boolean) -> Unit,
    onDnsProtectionChange: (Boolean) -> Unit,
    onAutoConnectChange: (Boolean) -> Unit,
    onFullTrafficChange: (Boolean) -> Unit,
    onAppRulesClick: () -> Unit,
    currentLanguage: AppLanguage,
    onLanguageClick: () -> Unit,
    isCheckingUpdates: Boolean,
    updateMessage: String?,
    onCheckUpdates: () -> Unit,
) {
    val context = LocalContext.current
    // produceState restarts whenever directPackages changes and reloads the apps. Until the first
    // load finishes, the preview is an empty list.
    val appRulePreview by produceState(emptyList<InstalledApp>(), directPackages) {
        // Only the loading runs on Dispatchers.IO; the filter runs after returning. It keeps
        // loaded apps whose packageName is in directPackages, so a package the loader does not
        // return is left out.
        value = withContext(Dispatchers.IO) { loadUserVisibleApps(context) }.filter { it.packageName in directPackages }
    }
    Column(modifier) {
        ScreenHeader("НАСТРОЙКИ")
        // The arguments are positional and must follow SettingsListContent's constructor order,
        // which differs from this function's parameter order.
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = SettingsListContent(
                updateMessage.orEmpty(), killSwitch, onKillSwitchChange, dnsProtection, onDnsProtectionChange, autoConnect,
                onAutoConnectChange, fullTrafficThroughVpn, onFullTrafficChange, appRulePreview, directPackages, onAppRulesClick,
                currentLanguage, onLanguageClick, isCheckingUpdates, onCheckUpdates
            )
        )
    }
}
