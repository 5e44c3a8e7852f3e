/*
 * Unregisters the VPN state receiver from the given context when the enclosing disposable effect
 * is disposed.
 */
package com.jalvabex.app

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

class ReceiverDisposable(private val context: Context, private val receiver: VpnStateReceiver) : DisposableEffectResult {
    override fun dispose() { context.unregisterReceiver(receiver) }
}
