package com.jalvabex.app

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Shows a server timestamp as a local date, e.g. 2026-12-24T10:00:00Z gives 24.12.2026. A value
 * that does not parse is shown as it is.
 */
fun formatPromoEndDate(value: String): String = runCatching {
    DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault()).format(Instant.parse(value))
}.getOrDefault(value)
