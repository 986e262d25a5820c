/*
 * Lays out the body of a confirmation prompt for generating call logs from the values passed in,
 * without keeping any state of its own. It shows a question with the record count, followed by
 * bullet lines for start time, call-duration range and SIM.
 */
package com.renrerix.multicallloggeneration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun CallLogGeneratorAppConfirmContent(
    displayTime: String,
    selectedRange: TimeRange,
    generatedCount: Int,
    selectedSim: Int
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Asks whether to generate that many call records; the bullets below use a muted color and
        // a smaller style.
        Text(
            text = "您确定要生成 $generatedCount 条通话记录吗？",
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        
        Text(
            text = "• 起始时间: $displayTime",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        
        // Shows the range name followed by its bounds in seconds; for example, minSeconds 30 and
        // maxSeconds 120 read as the name then (30-120秒).
        Text(
            text = "• 通话时长: ${selectedRange.name} (${selectedRange.minSeconds}-${selectedRange.maxSeconds}秒)",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        
        // selectedSim is printed as given, so 1 reads SIM 1.
        Text(
            text = "• SIM 卡: SIM $selectedSim",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
