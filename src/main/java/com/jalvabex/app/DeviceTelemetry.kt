/*
 * Holds device, app, locale, timezone and IP address details, all as plain strings.
 */
package com.jalvabex.app

data class DeviceTelemetry(
    val model: String,
    val manufacturer: String,
    val androidVersion: String,
    val abi: String,
    val appVersion: String,
    val language: String,
    val timezone: String,
    val ipAddress: String
)
