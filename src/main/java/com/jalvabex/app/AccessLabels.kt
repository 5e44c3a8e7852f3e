package com.jalvabex.app

/**
 * Time left as days, hours and minutes, e.g. "2 дня 3 ч 15 мин". A negative value means the
 * period is not known yet.
 */
fun remainingLabel(seconds: Long): String = when {
    seconds < 0 -> "Синхронизация…"
    seconds == 0L -> "Доступ закончился"
    else -> {
        val days = seconds / 86_400
        val time = "${seconds % 86_400 / 3_600} ч ${seconds % 3_600 / 60} мин"
        if (days > 0) "$days ${daysLabel(days)} $time" else time
    }
}

/** The heading for an access kind; unknown kinds read as the trial. */
fun accessKindLabel(accessKind: String?): String = when (accessKind) {
    "purchase" -> "ПОДПИСКА"
    "admin" -> "СЛУЖЕБНЫЙ ДОСТУП"
    else -> "ПРОБНЫЙ ПЕРИОД"
}
