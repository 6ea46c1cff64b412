/*
 * Edits one fault option of a site item in a non-cancelable bottom dialog and returns the item
 * through onAdd. A working copy, option, starts from item.selectOption's value or from a blank
 * UISiteOption. It is replaced with a new copy whenever the severity spinner changes. On confirm,
 * check() validates the text fields and levels and copies the texts into option. It then puts
 * option into item.options in place of the selected entry and makes it the selection. Picking a
 * preset in the description radio group fills the remark field.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogSiteIssueBinding
import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.model.ui.UISiteOption
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SeverityBgUtil

class SiteIssueDialog(
    val mContext: Activity,
    var item: UISiteItem,
    val siteName: String?,
    val onAdd: (UISiteItem) -> Unit = {},
    val onTakePhoto: () -> Unit
) :
    BaseDialog(mContext, R.style.SizeDialog), View.OnClickListener {
    private lateinit var binding: DialogSiteIssueBinding
    // Holds the spinner text of the last selected position, including position 0.
    var optionState: String? = null
    // Each change produces a new instance through copy, so the object item refers to is not
    // altered.
    var option = item.selectOption.value ?: UISiteOption()
    private val displayWidth = context.resources.displayMetrics.widthPixels

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogSiteIssueBinding.bind(view)
        setBottomDialog()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.cancelBtn.setOnClickListener(this)
        binding.confirmBtn.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        // Not through onClick: its isFastClick(v) would start the click guard that the camera's
        // own opening checks, and the camera would not open.
        binding.iconMedia.setOnClickListener { onTakePhoto() }
        binding.title.text = siteName
        binding.stateNow.setText(option.label)
        val spinner_state = findViewById<Spinner>(R.id.siteState)
        val ss = arrayOf("请选择故障等级", "急需处理", "建议处理", "轻微异常")
        spinner_state.dropDownVerticalOffset = DensityUtil.dp2px(0f)
        //设置ArrayAdapter的数据适配器
        val stateAdapter = ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, ss)
        stateAdapter.setDropDownViewResource(R.layout.spinner_item2)
        spinner_state.adapter = stateAdapter
        spinner_state.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                if (position == 0) {
                    spinner_state.background = SeverityBgUtil.getDrawable(-1)
                }
                // Example: position 2 gives severityLevel 80 and abnormalLevel 50. Position 0
                // gives 0 for both, which check() rejects because both levels must be at least 10.
                var syd = when (position) {
                    1 -> {
                        100
                    }

                    2 -> {
                        80
                    }

                    3 -> {
                        40
                    }

                    else -> {
                        0
                    }
                }
                var ndd = when (position) {
                    1 -> {
                        100
                    }

                    2 -> {
                        50
                    }

                    3 -> {
                        50
                    }

                    else -> {
                        0
                    }
                }
                option =
                    option.copy(abnormalLevel = ndd, severityLevel = syd)
                optionState = ss[position];
                (view as TextView).setTextColor(
                    SeverityBgUtil.getStrokeColor(option.severityLevel)
                )
                spinner_state.background = SeverityBgUtil.getDrawable(option.severityLevel)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        // Spinner position matching the current severity level
        var p = when (option.severityLevel) {
            100 -> {
                1
            }

            80 -> {
                2
            }

            40 -> {
                3
            }

            else -> {
                0
            }
        }
        // A stored level other than 100, 80 or 40 maps back to position 0. The selection runs
        // onItemSelected, which resets both levels from the position table, so a stored severity
        // of 80 ends up with abnormalLevel 50.
        spinner_state.setSelection(p)

        binding.dealTv.setText(option.maintenanceAdvice)
        val dds = mContext.resources.getStringArray(R.array.description);
        // Radio ids botton1 to botton5 map to indexes 0 to 4 of the description array, and that
        // entry replaces the remark text. Any other id uses index 0.
        binding.description.setOnCheckedChangeListener { group, checkedId ->
            val p = when (checkedId) {
                R.id.botton1 -> 0
                R.id.botton2 -> 1
                R.id.botton3 -> 2
                R.id.botton4 -> 3
                R.id.botton5 -> 4
                else -> 0
            }
            binding.remark.setText(dds[p]);
        }
        //无note时
        if (option.description.isNullOrEmpty()) {
            return;
        }
        // A stored description that is not in the array gives -1, which selects botton5.
        val position_ = dds.indexOf(option.description.toString())
        val id = when (position_) {
            0 -> R.id.botton1
            1 -> R.id.botton2
            2 -> R.id.botton3
            3 -> R.id.botton4
            4 -> R.id.botton5
            else -> R.id.botton5
        }
        // check() fires the listener above, which writes a preset into remark. The next line must
        // come after it to restore the stored text, which differs when no preset matched.
        binding.description.check(id)
        binding.remark.setText(option.description)
    }

    override fun onClick(v: View) {
        if (CommUtil.isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.btn_close, R.id.cancelBtn -> {
                dismiss()
            }
            R.id.confirmBtn -> {
                check()
            }
        }
    }

    private fun check() {
        // Checks run in this order. The first failure shows a toast and returns before option or
        // item is touched. stateNormal is only tested for being blank.
        if (binding.stateNow.text.toString().length < 3) {
            CommUtil.showToastInfo("故障形式必须大于3个字符")
            return
        }
        if (binding.stateNormal.text.toString().isBlank()) {
            CommUtil.showToastInfo("参考状态必须大于3个字符")
            return
        }
        if (binding.dealTv.text.toString().length < 3) {
            CommUtil.showToastInfo("处理方案必须大于3个字符")
            return
        }
        var remakeText = binding.remark.text.toString().trim()
        if (remakeText.isBlank()) {
            CommUtil.showToastInfo("请选择故障描述")
            return
        }
        // Rejects the unselected spinner position, whose levels are both 0.
        if (option.abnormalLevel < 10 || option.severityLevel < 10) {
            CommUtil.showToastInfo("请选择故障等级")
            return
        }
        var stateNow = binding.stateNow.text.toString()
        var handling = binding.dealTv.text.toString()
        option = option.copy(
            description = remakeText,
            label = stateNow,
            maintenanceAdvice = handling
        )
        // An empty list gets the option appended. Otherwise the entry equal to the current
        // selection is replaced. If none matches, the list stays as it is, yet selectOption still
        // changes below.
        if (item.options.isEmpty()) {
            item.options.add(option)
        } else {
            val indexOf = item.options.indexOf(item.selectOption.value)
            if (indexOf >= 0) {
                item.options[indexOf] = option
            }
        }
        item.selectOption.value = option
        // onAdd receives the same item instance that was just changed, before the dialog closes.
        onAdd(item)
        dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_site_issue
    }
}
