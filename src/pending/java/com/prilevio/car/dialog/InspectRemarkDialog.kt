/*
 * Shows a dialog for one inspection item where the user checks the selected option's state, picks
 * one of three severity labels from a spinner and edits the maintenance advice. The constructor
 * inflates the layout and records the screen width. onCreate binds the views, preselects the
 * spinner from the option's levels and opens the keyboard on the advice field after a delay.
 * Spinner selections write fixed levels straight into the passed Option, so the caller's instance
 * changes in place. setListener must be called before confirm is tapped.
 */
package com.prilevio.car.dialog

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

import com.prilevio.car.R
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.model.InspectItem
import com.prilevio.car.model.Option
import com.prilevio.car.utils.DensityUtil

class InspectRemarkDialog(context: Context, private val item: InspectItem, option: Option) : Dialog(context, R.style.SizeDialog), View.OnClickListener {
    private val mContext: Context
    private val selectOption: Option
    private val w: Int
    private lateinit var stateNow: TextView
    private lateinit var stateNormal: TextView
    private lateinit var deaTv: EditText
    private lateinit var description: TextView
    private lateinit var listener: OnInputConfirm
    private lateinit var optionState: String


    /**
     * The layout is inflated in the constructor, so the views exist before onCreate looks them up
     * with findViewById.
     */
    init {
        setContentView(R.layout.dialog_inspect_remark)
        mContext = context
        selectOption = option
        w = context.resources.displayMetrics.widthPixels
    }

    fun setListener(listener: OnInputConfirm) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attr = window.attributes
        // Integer math gives 90% of the screen width; for example, 1080 px becomes 972 px.
        attr.width = w * 9 / 10
        window.attributes = attr
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<View>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
        stateNow = findViewById(R.id.stateNow)
        findViewById<TextView>(R.id.title).text = item.name
        stateNormal = findViewById(R.id.stateNormal)
        deaTv = findViewById(R.id.dealTv)
        description = findViewById(R.id.description)
        stateNow.text = selectOption.label
        // The normal-state label comes from the option with both levels at 10. If several options
        // match, the last one wins; if none does, the layout's own text stays.
        item.options.forEach {
            if (it.abnormalLevel == 10 && it.severityLevel == 10) {
                stateNormal.text = it.label
            }
        }
        // Maps the option to a spinner index. An abnormalLevel of 100 gives 0; otherwise a
        // severityLevel of 80 gives 1, and anything else gives 2. For example, abnormal 50 with
        // severity 40 gives index 2.
        var mSelectIndex = 0
        if (selectOption.abnormalLevel != 100) {
            if (selectOption.severityLevel == 80) {
                mSelectIndex = 1
            } else {
                mSelectIndex = 2
            }
        }
        val spinner = findViewById<Spinner>(R.id.siteState)
        var data = arrayOf("急需处理", "建议处理", "轻微异常")
        spinner.dropDownVerticalOffset = DensityUtil.dp2px(0f)
        val adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, data)
        adapter.setDropDownViewResource(R.layout.spinner_item2)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Writes the fixed level pair for the chosen index into selectOption. Even the initial
            // selection overwrites the incoming levels; for example, index 0 always sets both to
            // 100.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                optionState = data[position]
                when (position) {
                    0 -> {
                        selectOption.severityLevel = 100
                        selectOption.abnormalLevel = 100
                    }
                    1 -> {
                        selectOption.severityLevel = 80
                        selectOption.abnormalLevel = 50
                    }
                    2 -> {
                        selectOption.severityLevel = 40
                        selectOption.abnormalLevel = 50
                    }
                }
            }
        }
        description.text = selectOption.description
        spinner.setSelection(mSelectIndex)
        deaTv.setText(selectOption.maintenanceAdvice)
        // The 300 ms delay lets the dialog window appear before focus and the soft keyboard are
        // requested.
        deaTv.postDelayed(object : Runnable {
            override fun run() {
                showInput()
            }

        }, 300)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelBtn, R.id.btn_close -> {
                dismiss()
            }
            R.id.confirmBtn -> {
                optionState
                deaTv.text.toString()
                // Only the advice text is passed to the listener; the chosen levels reach the
                // caller through the changed Option.
                listener.onConfirm(deaTv.text.toString())
                dismiss()
            }
        }
    }

    private fun showInput() {
        deaTv.requestFocus()
        val inputManager = mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(deaTv, 1)
    }
}
