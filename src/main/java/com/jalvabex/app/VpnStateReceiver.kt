/*
 * Mirrors VPN service broadcasts into Compose state: the connection state, the selected node, the
 * traffic counters and a user notice. The matched node id is also written to preferences. Intents
 * with any other action are ignored.
 */
package com.jalvabex.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class VpnStateReceiver(private val displayNodes: List<ProxyNode>, private val prefs: SharedPreferences, private val vpnState: MutableState<String>, private val selectedNode: MutableIntState, private val selectedNodeId: MutableState<String?>, private val downloadBytes: MutableLongState, private val uploadBytes: MutableLongState, private val connectionNotice: MutableState<String?>, private val showPlans: MutableState<Boolean>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != VlessVpnService.VPN_STATE) return
        // A missing state extra counts as disconnected, which also triggers the counter reset
        // below.
        val state = intent.getStringExtra("state") ?: "disconnected"
        vpnState.value = state
        val connectedNodeId = intent.getStringExtra("node_id")
        val connectedHost = intent.getStringExtra("node_host")
        val connectedPort = intent.getIntExtra("node_port", -1)
        // Match by stable id, or by host and port when no id was sent
        val idx = displayNodes.indexOfFirst { connectedNodeId == stableId(it) || ((connectedNodeId.isNullOrBlank()) && it.host == connectedHost && it.port == connectedPort) }
        // When no node matches (idx is -1), the current selection and the saved preference stay
        // untouched.
        if (idx >= 0) {
            selectedNode.intValue = idx
            selectedNodeId.value = stableId(displayNodes[idx])
            // The id is saved and the host key removed, leaving one selection key in preferences.
            prefs.edit().putString("selected_node_id", selectedNodeId.value).remove("selected_node_host").apply()
        }
        // Both counters are taken from the broadcast under this one check, so upload falls back to
        // 0 when only download was sent.
        if (intent.hasExtra("download_bytes")) {
            downloadBytes.longValue = intent.getLongExtra("download_bytes", 0)
            uploadBytes.longValue = intent.getLongExtra("upload_bytes", 0)
        } else if (state == "disconnected") {
            downloadBytes.longValue = 0
            uploadBytes.longValue = 0
        }
        val connectionMessage = intent.getStringExtra("message")
        // A connected state always clears the notice. Any other state replaces the notice only
        // when a message was sent, and otherwise the old notice stays.
        if (state == "connected") {
            connectionNotice.value = null
        } else if (connectionMessage != null) {
            connectionNotice.value = connectionMessage
            // Only an exact text match on the expired-access message sets showPlans.
            if (connectionMessage == "Срок доступа закончился. Продлите подписку.") showPlans.value = true
        }
    }
}
