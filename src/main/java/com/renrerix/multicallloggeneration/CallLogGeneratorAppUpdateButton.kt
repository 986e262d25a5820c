/*
 * Shows an update button only while the shared result holds an available update; clicking it
 * downloads the first asset of that release and then installs the file. Before the download
 * starts, the click raises the downloading and download-dialog flags, hides the update dialog and
 * zeroes progress. The callbacks then write progress and clear both flags when the download ends.
 */
package com.renrerix.multicallloggeneration

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.io.File

internal class CallLogGeneratorAppUpdateButton(
    private val context: Context,
    private val updateResult: MutableState<UpdateResult?>,
    private val isDownloading: MutableState<Boolean>,
    private val downloadProgress: MutableIntState,
    private val showDownloadDialog: MutableState<Boolean>,
    private val showUpdateDialog: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        if (updateResult.value is UpdateResult.UpdateAvailable) {
            // Keyed only on context, so the lambda survives recompositions and reads the current
            // result when clicked rather than the one seen when it was built.
            val onUpdateClick: () -> Unit = remember(context) {
                {
                    // The cast relies on the button existing only under the UpdateAvailable check
                    // above.
                    val result = updateResult.value as UpdateResult.UpdateAvailable
                    val firstAsset = result.release.assets.firstOrNull()
                    // A release with no assets makes the click do nothing, and no flags change.
                    if (firstAsset != null) {
                        // 执行更新逻辑
                        val downloadManager = AppDownloadManager(context)
                        isDownloading.value = true
                        downloadProgress.intValue = 0
                        showDownloadDialog.value = true
                        showUpdateDialog.value = false
                        // Progress arrives as a Long and is narrowed to Int. The dialog treats it
                        // as a percent, so 50 fills half the bar.
                        downloadManager.downloadApkSimple(
                            apkUrl = firstAsset.downloadUrl,
                            fileName = firstAsset.name,
                            onProgress = { progress: Long ->
                                // 更新进度
                                downloadProgress.intValue = progress.toInt()
                                Log.d(
                                    "DownloadProgress",
                                    "下载进度: ${progress.toInt()}%"
                                )
                            },
                            onFinish = { file: File? ->
                                isDownloading.value = false
                                showDownloadDialog.value = false
                                if (file != null) {
                                    // 安装APK
                                    downloadManager.installApkFile(file)
                                } else {
                                    // A null file means the download produced nothing; the flags
                                    // are already cleared, so only this toast reports it.
                                    Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show()
                                }
                            },
                        )
                    }
                }
            }
            TextButton(
                onClick = onUpdateClick,
                content = {
                    Text("立即更新")
                },
            )
        }
    }
}
