package com.renrerix.multicallloggeneration

import android.graphics.Bitmap.CompressFormat.PNG
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.drawToBitmap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.onAllNodes(keyIsDefined(Text), true).fetchSemanticsNodes().forEach { println(it.config[Text].joinToString()) }
        File("target/screen.png").outputStream().use { rule.activity.window.decorView.drawToBitmap().compress(PNG, 100, it) }
    }
}
