package com.jalvabex.app

/** A node's latency as shown in lists: "—" when no probe reached it, marked when only a fallback did. */
fun latencyLabel(node: ProxyNode): String = when {
    node.latency <= 0 -> "—"
    node.latencyViaFallback -> "${node.latency} ms · резерв"
    else -> "${node.latency} ms"
}
