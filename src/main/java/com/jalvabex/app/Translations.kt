package com.jalvabex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** The language that tr reads; MainActivity provides the one the user chose. */
val LocalAppLanguage = staticCompositionLocalOf { AppLanguage.RUSSIAN }

// One text per AppLanguage, in the enum's order.
private val translations = mapOf(
    "plans" to listOf("ТАРИФЫ", "PLANS", "TARIFE"),
    "plans_pitch" to listOf("Безлимитный трафик на всех узлах", "Unlimited traffic on every node", "Unbegrenzter Traffic auf allen Knoten"),
    "pay" to listOf("ОПЛАТИТЬ", "PAY", "BEZAHLEN"),
    "payments" to listOf(
        "Оплата проходит на защищённой странице платёжного сервиса.",
        "Payment takes place on the payment service's secure page.",
        "Die Zahlung erfolgt auf der sicheren Seite des Zahlungsdienstes."
    )
)

/** The text for key in the current language; an unknown key is shown as it is. */
@Composable
fun tr(key: String): String = translations[key]?.get(LocalAppLanguage.current.ordinal) ?: key
