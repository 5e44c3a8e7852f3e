package com.jalvabex.app

import kotlinx.coroutines.CoroutineScope

// Measures the latency of the current node on the given port
internal class CurrentLatencyProbe(
    private val currentNode: ProxyNode,
    private val currentPort: Int
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        // The scope is unused; latency is measured for the node's host on the port passed in.
        return ProxyRepository.measureLatency(currentNode.host, currentPort)
    }
}
