/*
 * Key function that returns null for every app, whatever its fields hold.
 */
package com.jalvabex.app

private object AppRulesNullKey : (InstalledApp) -> Nothing? {
    override fun invoke(item: InstalledApp): Nothing? = null
}
