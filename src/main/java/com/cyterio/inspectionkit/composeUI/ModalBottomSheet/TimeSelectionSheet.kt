package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.utils.TimeUtil
import java.util.Calendar
import java.util.TimeZone

/**
 * Picks a date, and with includeTime also the hour and minute. The sheet opens on initialDate
 * (today when it is blank) and confirms "yyyy-MM-dd HH:mm:ss" with a time, "yyyy-MM-dd" without.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeSelectionSheet(
    initialDate: String,
    includeTime: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    val initial = Calendar.getInstance().apply {
        if (initialDate.isNotBlank()) timeInMillis = TimeUtil.parseTime(
            if (initialDate.length == 10) "$initialDate 00:00:00" else initialDate
        )
    }
    // The date picker works in UTC midnights, so the local calendar day is carried over as such.
    val utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH))
    }
    val dateState = rememberDatePickerState(initialSelectedDateMillis = utcDay.timeInMillis)
    val timeState = rememberTimePickerState(
        initialHour = initial.get(Calendar.HOUR_OF_DAY),
        initialMinute = initial.get(Calendar.MINUTE),
        is24Hour = true
    )
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = onDismiss) { Text("取消", color = Colors.color999, fontSize = 16.sp) }
                TextButton(onClick = {
                    val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                        timeInMillis = dateState.selectedDateMillis ?: utcDay.timeInMillis
                    }
                    val local = Calendar.getInstance().apply {
                        clear()
                        set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
                        if (includeTime) {
                            set(Calendar.HOUR_OF_DAY, timeState.hour)
                            set(Calendar.MINUTE, timeState.minute)
                        }
                    }
                    onConfirm(
                        if (includeTime) TimeUtil.format_Time(local.timeInMillis)
                        else TimeUtil.formatTime3(local.timeInMillis)
                    )
                }) { Text("确定", color = Colors.colorBlue, fontSize = 16.sp) }
            }
            DatePicker(state = dateState, showModeToggle = false, title = null, headline = null)
            if (includeTime) {
                TimePicker(state = timeState, modifier = Modifier.padding(16.dp))
            }
        }
    }
}
