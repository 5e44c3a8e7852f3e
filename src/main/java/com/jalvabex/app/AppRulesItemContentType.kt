/*
 * Adapts a per-app content-type function to an index-based lookup over the captured app list.
 */
package com.jalvabex.app

private class AppRulesItemContentType(
    private val contentType: (InstalledApp) -> Any?,
    private val items: List<InstalledApp>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
