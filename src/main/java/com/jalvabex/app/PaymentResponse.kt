package com.jalvabex.app

/**
 * A created payment; redirectUrl is the payment page that opens outside the app.
 */
data class PaymentResponse(
    val paymentId: String,
    val redirectUrl: String
)
