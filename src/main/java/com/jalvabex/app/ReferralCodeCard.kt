package com.jalvabex.app

import androidx.compose.runtime.Composable

/** The account's own code that friends enter to get extra days. */
@Composable
fun ReferralCodeCard(referralCode: String) {
    InfoCard("КОД ДЛЯ ДРУЗЕЙ", referralCode, "Друг вводит его в «Активировать код»", valueColor = Cyan)
}
