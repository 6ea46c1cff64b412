/*
 * Shows an APK download in a non-cancelable dialog whose progress, tip text and buttons are driven
 * from outside. Callers send progress through updateProcess, then switch the dialog with
 * showStatus, showReady or showError. showError sets the failed flag and the other two clear it.
 * onClick reads that flag to decide whether confirm calls onRetry or the listener's onConfirm.
 * Both the cancel button and the back key post CANCEL_CODE on the default RxBus before dismissing.
 * The binding is created in onCreate, so the update methods only work once the dialog has been
 * created.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogDownloadBinding
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.CommUtil

class DownloadApkDialog(
    context: Activity,
    private val listener: OnAlertConfirm?
) : Dialog(context, R.style.SizeDialog), View.OnClickListener {
    init {
        setContentView(R.layout.dialog_download)
    }

    /**
     * True only between showError and the next showReady or showStatus; it switches the confirm
     * button from the listener to onRetry.
     */
    private var failed = false
    private val mActivity = context
    private val w = context.resources.displayMetrics.widthPixels
    private var last: Long = 0
    private lateinit var binding: DialogDownloadBinding
    var onRetry: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val lp: WindowManager.LayoutParams = window!!.attributes
        // The dialog takes nine tenths of the screen width read at construction, using integer
        // math, so 1080 px gives 972 px.
        lp.width = w * 9 / 10
        window!!.attributes = lp
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.cancelBtn.setOnClickListener(this)
        binding.confirmBtn.setOnClickListener(this)
        setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                // Dismisses on key release only; like the cancel button, this path posts
                // CANCEL_CODE first.
                RxBus.getDefault().post(CANCEL_CODE)
                dismiss()
            }
            false
        }
    }

    fun updateProcess(currentProcess: Float) {
        // Turns a 0 to 1 fraction into a truncated whole percent, so 0.456 gives 45.
        val per = (currentProcess * 100).toInt()
        binding.progressBar.progress = per
        binding.tips.text = "已下载 $per%"
    }

    fun showStatus(message: String) {
        failed = false
        // Hides both buttons and the divider while a status is shown; showReady and showError make
        // them visible again.
        binding.llBtn.visibility = View.GONE
        binding.line.visibility = View.GONE
        binding.tips.text = message
    }

    fun showReady() {
        failed = false
        binding.progressBar.progress = 100
        binding.tips.text = "下载完成"
        binding.confirmBtn.text = "安装"
        binding.llBtn.visibility = View.VISIBLE
        binding.line.visibility = View.VISIBLE
    }

    fun showError(message: String) {
        failed = true
        binding.tips.text = message
        binding.confirmBtn.text = "重试"
        binding.llBtn.visibility = View.VISIBLE
        binding.line.visibility = View.VISIBLE
    }
    companion object{
        /**
         * Posted on the RxBus so subscribers can tell that this dialog was cancelled.
         */
        const val CANCEL_CODE = 94386
    }

    override fun onClick(v: View) {
        // Taps that CommUtil.isFastClick reports are dropped before either button acts.
        if (CommUtil.isFastClick(v)){
            return
        }
        when (v.id) {
            R.id.cancelBtn -> {
                RxBus.getDefault().post(CANCEL_CODE)
                dismiss()
            }
            R.id.confirmBtn -> {
                // After showError the confirm button retries; otherwise it goes to the listener,
                // and showReady labels it for install.
                if (failed) {
                    onRetry?.invoke()
                }else{
                    listener?.onConfirm()
                }
            }
        }
    }
}
