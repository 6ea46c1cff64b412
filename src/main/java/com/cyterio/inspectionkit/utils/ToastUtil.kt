/*
 * Shows toasts through one shared Toast instance. Each overload resolves its text, from a string
 * resource or a CharSequence with null becoming empty, and ends in showMyToast. showMyToast
 * creates the Toast on first use and afterwards only changes its text and duration. Calls with a
 * null context are ignored, and closeToast cancels whatever is showing. showDialogTips sends the
 * message to the current BaseActivity instead of showing a toast.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import android.widget.Toast
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.activity.BaseActivity

object ToastUtil {
    /**
     * Created with the Context from the first call and reused afterwards; later contexts are used
     * only to resolve resource ids.
     */
    private var mToast: Toast? = null
    fun showShort(context: Context?, message: CharSequence?) {
        if (context != null)
            showToast(context, message ?: "", Toast.LENGTH_SHORT)

    }

    fun showShort(message: CharSequence?) {
            showToast(BaseApp.mContext, message ?: "", Toast.LENGTH_SHORT)

    }

    fun showDialogTips(message: CharSequence){
        // Does nothing when there is no current activity or when it is not a BaseActivity.
        val lastActivity = AppManager.get().currentActivity()
        if(lastActivity!=null && lastActivity is BaseActivity){
            lastActivity.showTips(message.toString())
        }
    }

    fun showShort(context: Context?, message: Int) {
        if (context != null) showToast(context, message, Toast.LENGTH_SHORT)
    }

    fun showLong(context: Context?, message: CharSequence?) {
        if (context != null) showToast(context, message?: "", Toast.LENGTH_LONG)
    }

    fun showLong(context: Context?, message: Int) {
        if (context != null) showToast(context, message, Toast.LENGTH_LONG)
    }

    fun showToast(context: Context?, message: Int, duration: Int) {
        if (context != null) {
            val content = context.getString(message)
            showMyToast(context, content, duration)
        }
    }

    fun showToast(context: Context?, message: CharSequence, duration: Int) {
        if (context != null) showMyToast(context, message.toString(), duration)
    }

    fun showMyToast(context: Context, msg: String, duration: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, duration)
        } else {
            mToast?.setText(msg)
            mToast?.duration = duration
        }
        mToast?.show()
    }

    fun closeToast() {
        mToast?.cancel()
    }
}
