package com.jalvabex.app

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Forwards the captured arguments and the composer to [settingsScreenRestart]. */
class SettingsScreenRestart(
    val modifier: Modifier,
    val killSwitch: Boolean,
    val dnsProtection: Boolean,
    val autoConnect: Boolean,
    val directPackages: Set<*>,
    val fullTrafficThroughVpn: Boolean,
    val onKillSwitchChange: Function1<*, *>,
    val onDnsProtectionChange: Function1<*, *>,
    val onAutoConnectChange: Function1<*, *>,
    val onFullTrafficChange: Function1<*, *>,
    val onAppRulesClick: () -> Unit,
    val currentLanguage: AppLanguage,
    val onLanguageClick: () -> Unit,
    val isCheckingUpdates: Boolean,
    val updateMessage: String,
    val onCheckUpdates: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * Sixteen parameters at ten per change bitmask need changed and changed1. The order here puts
     * directPackages before fullTrafficThroughVpn and updateMessage near the end, so a reorder would
     * silently pass values into the wrong parameters.
     */
    override fun invoke(composer: Composer, force: Int) {
        return settingsScreenRestart(modifier, killSwitch, dnsProtection, autoConnect, directPackages, fullTrafficThroughVpn, onKillSwitchChange, onDnsProtectionChange, onAutoConnectChange, onFullTrafficChange, onAppRulesClick, currentLanguage, onLanguageClick, isCheckingUpdates, updateMessage, onCheckUpdates, changed, changed1, composer, force)
    }
}
