/*
 * Renders the body of the download dialog from two shared state holders. While the downloading
 * flag is set, it shows a linear bar, a percentage line and a notice to keep the app open;
 * otherwise it shows a spinner with a preparing message. The update button's click handler and its
 * download callbacks write both values, and every read here makes the UI follow their changes.
 */
package com.renrerix.multicallloggeneration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CallLogGeneratorAppDownloadContent(
    private val isDownloading: MutableState<Boolean>,
    private val downloadProgress: MutableIntState,
) {
    @Composable
    fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The flag picks the determinate view or the indeterminate one. The update click sets
            // it true just before a download starts, and the finish callback clears it.
            if (isDownloading.value) {
                // 下载进度条
                val progress = remember { { downloadProgress.intValue / 100f } }
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                        .height(8.dp),
                    color = MaterialTheme.colorScheme.primary
                )

                // Reads the same int as the bar, so this label recomposes on each progress write
                // and shows the raw percent.
                Text(
                    text = "下载进度: ${downloadProgress.intValue}%",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )

                Text(
                    text = "请勿关闭应用，正在下载更新文件...",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 8.dp)
                )
            } else {
                // 普通加载状态
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .size(32.dp)
                )

                Text(
                    text = "正在准备下载...",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
    }
}
