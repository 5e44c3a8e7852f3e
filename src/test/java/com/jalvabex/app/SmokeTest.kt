package com.jalvabex.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun starts() {
        compose.onNodeWithText("ПРОСТО VPN").assertExists()
        compose.onNodeWithText("АККАУНТ").performClick()
        compose.onNodeWithText("КОД ДЛЯ ДРУЗЕЙ").assertDoesNotExist()
        compose.onNodeWithText("НАСТРОЙКИ").performClick()
        compose.onNodeWithText("KILL SWITCH").assertExists()
    }
}
