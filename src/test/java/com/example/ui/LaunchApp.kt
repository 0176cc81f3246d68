/*
 * Runs the app under Compose's test rule and reads its state from the semantics tree, not from
 * pixels, to tell when the launch load has finished.
 */
package com.example.ui

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command. Robolectric is Android's host here, and this class does the host's
 * part: it starts MainActivity, waits until the launch load has finished, prints the texts on the
 * screen and saves target/screenshot.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val updated = hasText("Last updated:", substring = true)
        // On MainScreen only the LinearProgressIndicator carries ProgressBarRangeInfo, so finding
        // none means isUpdating is no longer true.
        val updating = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        // Both conditions must hold: the Last updated line appears once a config exists, and the
        // bar disappears once loading ends. If they do not hold within 30 seconds, waitUntil
        // throws.
        rule.waitUntil(30_000) {
            rule.onAllNodes(updated).fetchSemanticsNodes().isNotEmpty() &&
                rule.onAllNodes(updating).fetchSemanticsNodes().isEmpty()
        }
        rule.waitForIdle()
        // The unmerged tree keeps texts inside buttons and list items as separate nodes. Each
        // node's Text is a list, hence the flatMap.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.forEach { println(it) }
        FileOutputStream("target/screenshot.png").use {
            // NATIVE graphics mode makes the capture hold rendered pixels. The target folder must
            // already exist, or FileOutputStream throws.
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
