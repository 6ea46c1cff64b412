package com.cyterio.inspectionkit.view.date

import android.content.Context
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

/**
 * The app's date picker builder: the picker library's builder whose chained setters keep this
 * type, so build() gives a [ZCTimePickerView] whose chosen date can be read at any time.
 */
class ZCTimePickerBuilder(context: Context, listener: OnTimeSelectListener) : TimePickerBuilder(context, listener) {
    override fun setType(type: BooleanArray?) = apply { super.setType(type) }
    override fun setLabel(year: String?, month: String?, day: String?, hours: String?, mins: String?, seconds: String?) =
        apply { super.setLabel(year, month, day, hours, mins, seconds) }
    override fun setCancelText(cancelText: String?) = apply { super.setCancelText(cancelText) }
    override fun setSubmitText(submitText: String?) = apply { super.setSubmitText(submitText) }
    override fun isCyclic(cyclic: Boolean) = apply { super.isCyclic(cyclic) }
    override fun isCenterLabel(centerLabel: Boolean) = apply { super.isCenterLabel(centerLabel) }
    override fun isDialog(dialog: Boolean) = apply { super.isDialog(dialog) }
    override fun setDecorView(decorView: ViewGroup?) = apply { super.setDecorView(decorView) }
    override fun build() = ZCTimePickerView(this)
}
