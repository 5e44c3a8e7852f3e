/*
 * Adapts a per-item content-type function to the index-based form lazy lists take.
 */
package com.jalvabex.app

/** LazyList content type strategy */
class NodeSelectionItemContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
