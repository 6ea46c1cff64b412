/*
 * Dialog for entering one abnormal inspection item: it preloads a CustomOption into four text
 * fields and a four-level spinner, then returns the edited option through OnPhotoDialogListener.
 * The layout is set in init and wired in onCreate. Spinner selections write abnormalLevel and
 * severityLevel straight into option, creating one if none was passed. Confirm runs check, which
 * requires all four fields, copies them into the same option and calls onFinish. The media button
 * only calls onTakePhoto, and updateMedia adds a MediaInfo to that option.
 */
package com.prilevio.car.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.prilevio.car.R
import com.prilevio.car.interfaces.OnPhotoDialogListener
import com.prilevio.car.model.CustomOption
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils

/**
 * 现场点检异常项录入弹窗
 */
class SiteIssueDialog(private val mContext: Activity, var option: CustomOption?, private val listener: OnPhotoDialogListener) : Dialog(mContext, R.style.SizeDialog), View.OnClickListener {


    /**
     * Cancel and close dismiss without calling the listener, but level changes the spinner already
     * wrote into option stay in that object.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cancelBtn, R.id.btn_close -> {
                dismiss()
            }
            R.id.confirmBtn -> {
                check()
            }
            R.id.iconMedia -> {
                listener.onTakePhoto(null)
            }
        }
    }


    private val w: Int

    private lateinit var optionState: String

    private lateinit var stateNormal: EditText
    private lateinit var stateNow: EditText
    private lateinit var description: EditText
    private lateinit var deaTv: EditText


    /**
     * The layout is inflated here, before onCreate, so the findViewById calls in onCreate can find
     * their views.
     */
    init {
        setContentView(R.layout.dialog_site_issue)
        val displayMetrics = mContext.resources.displayMetrics
        w = displayMetrics.widthPixels
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lp = window.attributes
        // Integer math sets the window to 90% of the screen width, so 1080 px gives 972.
        lp.width = w * 9 / 10
        window.attributes = lp
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<View>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
        findViewById<View>(R.id.iconMedia).setOnClickListener(this)
        stateNow = findViewById<View>(R.id.stateNow) as EditText
        stateNormal = findViewById<View>(R.id.stateNormal) as EditText
        deaTv = findViewById<View>(R.id.dealTv) as EditText
        description = findViewById<View>(R.id.description) as EditText
        stateNow.setText(option?.inspectionResult)
        stateNormal.setText(option?.referenceState)

        // Picks the spinner index from the stored levels. Index 0 is kept when there is no option,
        // when abnormalLevel is 100, or when the severity is not listed. Otherwise severity 80
        // picks 1, 50 or 40 picks 2, and 20 picks 3. For example, abnormalLevel 50 with
        // severityLevel 40 gives index 2.
        var radioId = 0
        if (option == null || option?.abnormalLevel != 100) {
            radioId = when (option?.severityLevel) {
                80 -> 1
                50, 40 -> 2
                20 -> 3
                else -> 0
            }
        }

        val siteState = findViewById<Spinner>(R.id.siteState)
        val states = arrayOf("急需处理", "建议处理", "轻微异常", "密切关注")
        siteState.dropDownVerticalOffset = DensityUtil.dp2px(0f)
        val spinnerAdapter = ArrayAdapter<Any>(mContext, android.R.layout.simple_spinner_item, states)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item2)
        siteState.adapter = spinnerAdapter
        // On each selection the listener writes that index's level pair into option. If option is
        // null, it first creates one with an empty media list.
        siteState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>, p1: View, p2: Int, p3: Long) {
                if (option == null) {
                    option = CustomOption()
                    option?.media = arrayListOf()
                }
                when (p2) {
                    0 -> {
                        option?.abnormalLevel = 100
                        option?.severityLevel = 100
                    }
                    1 -> {
                        option?.abnormalLevel = 50
                        option?.severityLevel = 80
                    }
                    2 -> {
                        option?.abnormalLevel = 50
                        option?.severityLevel = 40
                    }
                    3 -> {
                        option?.abnormalLevel = 50
                        option?.severityLevel = 20
                    }
                }

                optionState = states[p2]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        description.setText(option?.description)
        // The listener is attached before this selection, so the preselected index's levels are
        // written through it.
        siteState.setSelection(radioId)
        deaTv.setText(option?.maintenanceAdvice)
        // The delay lets the dialog attach before stateNow takes focus and the keyboard is
        // requested.
        deaTv.postDelayed({
            showInput()
        }, 300)
    }


    /**
     * The first blank field, counting whitespace-only as blank, shows its toast and stops the
     * check. Only when all four are filled are they copied into option, which is created here if
     * still null, and passed to onFinish.
     */
    private fun check() {
        if (stateNow.text.toString().isBlank()) {
            ViewUtils.showToastInfo("请输入故障形式")
            return
        }
        if (stateNormal.text.toString().isBlank()) {
            ViewUtils.showToastInfo("请输入参考状态")
            return
        }
        if (deaTv.text.toString().isBlank()) {
            ViewUtils.showToastInfo("请输入处理方案")
            return
        }
        if (description.text.toString().isBlank()) {
            ViewUtils.showToastInfo("请输入故障描述/影响")
            return
        }
        if (option == null) {
            option = CustomOption()
        }
        option?.referenceState = stateNormal.text.toString()
        option?.inspectionResult = stateNow.text.toString()
        option?.description = description.text.toString()
        option?.maintenanceAdvice = deaTv.text.toString()

        listener.onFinish(option!!)
        dismiss()
    }

    /**
     * An option is created if needed. Because the add uses a safe call, nothing is added when
     * urlMedia is null.
     */
    fun updateMedia(media: MediaInfo) {
        if (option == null) {
            option = CustomOption()
        }
        option?.urlMedia?.add(media)
    }


    private fun showInput() {
        stateNow.requestFocus()
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(stateNow, InputMethodManager.SHOW_IMPLICIT)
    }

}
