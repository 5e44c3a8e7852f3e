package com.jalvabex.app

/**
 * One payment of the history. status is "paid" or "pending"; createdAt stays an unparsed string.
 */
data class PaymentHistoryItem(
    val title: String,
    val status: String,
    val createdAt: String
)
