/*
 * Shows a message above a column of tappable action labels, an optional extra button and a cancel
 * button, and reports the tapped label through onClick. initView sizes the window and fills the
 * message. It then adds one bold, centred TextView per entry of actions to the container. Tapping
 * a label, or the struct button, passes that text to onClick and then dismisses. Cancel only
 * dismisses. safeShow shows the dialog and then resizes it.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogSheetTipsBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ScreenUtils

class SheetTipsDialog(
    context: Context, val msg: String, val actions: Array<String>,
    val struct: String? = null,
    val onClick: (String) -> Unit
) : BaseDialog(context) {
    private lateinit var binding: DialogSheetTipsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        setHideNavigation(false)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setHideNavigation(false)
        window?.let {
            ScreenUtils.transparentNavigationBar(it)
            var attributes: WindowManager.LayoutParams = it.attributes
            // Width here is the screen width minus 120 dp. safeShow replaces it with the screen
            // width minus 100 dp once the dialog is shown.
            attributes.width = ScreenUtil.getScreenWidth(it.context) - DensityUtil.dp2px(120F)
            it.attributes = attributes
            it.setBackgroundDrawableResource(R.color.keyboard_transparent)
        }
        binding = DialogSheetTipsBinding.bind(view)
        binding.content.text = msg
        for (action in actions) {
            val textView = TextView(context)
            val y = DensityUtil.dp_5 * 2
            textView.setPadding(y, y, y, y)
            textView.text = action
            textView.gravity = Gravity.CENTER
            textView.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textView.setTextColor(context.resources.getColor(R.color.colorBlue))
            binding.container.addView(textView)
            // onClick runs before dismiss. Duplicate labels in actions create separate views that
            // report the same string.
            textView.delayClick {
                onClick(action)
                dismiss();
            }
        }
        binding.cancelBtn.delayClick {
            dismiss()
        }

        // With struct null, the llStruct row keeps the visibility the layout gives it and gets no
        // listener.
        if (struct != null) {
            binding.structBtn.text = struct
            binding.llStruct.visibility = View.VISIBLE
            binding.structBtn.delayClick {
                onClick(struct)
                dismiss()
            }
        }

        Log.e("tag", "sadadadsadada")
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sheet_tips
    }

    fun safeShow() {
        try {
            show()
            // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content
            // while the width is fixed.
            var height = -2
            window?.let {
                var width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(100F)
                it.setLayout(width, height)
            }
        } catch (e: Exception) {
        }
    }

}
