/*
 * Shows a bottom date picker whose wheel lists seven day entries starting from the current date,
 * and binds the activity-scoped OrderViewModel. The cancel button dismisses the dialog.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogDatePickerBinding
import com.cyterio.inspectionkit.interfaces.OnDialogCallback
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.view.date.DateObject
import com.cyterio.inspectionkit.view.date.StringWheelAdapter
import com.cyterio.inspectionkit.view_model.OrderViewModel
import java.util.Calendar

class DatePickerDialog(val mContext: Context) : BaseDialog(mContext, R.style.SizeDialog), OnDialogCallback {
    private lateinit var binding: DialogDatePickerBinding
    private lateinit var vm: OrderViewModel
    private var clickPos: Int = -1

    override fun getLayoutId(): Int = R.layout.dialog_date_picker

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogDatePickerBinding.bind(view)
        // mContext must be an AppCompatActivity, or this cast throws.
        vm = ViewModelProvider(mContext as AppCompatActivity).get(OrderViewModel::class.java)

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val dateList = mutableListOf<DateObject>()
        // Each entry adds its offset to both the day and the day of week as plain numbers; for
        // offset 2 on day 15 with DAY_OF_WEEK 3, the entry gets 17 and 5.
        repeat(7) {
            dateList.add(DateObject(year, month, day + it, dayOfWeek + it))
        }
        binding.dpDay.setAdapter(StringWheelAdapter(dateList, 7))
        binding.tvOk.delayClick {

        }
        binding.tvCancel.delayClick {
            dismiss()
        }

    }

    override fun callback(obj: Any) {

    }

}
