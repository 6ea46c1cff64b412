package com.cyterio.inspectionkit.view.date

import com.bigkoo.pickerview.view.TimePickerView
import java.util.Date

/** The picker built by [ZCTimePickerBuilder]: the date its wheels show, read without submitting. */
class ZCTimePickerView(builder: ZCTimePickerBuilder) : TimePickerView(builder) {
    fun getSelectDate(): Date = calendar.time
}
