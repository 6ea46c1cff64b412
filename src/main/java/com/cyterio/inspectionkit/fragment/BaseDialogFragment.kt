/*
 * Base class for bottom-sheet style dialog fragments that inflate a given layout, fit the window
 * to the bottom of the screen and share camera, alert and toolbar helpers. onAttach stores the
 * context, onCreateView inflates and registers with RxBus, and onViewCreated loads animations
 * before calling the subclass hooks setDialog and then finishCreateView. Photos taken through
 * takePhoto come back through onPhotoTake and reach subclasses via updateMedia. Back presses from
 * the key listener or the toolbar button all go to the abstract onBackPressed. onDestroyView
 * undoes the RxBus registration, and onDetach drops the held context and dialogs.
 */
package com.cyterio.inspectionkit.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxManager
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URIFileUtil
import com.cyterio.inspectionkit.view_model.AppCache

@Suppress("UNCHECKED_CAST")
abstract class BaseDialogFragment(private val contentLayoutId: Int) : DialogFragment(contentLayoutId),
    DialogInterface.OnKeyListener, PhotoCallback {

    private var parentView: View? = null
    protected var mContext: Context? = null
    protected var mActivity: Activity? = null
    /**
     * Cleared in both onDestroyView and onDestroy.
     */
    private var mRxManager: RxManager = RxManager()
    private var baseAlertDialog: TipsDialog? = null
    protected var loading: LoadingDialog? = null//进度对话框
    protected var isLoad = false
    private var animationUp: AnimationSet? = null
    private var animationUnder: AnimationSet? = null
    /**
     * lateinit, so reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var callBack: (Any?) -> Unit
    private var tipsDialog: TipsDialog? = null
    private var mToolbar: Toolbar? = null
    /**
     * Set by takePhoto before the camera opens, so updateMedia can read which kind of media the
     * result belongs to.
     */
    protected var choseType = SITE_MEDIA


    protected fun getTask() = AppCache.get().getTask()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SizeDialog)
    }

    private var isFull = true
    /**
     * Works only once the dialog window exists, for example from setDialog; if the window is null,
     * nothing changes. With full set and three-button navigation flagged, the height is the screen
     * height plus the navigation bar height, so the sheet also covers the space under the bar.
     */
    protected fun setDefaultBottomFullStyle(full: Boolean = true) {
        this.dialog?.window?.let {
            setNavigationBar(it)
            // The back-key handling in onKey is active only after this style has been applied.
            dialog?.setOnKeyListener(this)
            val params = it.attributes
            params.width = ScreenUtil.getScreenWidth(it.context)
            params.gravity = Gravity.BOTTOM
            isFull = full
            if (full) {
                params.height =
                    if (AppCache.get().isThreeButtonNavigation) ScreenUtil.getScreenHeight(it.context) + ScreenUtil.getNavigationBarHeight(it.context) else ScreenUtil.getScreenHeight(
                        it.context
                    )
            } else {
                CommUtil.hideSystemUi(it)
            }
            it.setBackgroundDrawableResource(R.drawable.round_bg_f5f5f5_half)
            it.attributes = params
        }
    }


    private fun setNavigationBar(window: Window) {
        val decor = window.decorView
        var ui = decor.systemUiVisibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // The stable and hide-navigation layout flags let content lay out behind the navigation
        // bar, which is painted black below.
        ui = ui or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.navigationBarColor = Color.BLACK
        window.decorView.systemUiVisibility = ui
        // Runs last because it reads the visibility flags just written on the line above and ORs
        // into them.
        setNavigationBarBtnColor(window, false)
    }

    private fun setNavigationBarBtnColor(window: Window, isDark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ui = window.decorView.systemUiVisibility
            // isDark true clears the light-navigation flag, and false adds it.
            window.decorView.systemUiVisibility =
                if (isDark) ui and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv() else ui or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        parentView = inflater.inflate(contentLayoutId, container, false)
        // Paired with the unregister in onDestroyView.
        RxBus.getDefault().register(this)
        return parentView

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity is already set here because onAttach runs before the view is created.
        animationUp = AnimationUtils.loadAnimation(mActivity, R.anim.translate_up) as AnimationSet
        animationUp!!.fillAfter = true
        animationUnder =
            AnimationUtils.loadAnimation(mActivity, R.anim.translate_under) as AnimationSet
        animationUnder!!.fillAfter = true

        // setDialog runs before finishCreateView, so subclass setup can rely on the window already
        // being styled.
        setDialog()
        if (AppCache.get().isThreeButtonNavigation) {
            view.setPadding(0, 0, 0, DensityUtil.dp2px(20f))
        }
        finishCreateView(savedInstanceState)
    }

    abstract fun finishCreateView(state: Bundle?)

    abstract fun setDialog()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException if the fragment is attached with a context that is not an
        // Activity.
        mActivity = context as Activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRxManager.clear()
        RxBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Dismisses the loading, alert and tips dialogs before their context is released.
        this.loading?.dismiss()
        baseAlertDialog?.dismiss()
        tipsDialog?.dismiss()
        mActivity = null
        mContext = null
        this.loading = null
        baseAlertDialog = null
        tipsDialog = null
    }

    protected fun hideNavigationBar(window: Window) {
        // Assigns the flags outright, discarding any earlier flags such as those set by
        // setNavigationBar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * 照相回调
     * @param paths List<String>
     */
    override fun onPhotoTake(paths: List<String>, requestCode: Int) {
        val set = arrayListOf<LocalMedia>()
        for (path in paths) {
            val name = URIFileUtil.getFileName(requireActivity(), path)
            // A single unnamed path cancels the whole batch: for paths a and b where b has no
            // name, a toast is shown and updateMedia is not called at all.
            if (name.isNullOrEmpty()) {
                ToastUtil.showShort("文件已损坏")
                return
            }
            val localMedia = LocalMedia()
            localMedia.originalPath = path
            localMedia.fileName = name
            localMedia.path = path
            localMedia.mimeType = URIFileUtil.getFileType(path)
            set.add(localMedia)
        }
        // Delivery waits 500 ms; if the view is already gone, view is null and the media is
        // dropped.
        view?.postDelayed({
            updateMedia(set)
        }, 500)


    }

    override fun onPhotoTake(path: String, requestCode: Int) {
        val list = arrayListOf<String>()
        list.add(path)
        onPhotoTake(list, requestCode)
    }

    /**
     * 拍照处理
     */
    protected fun takePhoto(mark: String?, code: Int? = null) {
        // A null code falls back to SITE_MEDIA.
        choseType = code ?: SITE_MEDIA
        PermissionUtil.checkPermission(
            requireActivity(),
            PermissionUtil.TYPE_CAMERA,
            object : PermissionCheckListener {
                override fun onGranted() {
                    // Passes this fragment as the PhotoCallback, so results arrive in onPhotoTake.
                    CameraUtil.openCamera(requireActivity(), this@BaseDialogFragment, mark = mark)
                }
            }
        )
    }

    /**
     * 弹窗
     * @param msg String
     * @param confirmBtn String
     * @param cancel String
     * @param callback OnAlertConfirm
     */
    protected fun showAlert(
        msg: String?,
        confirmBtn: String?,
        cancel: String? = null,
        callback: OnAlertConfirm?
    ) {
        // One dialog is reused: the first call needs a non-null mContext and msg or it throws.
        // Later calls update the text, confirm label and listener but keep the cancel label from
        // the first call.
        if (baseAlertDialog == null) {
            baseAlertDialog = TipsDialog(mContext!!, msg!!, confirmBtn, cancel, callback)
        } else {
            baseAlertDialog?.setText(msg)
            baseAlertDialog?.setConfirmBtn(confirmBtn)
            baseAlertDialog?.listener = callback
        }

        // If the dialog is already showing, the new text and listener apply to the visible dialog
        // without showing it again.
        if (null != baseAlertDialog && !baseAlertDialog!!.isShowing) {
            baseAlertDialog?.show()
        }
    }

    /**
     * 只有确定的弹窗
     * @param msg String
     */
    protected fun showTips(msg: String?) {
        if (tipsDialog == null) {
            // The first call needs a non-null msg; later calls only replace the text.
            tipsDialog = TipsDialog(requireActivity(), msg!!, null, null)
        } else {
            tipsDialog?.setText(msg)
        }

        if (null != tipsDialog && !tipsDialog!!.isShowing) {
            tipsDialog!!.show()
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up event is consumed, so onBackPressed runs once per press and the key-down
        // still returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            if (KeyEvent.ACTION_UP == event.action) {
                onBackPressed()
                return true
            }
        }
        return false
    }

    protected fun initToolBar() {
        // After the first inflation the stub is replaced in the hierarchy, so a repeat call finds
        // no stub and only rebinds the back button.
        view?.findViewById<ViewStub>(R.id.viewStub)?.inflate()
        view?.findViewById<View>(R.id.back_btn)?.apply {
            delayClick {
                onBackPressed()
            }
        }
    }

    protected fun setTitle(title: String?) {
        // Like the other toolbar setters below, this does nothing when the view or the id is not
        // in the hierarchy.
        view?.findViewById<TextView>(R.id.bar_title)?.apply {
            setText(title)
        }
    }

    protected fun setRightText(text: String?, listener: View.OnClickListener?) {
        view?.findViewById<TextView>(R.id.tvRight)?.apply {
            setOnClickListener(listener)
            visibility = View.VISIBLE
            this.text = text
        }

    }

    protected fun setRightIcon(resId: Int) {
        view?.findViewById<ImageView>(R.id.ivRight)?.apply {
            // The SRC_ATOP filter tints the icon black whatever colours the resource has.
            setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            visibility = View.VISIBLE
            setImageResource(resId)
        }
    }

    protected fun setRightClick(listener: View.OnClickListener?) {
        val ivRight = view?.findViewById<ImageView>(R.id.ivRight)
        val tvRight = view?.findViewById<TextView>(R.id.tvRight)
        // The same listener goes on both the icon and the text, so either one triggers it.
        ivRight?.setOnClickListener(listener)
        tvRight?.setOnClickListener(listener)
    }


    /**
     * Called on the main thread from onPhotoTake with every media item of a batch; the default
     * does nothing.
     */
    protected open fun updateMedia(media: List<LocalMedia>){

    }


    abstract fun onBackPressed()

    override fun onDestroy() {
        super.onDestroy()
        mRxManager.clear()
    }


    companion object {
        const val SITE_MEDIA = 23798// 全景
        const val ISSUE_MEDIA = 23799// 问题
    }
}
