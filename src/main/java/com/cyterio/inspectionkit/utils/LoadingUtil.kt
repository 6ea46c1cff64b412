/*
 * Keeps one app-wide loading dialog and counts show and dismiss calls so that overlapping requests
 * share it. Each show records the caller's toString() as currentFlag and the previous value as
 * lastFlag; a change of caller closes the old dialog and restarts the count. dismiss only counts
 * down for the matching caller. The dialog closes 500 ms after the count reaches zero, on the main
 * looper, unless another show arrives first.
 */
package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.cyterio.inspectionkit.dialog.LoadingDialog
import java.util.concurrent.atomic.AtomicInteger

object LoadingUtil {

    private var loadingDialog: LoadingDialog? = null
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mOnDismissListener = listener
    }

    /**
     * Only updates an existing dialog; when loadingDialog is null the call does nothing.
     */
    fun setProcess(process: Int) {
        loadingDialog?.setText("上传中\n${process}%")
    }


    /**
     * Set while a delayed close is pending; a show on a visible dialog clears it, which turns the
     * pending close into a no-op.
     */
    private var isReadyToDismiss = false


    private val reqCount by lazy {
        AtomicInteger()
    }

    private var lastFlag = ""
    private var currentFlag = ""
    private val waitTime = 500L

    fun show(context: Context, msg: String = "加载中...", withWhiteBack: Boolean = false) {
        lastFlag = currentFlag
        currentFlag = context.toString()
        //切换上下文重置
        if (currentFlag != lastFlag && loadingDialog != null) {
            val flag = currentFlag
            // The listener is saved and restored because forceDismiss clears it along with the
            // flags; the old dialog's listener is removed first so closing it fires no callback.
            val listener = mOnDismissListener
            lastFlag = ""
            reqCount.set(0)
            loadingDialog?.setOnDismissListener(null)
            forceDismiss()
            currentFlag = flag
            mOnDismissListener = listener
        }
        if (loadingDialog == null) {
            // context must be an Activity whenever a new dialog is built, otherwise this cast
            // throws ClassCastException.
            loadingDialog = LoadingDialog(context as Activity)
        }
        if (!loadingDialog?.isShowing!!) {
            when (withWhiteBack) {
                true -> loadingDialog?.showWithWhiteBack()
                false -> loadingDialog?.show()
            }
            // The forwarder reads mOnDismissListener when the dialog closes, so a listener set
            // after show still receives the callback.
            loadingDialog?.setOnDismissListener {
                mOnDismissListener?.onDismiss(it)
            }
        } else {
            //reset isReadyToDismiss
            isReadyToDismiss = false
        }
        startReq()
    }

    fun forceDismiss() {
        if (loadingDialog == null) {
            return
        }
        try {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.safeDismiss()
            }
            loadingDialog = null
            isReadyToDismiss = false
            currentFlag = ""
            lastFlag = ""
            mOnDismissListener = null
            reqCount.set(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Example: two shows from activity A give count 1, then 2, because the second show sees
     * lastFlag equal to A. dismiss(A) drops the count to 1 and returns; the next dismiss(A)
     * reaches 0 and schedules the close.
     */
    fun dismiss(flag: Any) {
        if (currentFlag == flag.toString() || currentFlag.isEmpty()) {
            endReq()
        }

    }

    private fun startReq() {
        if (currentFlag.isEmpty()) {
            reqCount.set(1)
        } else if (currentFlag == lastFlag) {
            reqCount.incrementAndGet()
        } else {
            reqCount.set(1)
        }
    }

    /**
     * After a single show, lastFlag still differs from currentFlag, so the count is set to 0
     * instead of decremented and the close is scheduled at once.
     */
    private fun endReq() {
        if (currentFlag.isEmpty()) {
            reqCount.set(0)
        } else if (currentFlag == lastFlag) {
            reqCount.decrementAndGet()
        } else {
            reqCount.set(0)
        }
        if (reqCount.get() <= 0) {
            reqCount.set(0)
        } else {
            return
        }
        loadNull()
    }

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun loadNull() {
        if (loadingDialog == null) {
            return
        }
        if (isReadyToDismiss) {
            return
        }
        isReadyToDismiss = true
        try {
            // The checks run again after the wait because a show in between may have cleared
            // isReadyToDismiss or raised the count.
            handler.postDelayed({
                if (isReadyToDismiss) {
                    if (loadingDialog != null) {
                        if (reqCount.get() == 0) {
                            if (loadingDialog?.isShowing == true) {
                                loadingDialog?.safeDismiss()
                            }
                            loadingDialog = null
                            mOnDismissListener = null
                            currentFlag = ""
                            lastFlag = ""
                            reqCount.set(0)
                            isReadyToDismiss = false
                        }
                    }
                }
            }, waitTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
