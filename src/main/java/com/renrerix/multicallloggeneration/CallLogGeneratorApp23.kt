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

internal class CallLogGeneratorApp23(
    private val context: Context,
    private val updateResultDelegate: MutableState<UpdateResult?>,
    private val isDownloadingDelegate: MutableState<Boolean>,
    private val downloadProgressDelegate: MutableIntState,
    private val showDownloadDialogDelegate: MutableState<Boolean>,
    private val showUpdateDialogDelegate: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        if (updateResultDelegate.value is UpdateResult.UpdateAvailable) {
            val onUpdateClick: () -> Unit = remember(context) {
                {
                    val result = updateResultDelegate.value as UpdateResult.UpdateAvailable
                    val firstAsset = result.release.assets.firstOrNull()
                    if (firstAsset != null) {
                        // 执行更新逻辑
                        val downloadManager = AppDownloadManager(context)
                        isDownloadingDelegate.value = true
                        downloadProgressDelegate.intValue = 0
                        showDownloadDialogDelegate.value = true
                        showUpdateDialogDelegate.value = false
                        downloadManager.downloadApkSimple(
                            apkUrl = firstAsset.downloadUrl,
                            fileName = firstAsset.name,
                            onProgress = { progress: Long ->
                                // 更新进度
                                downloadProgressDelegate.intValue = progress.toInt()
                                Log.d(
                                    "DownloadProgress",
                                    "下载进度: ${progress.toInt()}%"
                                )
                            },
                            onFinish = { file: File? ->
                                isDownloadingDelegate.value = false
                                showDownloadDialogDelegate.value = false
                                if (file != null) {
                                    // 安装APK
                                    downloadManager.installApkFile(file)
                                } else {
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
