package com.jalvabex.app

/**
 * The account's access period as /subscription gives it. The dates stay unparsed ISO-8601 strings.
 */
data class SubscriptionResponse(
    val startsAt: String,
    val endsAt: String,
    val remainingSeconds: Long,
    val hasPaidSubscription: Boolean,
    val accessKind: String,
    val currentEndsAt: String
)
