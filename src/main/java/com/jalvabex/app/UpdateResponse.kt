package com.jalvabex.app

/**
 * The newest build the server offers. downloadUrl is always absolute.
 */
data class UpdateResponse(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val notes: String
)
