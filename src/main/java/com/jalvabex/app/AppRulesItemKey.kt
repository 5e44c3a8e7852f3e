/*
 * Turns a per-app key function into an index-based key lookup over the captured list.
 */
package com.jalvabex.app

private class AppRulesItemKey(
    private val key: (InstalledApp) -> Any?,
    private val items: List<InstalledApp>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
