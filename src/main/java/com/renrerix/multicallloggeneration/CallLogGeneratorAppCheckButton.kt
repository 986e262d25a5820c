/*
 * Renders a text button that starts an update check. A click sets the checking flag, closes the
 * update options and calls checkForUpdate with the current pre-release choice.
 */
package com.renrerix.multicallloggeneration

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CallLogGeneratorAppCheckButton(
    context: Context,
    isCheckingUpdate: MutableState<Boolean>,
    showUpdateOptions: MutableState<Boolean>,
    includePreReleases: MutableState<Boolean>,
    updateResult: MutableState<UpdateResult?>,
    showUpdateDialog: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            isCheckingUpdate.value = true
            showUpdateOptions.value = false
            checkForUpdate(
                context,
                includePreReleases.value,
                { },
                { result ->
                    isCheckingUpdate.value = false
                    // Runs when checkForUpdate reports a result (the callback before it does
                    // nothing). It clears the checking flag, stores the result and opens the
                    // update dialog to show it.
                    updateResult.value = result
                    showUpdateDialog.value = true
                }
            )
        }
    ) {
        Text("检查更新")
    }
}
