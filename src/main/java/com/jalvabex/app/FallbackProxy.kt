/*
 * Describes one proxy endpoint with optional credentials and a default priority of 100.
 */
package com.jalvabex.app

import java.io.Serializable

/**
 * Serializable lets instances pass through Java object serialization.
 */
data class FallbackProxy(
    val name: String,
    val host: String,
    val port: Int,
    val protocol: String,
    val username: String? = null,
    val password: String? = null,
    val priority: Int = 100
) : Serializable
