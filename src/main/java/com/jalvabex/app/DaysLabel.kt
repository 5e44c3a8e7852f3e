package com.jalvabex.app

/**
 * The Russian word for a number of days: 1 and 21 take "день", 2-4 and 22-24 "дня", the rest
 * (11-14 included) "дней".
 */
fun daysLabel(days: Long): String {
    val lastTwo = days % 100
    return when {
        lastTwo in 11..14 -> "дней"
        lastTwo % 10 == 1L -> "день"
        lastTwo % 10 in 2..4 -> "дня"
        else -> "дней"
    }
}
