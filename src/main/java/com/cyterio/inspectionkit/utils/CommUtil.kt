/*
 * Small Android helpers gathered in one object: keyboard show and hide, clipboard copy and trimmed
 * paste, screen metrics, click debouncing, toasts, WebView setup, navigation to login, settings or
 * a phone call, immersive mode and PDF sharing. Most helpers wrap a platform service taken from
 * the passed Context or from BaseApp.mContext. BaseApp.mContext must be set before the
 * clipboard-copy, toast and share helpers run, or their !! throws. The mutable state is
 * lastClickTime and viewId, which all three isFastClick overloads share, and lastShowTime for
 * showToastInfoOnce, so calls from different screens affect each other's timing.
 */
package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.activity.LoginActivity

import java.io.File

object CommUtil {

    /**
     * 隐藏手机键盘
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus is null when no view holds focus, and without a window token there is
        // nothing to hide, so the call is skipped in both cases.
        if (activity.currentFocus != null) {
            if (activity.currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun showKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing happens unless a focused view is already attached to a window.
        if (activity.currentFocus != null) {
            if (activity.currentFocus!!.windowToken != null) {
                imm.showSoftInput(
                    activity.currentFocus,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }
    }

    fun copyValue(content: String?) {
        val clipboard =
            BaseApp.mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is always "vin", whatever the content.
        clipboard.setPrimaryClip(ClipData.newPlainText("vin", content))
        ToastUtil.showShort("复制成功")
    }

    /**
     * 粘贴文本，去掉首尾空白字符
     */
    fun paste(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null clipboard text becomes an empty string, so lastIndex is -1, the loop never runs
        // and "" is returned.
        val text = clipboard.text?.toString() ?: ""
        var start = 0
        var startFlag = false
        var end = text.lastIndex
        // The scan has two phases: first start moves past leading characters with code <= 32
        // (spaces and control characters), then, once a non-blank character is found, end walks
        // backwards. Example: "  AB \n" gives start 2 and end 3, so "AB" is returned. An all-blank
        // string leaves start past end and returns "".
        while (start <= end) {
            val index = if (startFlag) end else start
            val match = text[index].code <= 32
            if (!startFlag) {
                if (!match) {
                    startFlag = true
                } else {
                    start++
                }
            } else {
                if (!match) {
                    break
                } else {
                    end--
                }
            }
        }
        return text.subSequence(start, end + 1).toString()
    }

    /**
     * 获取屏幕信息
     */
    @JvmStatic
    fun getScreenInfo(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    /**
     * 获取屏幕大小
     * @param context 上下文
     * @return IntArray(2), 宽度和高度
     */
    fun getScreenSize(context: Context): IntArray {
        // Index 0 holds widthPixels and index 1 holds heightPixels, as reported by the display
        // metrics.
        val size = IntArray(2)
        val dm = getScreenInfo(context)
        size[0] = dm.widthPixels
        size[1] = dm.heightPixels
        return size
    }

    /**
     * 获取状态栏的高度
     */
    fun getStatusBarHeight(context: Context): Int {
        return context.resources.let {
            var result = 0
            // getIdentifier returns 0 when the system dimension is not found, so the result stays
            // 0 in that case.
            val resourceId: Int = it.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = it.getDimensionPixelSize(resourceId)
            }
            result
        }
    }

    /**
     * Time of the last accepted click, shared by every isFastClick overload.
     */
    private var lastClickTime: Long = 0
    /**
     * 判断是否快速点击,默认1s
     */
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // A click is fast when 1 to 999 ms have passed since the last accepted click. A fast click
        // doesn't move lastClickTime, so the window is measured from the accepted click. Example:
        // accepted at 1000, a click at 1500 returns true, and a click at 2100 returns false and
        // becomes the new reference. A difference of 0 (same millisecond) counts as not fast.
        if ((1L <= time - lastClickTime) && (time - lastClickTime < 1000)) {
            return true
        }
        lastClickTime = time
        return false
    }
    /**
     * 判断是否快速点击
     * @param intervalTimeMillis 点击间隔
     */
    fun isFastClick(intervalTimeMillis: Int): Boolean {
        val time = System.currentTimeMillis()
        // Same rule with a window chosen by the caller: with 500, gaps of 1 to 499 ms count as
        // fast.
        if ((1L <= time - lastClickTime) && (time - lastClickTime < intervalTimeMillis)) {
            return true
        }
        lastClickTime = time
        return false
    }

    /**
     * Id of the view last passed to isFastClick(View), or 0 after a null view.
     */
    private var viewId = 0

    /**
     * 判断FastClick:不同View快速点击判断
     *
     * @param view 点击的View
     */
    fun isFastClick(view: View?): Boolean {
        // Only a repeat click on the same view id within 1500 ms is fast, and an accepted repeat
        // refreshes both viewId and lastClickTime. A different or null view always returns false
        // and restarts tracking with that view.
        if (view != null && viewId == view.id) {
            if (System.currentTimeMillis() - lastClickTime > 1500) {
                viewId = view.id
                lastClickTime = System.currentTimeMillis()
                return false
            }
            return true
        }
        viewId = view?.id ?: 0
        lastClickTime = System.currentTimeMillis()
        return false
    }

    fun getResource(context: Context, iconName: String?): Int {
        // Looks up a mipmap by name in this app's package and returns 0 when there is no such
        // resource.
        return context.resources.getIdentifier(
            iconName,
            "mipmap",
            context.packageName
        )
    }

    /**
     * 隐藏键盘
     */
    fun hideInputMethod(activity: Activity) {
        // Works like hideKeyboard, but any exception from the lookup or from the hide call is
        // ignored.
        try {
            if (activity.currentFocus != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {
        }
    }

    fun getTextViewLength(paint: Paint, text: String?): Float {
        return paint.measureText(text)
    }

    fun restartApp(context: Context) {
        exitApp(context)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // CLEAR_TOP brings an existing instance of the launch activity to the top and finishes the
        // activities above it.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    fun exitApp(context: Context?) {
    }

    /**
     * Time of the last toast shown by showToastInfoOnce.
     */
    var lastShowTime: Long=0
    /**
     * 跳转app设置页面
     */
    @JvmStatic
    fun toAppDetailSetting(context: Context) {
        val intent = Intent()
        // NEW_TASK lets this start from a non-Activity context. The data is "package:" plus this
        // app's package name, which selects this app's details screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    fun showToastInfo(resId: Int) {
        Toast.makeText(BaseApp.mContext!!, BaseApp.mContext!!.getString(resId), Toast.LENGTH_SHORT)
            .show()
    }

    @JvmStatic
    fun showToastInfo(text: String?) {
        Toast.makeText(BaseApp.mContext, text, Toast.LENGTH_LONG).show()
    }

    /** 两秒内toast只显示一次 **/
    fun showToastInfoOnce(text: String?) {
        // Dropped calls don't update lastShowTime, so a toast shows at most once per 2000 ms.
        // Example: after a toast at 0, calls at 1500 and 1900 are dropped and a call at 2100
        // shows.
        if (System.currentTimeMillis() - lastShowTime > 2000) {
            lastShowTime = System.currentTimeMillis()
            Toast.makeText(BaseApp.mContext, text, Toast.LENGTH_SHORT).show()
        }
    }

    fun setupWebViewSettings(settings: WebSettings?) {
        if(settings == null) return
        // JavaScript is turned on while file access, DOM storage, wide viewport and all zoom
        // controls are off. A null settings object is ignored.
        settings.javaScriptEnabled = true
        settings.setAllowFileAccess(false)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.defaultTextEncodingName = "UTF-8"
        settings.domStorageEnabled = false
        settings.useWideViewPort = false
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.displayZoomControls = false
    }

    fun goLogin(activity: Context,clearTask: Boolean) {
        val intent = Intent(activity, LoginActivity::class.java)
        if(clearTask){
            // Clearing the task also removes the stored token and sets the showTips extra for
            // LoginActivity. NEW_TASK together with CLEAR_TASK leaves the login screen as the only
            // activity in its task.
            SPUtil.remove(SPUtil.KEY_TOKEN)
            intent.putExtra("showTips",true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
    }

    fun callPhone(phoneNum: String?, context: Context) {
        try {
            // ACTION_CALL places the call directly instead of opening the dialer and needs the
            // CALL_PHONE permission. Any exception, such as a SecurityException, is silently
            // dropped.
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phoneNum")
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun hideSystemUi(w: Window?) {
        w?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    fun sharePDF(path: String) {
        val shareFile = File(path)
        val apkUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(BaseApp.mContext!!,BaseApp.mContext!!.packageName +".fileProvider",shareFile)
        } else {
            apkUri= Uri.fromFile(shareFile);
        }

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, apkUri)//传输图片或者文件采用流的方式
        // The read grant covers the URI placed in clipData below, which lets the chosen target app
        // open the stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)   //赋予临时权限
        intent.clipData = ClipData.newUri(BaseApp.mContext!!.contentResolver, shareFile.name, apkUri);
        intent.type = "application/pdf"

        // The chooser is started from the activity AppManager reports as current, and a null
        // current activity makes the !! throw.
        AppManager.get().currentActivity()!!.startActivity(Intent.createChooser(intent, "分享到："))
    }
}
