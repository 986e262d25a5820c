/*
 * Renders a Material 3 time picker whose chosen hour and minute are held in the caller's state
 * object.
 */
package com.renrerix.multicallloggeneration

import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

/**
 * Time picker
 *
 * @param timePickerState time picker state
 */
@Composable
internal fun CallLogGeneratorAppTimePicker(timePickerState : TimePickerState) {
	// No change callback exists here; the picker writes each change into timePickerState.
	TimePicker(
		state = timePickerState
	)
}
