/*
 * Draws a cancel button whose only effect is to clear the shared flag that shows the update
 * dialog.
 */
package com.renrerix.multicallloggeneration

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class CallLogGeneratorAppUpdateCancelButton(
    private val showUpdateDialog: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        // Remembered without keys, so the same click lambda is kept across recompositions.
        val onDismiss: () -> Unit = remember {
            {
                showUpdateDialog.value = false
            }
        }
        TextButton(
            onClick = onDismiss,
            content = {
                Text("取消")
            },
        )
    }
}
