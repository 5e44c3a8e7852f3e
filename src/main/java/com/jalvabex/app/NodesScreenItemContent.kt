/*
 * Draws one node detail card, marked selected when its index in nodes equals selectedNode.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Item composable */
@Composable
private fun LazyItemScope.NodesScreenItemContent(
  index: Int,
  items: List<ProxyNode>,
  nodes: List<ProxyNode>,
  selectedNode: Int,
  onSelect: (Int) -> Unit
) {
  val node = items[index]
  // A click reports the node's index in nodes, or -1 when it is absent.
  NodeDetailCard(
    node = node,
    selected = nodes.indexOf(node) == selectedNode,
    onClick = { onSelect(nodes.indexOf(node)) }
  )
}
