/*
 * Shows a non-cancelable loading overlay with a message on top of an activity, sized to the full
 * screen unless the activity asks for landscape. Each show variant records whether the system bars
 * should be hidden, then calls super.show(), which on its first call runs onCreate to inflate the
 * binding, and only after that sets the background and text visibility. onStart copies the
 * activity's bar colors and appearance, then hides the bars for white or black shows. The back key
 * dismisses the dialog and finishes the owning activity.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogLoadingBinding
import com.cyterio.inspectionkit.utils.ScreenUtil

//加载提示动画
class LoadingDialog : Dialog {
    /**
     * Stays null until the first show runs onCreate, so every access before that is null-safe.
     */
    private var binding: DialogLoadingBinding?=null
    private var message: String?
    private var mActivity: Activity? = null
    private var isWhite:Boolean = false

    /**
     * A null context throws here.
     */
    constructor(context: Context?, message: String?) : super(context!!, R.style.LoadingDialogStyle) {
        this.message = message
    }

    /**
     * The default message goes to the primary constructor, and the activity is stored after it
     * returns. Only this constructor sets mActivity, which show() requires.
     */
    constructor(activity: Activity?):this(activity!!, "加载中...") {
        mActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoadingBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val window = window
        val lp = window!!.attributes
        //设置 Dialog 全屏尺寸
        if(mActivity?.requestedOrientation!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            // Height is screen height plus status bar height plus navigation bar height. For
            // example, 2000 + 80 + 120 gives 2200 px. In landscape the style's own size is kept.
            lp.height = ScreenUtil.getScreenHeightPx(mActivity) + ScreenUtil.getStatusBarHeight() + ScreenUtil.getNavigationBarHeight(mActivity)
            lp.width = ScreenUtil.getScreenWidthPx(mActivity)
        }
        getWindow()?.attributes = lp
        // 初始化View
        binding?.tipsLoadingMsg?.text = message
        // 设置不可以点击屏幕以外关闭Loading
        setCanceledOnTouchOutside(false)
        //设置dialog不可手动取消
        setCancelable(false)

        //关闭按钮
        binding?.hideBtn?.setOnClickListener {
            dismiss()
        }
    }

    // 完全隐藏系统栏
    private fun hideSystemUI(w: Window ) {
        WindowCompat.setDecorFitsSystemWindows(w, false) // 内容延伸到系统栏区域

        val controller = WindowInsetsControllerCompat(w, w.decorView)

        // 隐藏状态栏和导航栏 (包括所有系统栏)
        // 使用 Type.systemBars() 可以同时隐藏状态栏和导航栏
        controller.hide(WindowInsetsCompat.Type.systemBars())

        // 设置窗口行为，使其在用户交互后保持隐藏，并允许短暂显示
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onStart() {
        super.onStart()
        //同步父页面的系统栏颜色
        syncSystemBarsFromActivity()

        // showWithWhiteBack and showWithBlack set isWhite before super.show(), so it is already
        // true here. Plain show() resets it, so only white or black shows hide the bars.
        if(isWhite) {
            //设置全屏
            ScreenUtil.setFullScreen(window)
            //隐藏系统内容
            hideSystemUI(window!!)
        }
    }

    private fun syncSystemBarsFromActivity() {
        val activity = mActivity ?: return
        val dialogWindow = window ?: return
        val activityWindow = activity.window ?: return

        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // For white or black shows, onStart reverses this afterwards through hideSystemUI.
        WindowCompat.setDecorFitsSystemWindows(dialogWindow, true)

        dialogWindow.statusBarColor = activityWindow.statusBarColor
        dialogWindow.navigationBarColor = activityWindow.navigationBarColor

        val activityInsets = WindowInsetsControllerCompat(activityWindow, activityWindow.decorView)
        val dialogInsets = WindowInsetsControllerCompat(dialogWindow, dialogWindow.decorView)
        dialogInsets.isAppearanceLightStatusBars = activityInsets.isAppearanceLightStatusBars
        dialogInsets.isAppearanceLightNavigationBars = activityInsets.isAppearanceLightNavigationBars
    }
    /**
     * Any Exception thrown by dismiss is caught and ignored.
     */
    fun safeDismiss(){
        try {
            dismiss()
        }catch (e:Exception){

        }
    }

    /**
     * 设置显示文本
     *
     * @param str String
     */
    fun setText(str: String?) { //加载文本
        // The text is kept even while hidden, so the next show displays it.
        message = str
        // Before the first show the binding is null, so only message is stored and onCreate
        // applies it.
        binding?.tipsLoadingMsg?.text = message
    }

    fun setText(strId: Int) {
        setText(context.resources.getString(strId))
    }

    fun showAndHideText() {
        show()
        // This must come after show(), which sets the text back to VISIBLE.
        binding?.tipsLoadingMsg?.visibility = View.GONE
    }

    override fun show() {
        // Without an activity, or once it is destroyed, the call returns without showing.
        if (mActivity != null && !mActivity!!.isDestroyed) {
            isWhite = false
            super.show()
            // Runs after super.show() so that on the first show onCreate has already created the
            // binding.
            binding?.root?.setBackgroundColor(Color.TRANSPARENT)
            binding?.tipsLoadingMsg?.visibility = View.VISIBLE
        }
    }

    fun showWithWhiteBack() {
        // This check reads the AppCompatActivity lifecycle state rather than isDestroyed.
        if (mActivity != null && (mActivity as AppCompatActivity).lifecycle.currentState!= Lifecycle.State.DESTROYED ) {
            isWhite = true
            super.show()
            binding?.root?.setBackgroundColor(Color.WHITE)
            binding?.tipsLoadingMsg?.visibility = View.VISIBLE
        }
    }

    fun showWithBlack() {
        if (mActivity != null && (mActivity as AppCompatActivity).lifecycle.currentState!= Lifecycle.State.DESTROYED ) {
            isWhite = true
            super.show()
            binding?.root?.setBackgroundColor(Color.BLACK)
            binding?.tipsLoadingMsg?.visibility = View.VISIBLE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //按返回键关闭弹窗并结束所在页面
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity != null) {
            // Acting on ACTION_DOWN and returning true consumes the key, so the default back
            // handling never sees it.
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (isShowing) {
                    dismiss()
                }
                mActivity?.finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
