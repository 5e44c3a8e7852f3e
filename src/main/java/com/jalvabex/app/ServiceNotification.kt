/*
 * Carries one announcement's id, title, text and creation time.
 */
package com.jalvabex.app

data class ServiceNotification(
    val id: Int,
    val title: String,
    val message: String,
    val createdAt: String,
)
