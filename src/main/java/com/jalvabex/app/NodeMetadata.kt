package com.jalvabex.app

/**
 * Display values that replace the catalog's own for a known host.
 */
data class NodeMetadata(
    val name: String,
    val location: String,
    val countryCode: String
)
