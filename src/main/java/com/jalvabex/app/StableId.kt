package com.jalvabex.app

/**
 * Identifies a node across catalog reloads: the server's node id, or host:port when it sends none.
 */
fun stableId(node: ProxyNode): String = node.nodeId ?: "${node.host}:${node.port}"
