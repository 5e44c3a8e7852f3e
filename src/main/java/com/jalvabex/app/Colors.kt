package com.jalvabex.app

import androidx.compose.ui.graphics.Color

// The app's dark palette: Ink is the background, Panel and PanelRaised the cards, Line their
// borders; Cyan marks active and selected things, Orange warnings, Red errors.
val Ink = Color(0xFF0B1118)
val Panel = Color(0xFF121A24)
val PanelRaised = Color(0xFF1A2431)
val Line = Color(0xFF263445)
val Cyan = Color(0xFF22D3EE)
val CyanDim = Color(0xFF0E3A44)
val Orange = Color(0xFFFF9F1C)
val Red = Color(0xFFFF5A5F)
val TextMain = Color(0xFFE6EDF3)
val TextMuted = Color(0xFF8A9BB0)
