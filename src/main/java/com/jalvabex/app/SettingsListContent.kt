package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyListScope

/** Forwards the captured arguments and the list scope to [settingsListContent]. */
class SettingsListContent(
    val message: String,
    val killSwitch: Boolean,
    val onKillSwitchChange: Function1<*, *>,
    val dnsProtection: Boolean,
    val onDnsProtectionChange: Function1<*, *>,
    val autoConnect: Boolean,
    val onAutoConnectChange: Function1<*, *>,
    val fullTrafficThroughVpn: Boolean,
    val onFullTrafficChange: Function1<*, *>,
    val appRulePreview: List<*>,
    val directPackages: Set<*>,
    val onAppRulesClick: () -> Unit,
    val language: AppLanguage,
    val onLanguageClick: () -> Unit,
    val checkingUpdates: Boolean,
    val onCheckUpdates: () -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * The four change callbacks are untyped Function1 values and go through without casting. The
     * arguments must stay in the positional order of settingsListContent, which differs from the
     * settings screen's own order.
     */
    override fun invoke(scope: LazyListScope) {
        return settingsListContent(message, killSwitch, onKillSwitchChange, dnsProtection, onDnsProtectionChange, autoConnect, onAutoConnectChange, fullTrafficThroughVpn, onFullTrafficChange, appRulePreview, directPackages, onAppRulesClick, language, onLanguageClick, checkingUpdates, onCheckUpdates, scope)
    }
}
