/*
 * Shows a cancel text button whose only action is setting showUpdateOptions to false, which closes
 * the update options.
 */
package com.renrerix.multicallloggeneration

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CallLogGeneratorAppOptionsCancelButton(
    showUpdateOptions: MutableState<Boolean>
) {
    TextButton(
        onClick = { showUpdateOptions.value = false }
    ) {
        Text("取消")
    }
}
