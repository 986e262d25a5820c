/*
 * Maps the current update-check result to a short label with an emoji, falling back to a plain
 * prompt while the result is still null.
 */
package com.renrerix.multicallloggeneration

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CallLogGeneratorAppUpdateStatus(
    private val updateResult: MutableState<UpdateResult?>,
) {
    @Composable
    fun invoke() {
        val buttonText = when (updateResult.value) {
            is UpdateResult.UpdateAvailable -> "📦 发现新版本"
            is UpdateResult.NoUpdateAvailable -> "✅ 已是最新版本"
            is UpdateResult.Error -> "❌ 检查更新失败"
            null -> "检查更新"
        }

        Text(buttonText)
    }
}
