/*
 * Pairs a Telegram link with a list of API base URLs.
 */
package com.jalvabex.app

data class AppConfigResponse(
    val telegramUrl: String,
    val apiBaseUrls: List<String>
)
