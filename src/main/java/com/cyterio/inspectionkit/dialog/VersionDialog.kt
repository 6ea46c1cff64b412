/*
 * Builds an update or download prompt from a multi-line message, one TextView per non-empty line,
 * in a non-cancelable window 90% of the screen wide. type picks the variant: FORCE_UPDATE hides
 * the cancel button, while DOWNLOAD changes the title and button text and shows lines unnumbered.
 * Button clicks go to OnBtnClickListener, and the back key can end the whole app instead of
 * closing the dialog.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogVersionBinding
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

import kotlin.system.exitProcess

/**
 *
 * 版本更新弹窗
 */
class VersionDialog(val activity: Activity, val msg: String?, val type: Int, val listener: OnBtnClickListener?) : BaseDialog(activity, R.style.SizeDialog), View.OnClickListener{
    companion object{
        /**
         * 强制更新
         */
        const val FORCE_UPDATE = 1
        /**
         * 可选更新
         */
        const val OPTIONAL_UPDATE = 2
        /**
         * 无需更新
         */
        const val NO_UPDATE = 3
        /**
         * 下载提示
         */
        const val DOWNLOAD = 4
    }

    private lateinit var binding: DialogVersionBinding
    private var w = 0
    /**
     * Time of the last back press in milliseconds; since it starts at 0, the first press only
     * shows the toast.
     */
    private var last = 0L
    override fun getLayoutId(): Int = R.layout.dialog_version

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogVersionBinding.bind(view)
        w = activity.resources.displayMetrics.widthPixels
        val ss = msg?.split("\n".toRegex())?.toTypedArray()

        if (ss != null) {
            for ((index, s) in ss.withIndex()) {
                if (s.isNotEmpty()) {
                    val t = TextView(activity)
                    t.setTextColor(Color.parseColor("#333333"))
                    t.textSize = 12F
                    t.setPadding(0, DensityUtil.dp2px(5F), 0, 0)
                    t.text = if(type != DOWNLOAD) "${if (index > 0) "$index.$s" else "更新内容"}" else s
                    binding.content.addView(t)
                }
            }
        }

        val lp = window!!.attributes
        // For example, a screen 1080 px wide gives a dialog 972 px wide.
        lp.width = w * 9 / 10
        window?.attributes = lp

        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.confirmBtn.setOnClickListener(this)
        binding.cancelBtn.setOnClickListener(this)
        if (type == FORCE_UPDATE) binding.cancelBtn.visibility = View.GONE
        if(type == DOWNLOAD) {
            binding.title.text = "下载提示"
            binding.confirmBtn.text = "立即下载"
        }

        // 两秒内连按两次返回键退出程序
        setOnKeyListener { dialog, keyCode, event ->
            if(event.keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP){
                val timeMillis = System.currentTimeMillis()
                if(timeMillis - last <= 2000){
                    activity.finish()
                    exitProcess(0)
                }else{
                    last = timeMillis
                    CommUtil.showToastInfo("再按一次退出程序")
                }
            }
            // Returning false leaves the event unhandled, but since setCancelable(false) was set,
            // back still does not dismiss the dialog.
            false
        }
    }

    /**
     * listener gets every button click, but only cancelBtn is dismissed here. After confirm, the
     * dialog stays open unless the listener closes it.
     */
    override fun onClick(v: View) {
        if (CommUtil.isFastClick(v)) return
        listener?.onDialogBtnClick(v)
        if (v.id == R.id.cancelBtn) {
            dismiss()
        }
    }

    interface OnBtnClickListener{
        fun onDialogBtnClick(v: View)
    }
}
