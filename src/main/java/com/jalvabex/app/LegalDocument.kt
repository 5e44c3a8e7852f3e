/*
 * Holds one legal text with its title and last-updated value, all strings.
 */
package com.jalvabex.app

data class LegalDocument(
    val title: String,
    val content: String,
    val updatedAt: String
)
