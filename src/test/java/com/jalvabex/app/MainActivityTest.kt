/*
 * Launches MainActivity and clicks through its three tabs, waiting on each for a text only that
 * screen shows, then returns to the dashboard.
 */
package com.jalvabex.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = AppRule()

    @Test
    fun dashboardShowsWithTheThreeTabsAndEachOpensItsScreen() {
        rule.launch()
        // The dashboard counts as shown once ПОДКЛЮЧИТЬСЯ appears, and the tabs are clicked only
        // after that.
        rule.waitForText("ПОДКЛЮЧИТЬСЯ")
        rule.compose.onNodeWithText("ПРОСТО VPN").assertExists()
        rule.compose.onNodeWithText("АККАУНТ").performClick()
        rule.waitForText("КЛЮЧ VPN")
        rule.compose.onNodeWithText("НАСТРОЙКИ").performClick()
        rule.waitForText("ПРОВЕРИТЬ ОБНОВЛЕНИЯ")
        rule.compose.onNodeWithText("ГЛАВНАЯ").performClick()
        rule.waitForText("ПОДКЛЮЧИТЬСЯ")
    }
}
