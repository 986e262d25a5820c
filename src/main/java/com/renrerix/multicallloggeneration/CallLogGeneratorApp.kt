package com.renrerix.multicallloggeneration

import android.content.ContentValues
import android.content.Context
import android.provider.CallLog.Calls
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.ZoneId
import kotlin.random.Random

internal data class TimeRange(val name: String, val minSeconds: Int, val maxSeconds: Int)

internal val timeRanges = listOf(TimeRange("短通话", 10, 30), TimeRange("中通话", 30, 60), TimeRange("长通话", 60, 300))

@Composable
internal fun CallLogGeneratorApp() {
    val context = LocalContext.current
    val timePickerState = rememberTimePickerState()
    val selectedRange = remember { mutableStateOf(timeRanges[0]) }
    val count = remember { mutableStateOf("") }
    val selectedSim = remember { mutableIntStateOf(1) }
    val showConfirmDialog = remember { mutableStateOf(false) }
    val isCheckingUpdate = remember { mutableStateOf(false) }
    val showUpdateOptions = remember { mutableStateOf(false) }
    val includePreReleases = remember { mutableStateOf(false) }
    val updateResult = remember { mutableStateOf<UpdateResult?>(null) }
    val showUpdateDialog = remember { mutableStateOf(false) }
    val isDownloading = remember { mutableStateOf(false) }
    val downloadProgress = remember { mutableIntStateOf(0) }
    val showDownloadDialog = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CallLogGeneratorAppTimePicker(timePickerState)
        for (range in timeRanges) {
            Choice("${range.name} (${range.minSeconds}-${range.maxSeconds}秒)", selectedRange.value == range) { selectedRange.value = range }
        }
        OutlinedTextField(count.value, { count.value = it.filter(Char::isDigit) }, label = { Text("生成数量") })
        Row {
            for (sim in 1..2) Choice("SIM $sim", selectedSim.intValue == sim) { selectedSim.intValue = sim }
        }
        Button({ showConfirmDialog.value = true }) { Text("生成通话记录") }
        Button({ showUpdateOptions.value = true }, enabled = !isCheckingUpdate.value) {
            CallLogGeneratorAppUpdateStatus(updateResult).invoke()
        }
    }

    if (showConfirmDialog.value) {
        val generatedCount = count.value.toIntOrNull() ?: 0
        AlertDialog(
            onDismissRequest = { showConfirmDialog.value = false },
            text = {
                val displayTime = "%02d:%02d".format(timePickerState.hour, timePickerState.minute)
                CallLogGeneratorAppConfirmContent(displayTime, selectedRange.value, generatedCount, selectedSim.intValue)
            },
            confirmButton = {
                TextButton({
                    showConfirmDialog.value = false
                    generateCallLogs(context, timePickerState.hour, timePickerState.minute, selectedRange.value, generatedCount, selectedSim.intValue)
                }) { Text("确定") }
            },
            dismissButton = { TextButton({ showConfirmDialog.value = false }) { Text("取消") } }
        )
    }
    if (showUpdateOptions.value) {
        AlertDialog(
            onDismissRequest = { showUpdateOptions.value = false },
            text = {
                Row(Modifier.toggleable(includePreReleases.value) { includePreReleases.value = it }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(includePreReleases.value, null)
                    Text("包含预发布版本")
                }
            },
            confirmButton = {
                CallLogGeneratorAppCheckButton(context, isCheckingUpdate, showUpdateOptions, includePreReleases, updateResult, showUpdateDialog)
            },
            dismissButton = { CallLogGeneratorAppOptionsCancelButton(showUpdateOptions) }
        )
    }
    if (showUpdateDialog.value) {
        val result = updateResult.value
        AlertDialog(
            onDismissRequest = { showUpdateDialog.value = false },
            title = { CallLogGeneratorAppUpdateStatus(updateResult).invoke() },
            text = { Text(when (result) { is UpdateResult.UpdateAvailable -> result.release.tagName; is UpdateResult.Error -> result.message; else -> "" }) },
            confirmButton = {
                CallLogGeneratorAppUpdateButton(context, updateResult, isDownloading, downloadProgress, showDownloadDialog, showUpdateDialog).invoke()
            },
            dismissButton = { CallLogGeneratorAppUpdateCancelButton(showUpdateDialog).invoke() }
        )
    }
    if (showDownloadDialog.value) {
        AlertDialog({}, {}, text = { CallLogGeneratorAppDownloadContent(isDownloading, downloadProgress).invoke() })
    }
}

@Composable
private fun Choice(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.selectable(selected, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected, null)
        Text(text)
    }
}

/** Writes [count] outgoing calls from today's [hour]:[minute], each one starting when the one before ended. */
internal fun generateCallLogs(context: Context, hour: Int, minute: Int, range: TimeRange, count: Int, sim: Int) {
    var date = LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    repeat(count) {
        val duration = Random.nextInt(range.minSeconds, range.maxSeconds + 1)
        context.contentResolver.insert(Calls.CONTENT_URI, ContentValues().apply {
            put(Calls.NUMBER, "1%010d".format(Random.nextLong(10_000_000_000)))
            put(Calls.DATE, date)
            put(Calls.DURATION, duration)
            put(Calls.TYPE, Calls.OUTGOING_TYPE)
            put(Calls.PHONE_ACCOUNT_ID, sim.toString())
        })
        date += duration * 1000L
    }
    Toast.makeText(context, "已生成 $count 条通话记录", Toast.LENGTH_SHORT).show()
}
