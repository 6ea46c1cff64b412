/*
 * Shows a dialog for remarking on an abnormal inspection item. It displays the item's name, the
 * chosen option's label and description, and the label of the item's normal option. The user picks
 * one of three severity labels in a spinner and types a handling text. The spinner writes
 * abnormalLevel and severityLevel directly into the passed-in selectOption, so the caller sees the
 * new levels through that same object. The typed text goes out through OnInputConfirm, and
 * setListener must be called before confirming, because listener is lateinit.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.interfaces.OnInputConfirm
import com.cyterio.inspectionkit.model.Option
import com.cyterio.inspectionkit.model.SiteItem
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class InspectRemarkDialog(
    context: Context,
    private val item: SiteItem,
    private val selectOption: Option
) : Dialog(context, R.style.SizeDialog), View.OnClickListener {
    init {
        setContentView(R.layout.dialog_inspect_remark)
    }

    private val mContext = context
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private lateinit var listener: OnInputConfirm
    private lateinit var stateNow: TextView

    private lateinit var stateNormal: TextView
    private lateinit var deaTv: EditText
    private lateinit var description: TextView
    private var optionState: String? = null

    fun setListener(listener: OnInputConfirm) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.attributes.apply {
            // The dialog is 90% of the screen width in whole pixels; for example, 1080 px gives
            // 1080 * 9 / 10 = 972.
            width = screenWidth * 9 / 10
            window?.attributes = this
        }
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<View>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
        stateNow = findViewById(R.id.stateNow)
        val titleTv = findViewById<TextView>(R.id.title)
        titleTv.text = item.name
        stateNormal = findViewById<TextView>(R.id.stateNormal)
        deaTv = findViewById<EditText>(R.id.dealTv)
        description = findViewById<TextView>(R.id.description)
        stateNow.text = selectOption.label
        // The normal label comes from the option whose abnormalLevel and severityLevel are both
        // 10. If several options match, the last one wins; if none matches, the layout's own text
        // stays.
        item.options.forEach {
            if (it.abnormalLevel == 10 && it.severityLevel == 10) {
                stateNormal.text = it.label
            }
        }
        // Maps the incoming levels to a spinner position: abnormalLevel 100 gives 0, otherwise
        // severityLevel 80 gives 1, and anything else gives 2. For example, 50/40 lands on 2.
        val index: Int
        if (selectOption.abnormalLevel == 100) {
            index = 0
        } else if (selectOption.severityLevel == 80) {
            index = 1
        } else {
            index = 2
        }
        val siteState = findViewById<Spinner>(R.id.siteState)
        val siteStateData = arrayOf("急需处理", "建议处理", "轻微异常")
        siteState.dropDownVerticalOffset = DensityUtil.dp2px(0f)
        val spinnerAdaptor =ArrayAdapter(mContext, android.R.layout.simple_spinner_item, siteStateData)
        spinnerAdaptor.setDropDownViewResource(R.layout.spinner_item2)
        siteState.adapter = spinnerAdaptor
        siteState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View, position: Int, id: Long
            ) {
                optionState = siteStateData[position]

                // Each position writes a fixed level pair into selectOption: 0 gives 100/100, 1
                // gives 50/80 and 2 gives 50/40. So an option that arrived as 100/60 leaves as
                // 100/100.
                when (position) {
                    0 -> {
                        selectOption.abnormalLevel = 100
                        selectOption.severityLevel = 100
                    }

                    2 -> {
                        selectOption.abnormalLevel = 50
                        selectOption.severityLevel = 40
                    }

                    1 -> {
                        selectOption.abnormalLevel = 50
                        selectOption.severityLevel = 80
                    }
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        description.text = selectOption.description
        // The listener is already attached, so the spinner reports this position once it is laid
        // out. That rewrites selectOption's levels by the table above even if the user never
        // touches the spinner, and even if the dialog is then cancelled.
        siteState.setSelection(index)
        deaTv.setText(selectOption.maintenanceAdvice?:"")
        // Puts the cursor after the existing advice, so typing appends to it.
        if (!selectOption.maintenanceAdvice.isNullOrEmpty()){
            deaTv.setSelection(selectOption.maintenanceAdvice?.length?:0)
        }



        // Opening the soft keyboard waits 300 ms, so the request runs after onCreate has returned
        // and the dialog is on screen.
        deaTv.postDelayed(
            { showInput() }, 300
        )
    }

    override fun onClick(v: View) {
        // Repeated taps caught by CommUtil.isFastClick are dropped before any button is handled.
        if (CommUtil.isFastClick(v)) {
            return
        }
        val text = deaTv.text.toString().trim()
        when (v.id) {
            R.id.btn_close, R.id.cancelBtn -> {
                dismiss()
            }

            R.id.confirmBtn -> {
                // Only non-blank trimmed text is confirmed; whitespace-only input shows a toast
                // and keeps the dialog open. The levels are not passed here, since they already
                // live in selectOption.
                if (text.isNotEmpty()) {
                    listener.onConfirm(text)
                    dismiss()
                } else {
                    CommUtil.showToastInfo("请输入处理方案,并确认")
                }
            }
        }
    }

    private fun showInput() {
        deaTv.requestFocus()
        val inputManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(deaTv, 1)
    }
}
