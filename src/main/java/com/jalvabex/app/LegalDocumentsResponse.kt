/*
 * Pairs terms and privacy documents, either of which may be null.
 */
package com.jalvabex.app

data class LegalDocumentsResponse(
    val terms: LegalDocument?,
    val privacy: LegalDocument?
)
