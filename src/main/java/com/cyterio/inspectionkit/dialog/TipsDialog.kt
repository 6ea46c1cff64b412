/*
 * Shows a message dialog with an optional confirm button and a cancel button. The window width is
 * the screen width minus 100dp. Callers choose either an OnAlertConfirm listener or confirm and
 * cancel lambdas, and they can give a custom cancel label. A tap on either button dismisses the
 * dialog first and then runs the matching callback. The setters after initView reach into the
 * lateinit binding, so they only work once the view is built.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogTipsBinding
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ScreenUtils

class TipsDialog @JvmOverloads constructor(
    context: Context,
    val msg: String,
    val confirmStr: String? = null,
    var listener: OnAlertConfirm? = null
) :
    BaseDialog(context), View.OnClickListener {
    /**
     * When this is set, initView gives the cancel button this text in red. That runs after the
     * confirm check, so it replaces the fixed label used when there is no confirm text.
     */
    private var cancel: String?=null
    private lateinit var binding: DialogTipsBinding

    /**
     * Both callbacks default to no-ops, so the listener-based constructors still work with only
     * the listener.
     */
    private var onConfirmClick: () -> Unit = {}
    private var onCancelClick: () -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_tips
    }

    constructor(
        context: Context, msg: String, confirmStr: String?,
        cancel: String?,
        listener: OnAlertConfirm?
    ) : this(context, msg, confirmStr, listener) {
        this.cancel = cancel
    }

    /**
     * The listener is passed as null here, so confirm runs only onConfirmClick.
     */
    constructor(
        context: Context, msg: String, confirmStr: String?,
        cancel: String?,
        onConfirmClick: () -> Unit,
        onCancelClick: () -> Unit = {}
    ) : this(context, msg, confirmStr, null) {
        this.cancel = cancel
        this.onConfirmClick = onConfirmClick
        this.onCancelClick = onCancelClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setHideNavigation(false) is called before super.onCreate and again in initView.
        setHideNavigation(false)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setHideNavigation(false)
        window?.apply {
            ScreenUtils.transparentNavigationBar(this)
            val layoutParams = this.attributes
            // Example: on a 1080px-wide screen where 100dp is 300px, the dialog is 780px wide.
            val screenWidth  = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(100f)
            layoutParams.width = screenWidth
            this.attributes = layoutParams
            this.setBackgroundDrawableResource(R.color.keyboard_transparent)
        }

        binding = DialogTipsBinding.bind(view)
        binding.cancelBtn.setOnClickListener(this)
        binding.confirmBtn.setOnClickListener(this)
        // A null or empty confirmStr hides the confirm button and its divider, and the cancel
        // button takes a fixed color and label.
        if (confirmStr.isNullOrEmpty()) {
            binding.confirmBtn.visibility = View.GONE
            binding.line.visibility = View.GONE
            binding.cancelBtn.setTextColor(Color.parseColor("#0077ff"))
            binding.cancelBtn.text = "知道了"
        } else {
            binding.confirmBtn.text = confirmStr
        }
        binding.content.text = msg

        cancel?.let {
            binding.cancelBtn.setTextColor(Color.RED)
            binding.cancelBtn.text = it
        }
    }

    /**
     * All four setters use the lateinit binding. Calling them before initView throws
     * UninitializedPropertyAccessException.
     */
    fun setText(msg: String?) {
        binding.content.text = msg
    }

    fun setStyledText(msg: CharSequence) {
        binding.content.text = msg
    }

    fun setConfirmBtn(msg: String?) {
        binding.confirmBtn.text = msg
    }

    fun setConfirmColor(colorId: Int) {
        binding.confirmBtn.setTextColor(context.getColor(colorId))
    }

    fun safeShow() {
        try {
            // Any exception from show or setLayout is caught and ignored, so the dialog just does
            // not appear or keeps its earlier size.
            show()
            val screenWidth  = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(100f)
            // The width is set again after show, with a height that wraps the content.
            window?.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View) {
        if (CommUtil.isFastClick(v)) {
            return
        }
        // The dialog is dismissed before the callbacks run, for either button.
        dismiss()
        when (v.id) {
            R.id.confirmBtn -> {
                // The lambda runs before the listener. With the listener-only constructors, the
                // lambda is the default no-op.
                onConfirmClick()
                listener?.onConfirm()
            }

            R.id.cancelBtn -> {
                onCancelClick()
            }

        }
    }

}
