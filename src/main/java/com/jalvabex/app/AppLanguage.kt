package com.jalvabex.app

/**
 * Private, so this enum is visible only inside this file.
 */
private enum class AppLanguage(val nativeName: String, val flag: String) {
    RUSSIAN("Русский", "🇷🇺"),
    ENGLISH("English", "🇬🇧"),
    GERMAN("Deutsch", "🇩🇪")
}
