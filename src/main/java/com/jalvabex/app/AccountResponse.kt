/*
 * Carries an account's ID, access token, trial end time and referral code.
 */
package com.jalvabex.app

data class AccountResponse(
    val accountId: String,
    val accessToken: String,
    val trialEndsAt: String,
    val referralCode: String
)
