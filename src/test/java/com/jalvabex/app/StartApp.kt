package com.jalvabex.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: launches MainActivity under Robolectric with the stand-ins, lets its
 * start-up run, prints the texts the screen shows and saves target/screenshot.png. Not a test of
 * its own (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val rule = AppRule()

    @Test
    fun start() {
        rule.launch()
        rule.waitForText(" ms", substring = true)
        printTexts()
        val screenshot = File("target/screenshot.png")
        screenshot.outputStream().use { rule.compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${screenshot.absolutePath}")
        println("--- Node catalog (CHANGE) ---")
        rule.compose.onNodeWithText("CHANGE").performClick()
        rule.waitForText("ВЫБОР УЗЛА")
        printTexts()
    }

    private fun printTexts() {
        rule.compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes(atLeastOneRootRequired = false)
            .forEach { node -> println(node.config[SemanticsProperties.Text].joinToString(" ")) }
    }
}
