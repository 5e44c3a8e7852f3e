/*
 * Renders one selectable node row and maps the item back to its position in the full nodes list,
 * so selection uses that original index.
 */
package com.jalvabex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/** Item composable */
@Composable
fun LazyItemScope.NodeSelectionItemContent(
  index: Int,
  items: List<ProxyNode>,
  nodes: List<ProxyNode>,
  favoriteNodeNames: Set<String>,
  onToggleFavorite: (String) -> Unit,
  tempSelectedIndex: MutableIntState
) {
  val node = items[index]
  // indexOf gives the first equal element's index, or -1 when the node is absent from nodes.
  val originalIdx = nodes.indexOf(node)
  NodeSelectableRow(
    node = node,
    selected = originalIdx == tempSelectedIndex.intValue,
    favorite = node.name in favoriteNodeNames,
    onSelect = { tempSelectedIndex.intValue = originalIdx },
    onToggleFavorite = { onToggleFavorite(node.name) }
  )
}
