/*
 * Lists the interface languages, each with its native name and flag emoji.
 */
package com.jalvabex.app

enum class AppLanguage(val nativeName: String, val flag: String) {
    RUSSIAN("Русский", "🇷🇺"),
    ENGLISH("English", "🇬🇧"),
    GERMAN("Deutsch", "🇩🇪")
}
