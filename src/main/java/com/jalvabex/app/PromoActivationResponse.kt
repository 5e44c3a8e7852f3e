package com.jalvabex.app

/**
 * Days a promo or referral code added, and the new end of access as an unparsed string.
 */
data class PromoActivationResponse(
    val days: Long,
    val endsAt: String
)
