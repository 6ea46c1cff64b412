/*
 * Hosts a Compose screen inside a Fragment and gives subclasses shared helpers for camera capture,
 * activity results, dialogs, toolbar styling and navigation. onCreateView registers the fragment
 * with the default RxBus and creates the ComposeView. onViewCreated then loads the two slide
 * animations, creates an RxManager and calls the subclass's finishCreateView, and onDestroyView
 * clears that manager and unregisters from the bus. CameraUtil.openCamera receives this fragment
 * as its PhotoCallback, so captured paths come back through onPhotoTake, become LocalMedia tagged
 * with the code from the last takePhoto call, and reach the subclass through updateMedia. The
 * isBlue flag picks white text and icons on a blue bar, or black on white.
 */
package com.cyterio.inspectionkit.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxManager
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URIFileUtil
import com.cyterio.inspectionkit.view_model.AppCache

abstract class BaseComposeFragment(private val isBlue: Boolean = false) : Fragment(),
    PhotoCallback {

    /**
     * Called from onViewCreated only after the animations and mRxManager exist, so subclasses can
     * use both here; state is the saved instance state.
     */
    abstract fun finishCreateView(state: Bundle?)
    protected open fun initRecyclerView() {

    }

    /**
     * Resolved by requireActivity on first use and then cached; onAttach already touches it when
     * it builds the LoadingDialog.
     */
    protected val mActivity by lazy { requireActivity() }
    /**
     * Both stay null until onViewCreated loads them.
     */
    var animationUp: AnimationSet? = null
    var animationUnder: AnimationSet? = null
    protected fun getActivityResultLauncher() = activityResultLauncher
    protected fun setActivityResultLauncher(result: ActivityResultLauncher<Intent>?) {
        activityResultLauncher = result
    }

    /**
     * Null until registerActivityResult runs or a subclass supplies one through
     * setActivityResultLauncher.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    protected val mContext: Context by lazy { requireContext() }

    protected var mRxManager: RxManager? = null

    /**
     * viewId and last hold the id and time in milliseconds of the last accepted click, shared by
     * isFastClick across every view.
     */
    private var viewId = 0
    private var last = 0L
    open fun onActivityResultOK(result: Bundle?) {}

    // A repeated click on the same view within 1.5 s counts as a fast click
    protected fun isFastClick(v: View): Boolean {
        // Example: a click on view A at t=0 returns false and is recorded, a second click on A at
        // t=1000 returns true without moving last, and one at t=1600 returns false and starts a
        // new window. A click on a different view always returns false.
        if (viewId != v.id) {
            viewId = v.id
            last = System.currentTimeMillis()
            return false
        } else if (System.currentTimeMillis() - last > 1500) {
            viewId = v.id
            last = System.currentTimeMillis()
            return false
        }
        return true
    }

    val appCache get() = AppCache.get()
    protected fun getTask() = AppCache.get().task

    protected fun registerActivityResult() {
        // AndroidX throws IllegalStateException if this registration happens once the fragment is
        // past the created state, so it has to be called early.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The bundle is null when the result has no intent or no such extra, and it is
                // passed on to onActivityResultOK either way; result codes other than OK and
                // CANCELED are ignored.
                val bundle = result.data?.getBundleExtra("EXTRA_RETURN_DATA")
                this.onActivityResultOK(bundle)
                Log.d("FragmentResult", "收到的数据: $bundle")
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                Log.d("FragmentResult", "操作被取消")
            }
        }
    }

    protected var isLoad = false
    protected var visibled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View {
        // Paired with the unregister in onDestroyView, so bus events reach the fragment only while
        // it has a view.
        RxBus.getDefault().register(this)
        // composeView is lateinit, so reading it before this point throws
        // UninitializedPropertyAccessException.
        composeView = ComposeView(requireContext())
        return composeView
    }

    protected var choseType = 0
    /**
     * Example: takePhoto(mark, 3) tags the returned media with chooseModel 3, and a later
     * takePhoto(mark) resets the tag to 0.
     */
    protected fun takePhoto(mark: String?, code: Int? = null, requiredCapture: Boolean = false) {
        // The code tags the photos this request returns (chooseModel); without one they keep 0.
        choseType = code ?: 0
        // The camera opens only from onGranted; no action is taken here when permission is
        // refused.
        PermissionUtil.checkPermission(requireActivity(), PermissionUtil.TYPE_CAMERA, object : PermissionCheckListener {
            override fun onGranted() {
                CameraUtil.openCamera(
                    requireActivity(),
                    this@BaseComposeFragment,
                    mark = mark,
                    requiredCapture = requiredCapture
                )
            }

        })
    }

    protected fun takeDashImage() {
        PermissionUtil.checkPermission(requireActivity(), PermissionUtil.TYPE_CAMERA, object : PermissionCheckListener {
            override fun onGranted() {
                // choseType is left unchanged, so dashboard photos carry whatever code the last
                // takePhoto call set.
                SPUtil.putObject(SPUtil.kStickerType, StickerType.dashboard)
                CameraUtil.openCamera(
                    requireActivity(),
                    this@BaseComposeFragment,
                    type = "dashBoard",
                    mark = "仪表盘"
                )
            }
        })
    }

    /**
     * forEach is inline, so the return below leaves onPhotoTake itself: one path with no
     * resolvable file name shows a toast and drops the whole batch, including items already built.
     */
    override fun onPhotoTake(paths: List<String>, requestCode: Int) {
        val list = arrayListOf<LocalMedia>()
        paths.forEach {
            val name = URIFileUtil.getFileName(mActivity, it)
            if(name.isNullOrEmpty()){
                ToastUtil.showShort("文件已损坏")
                return
            }else{
                val media = LocalMedia().apply {
                    originalPath = it
                    fileName = name
                    path = it
                    chooseModel = choseType
                }.apply {
                    // Runs after path is assigned above, so the mime type is derived from the same
                    // path string.
                    mimeType = URIFileUtil.getFileType(path!!)
                }
                list.add(media)
            }
        }
        // Delivery is posted 200 ms later on the fragment's view; if there is no view at this
        // moment, updateMedia is not called at all.
        view?.postDelayed({
            updateMedia(list)
        }, 200)
    }

    open fun updateMedia(medias: List<LocalMedia>) {

    }

    /**
     * A single path is wrapped in a one-element list and follows the same handling.
     */
    override fun onPhotoTake(path: String, requestCode: Int) {
        onPhotoTake(arrayListOf(path), requestCode)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts require these anim resources to have an animation set as their root; fillAfter
        // keeps the view in its end position.
        animationUp = AnimationUtils.loadAnimation(mActivity, R.anim.translate_up) as AnimationSet
        animationUp!!.fillAfter = true
        animationUnder =
            AnimationUtils.loadAnimation(mActivity, R.anim.translate_under) as AnimationSet
        animationUnder!!.fillAfter = true
        // A fresh RxManager is made for each view and cleared again in onDestroyView.
        mRxManager = RxManager()
        finishCreateView(savedInstanceState)
    }

    protected fun finishTask() {}

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    private var baseAlertDialog: TipsDialog? = null
    /**
     * Dismissing here keeps the loading dialog from staying on screen after the fragment stops.
     */
    override fun onStop() {
        hideLoading()
        super.onStop()
    }

    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
        mRxManager?.clear()
        RxBus.getDefault().unregister(this)
    }

    protected fun lazyLoad() {
    }

    /**
     * The toolbar's back arrow calls this, so subclasses can override it to intercept back
     * navigation.
     */
    open fun onBackPressed() {
        requireActivity().onBackPressed()
    }


    protected var loading: LoadingDialog? = null
    private var tipsDialog: TipsDialog? = null

    /**
     * After super.onAttach, so mActivity can already be resolved here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (loading == null)
            loading = LoadingDialog(mActivity)
    }

    /**
     * Dismisses all three dialogs the fragment may hold before the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        loading?.dismiss()
        tipsDialog?.dismiss()
        baseAlertDialog?.dismiss()
        loading = null
    }

    fun getSupportActivity(): FragmentActivity? {
        return super.getActivity()
    }


    fun getApplicationContext(): Context {
        return mActivity.applicationContext
    }

    /**
     * visibled follows hide and show calls, and becoming visible triggers lazyLoad through
     * onVisible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            visibled = true
            onVisible()
        } else {
            visibled = false
            onInvisible()
        }
    }

    protected fun onVisible() {
        lazyLoad()
    }

    protected fun onInvisible() {

    }

    /**
     * A new dialog is built when hideLoading has cleared the old one; full selects the
     * white-background variant.
     */
    protected fun showLoading(full: Boolean = false) {
        if (loading == null) {
            loading = LoadingDialog(requireActivity())
        }
        if (full) {
            loading?.showWithWhiteBack()
        } else {
            loading?.show()
        }

    }

    /**
     * Clearing the reference means the next showLoading builds a fresh dialog.
     */
    protected fun hideLoading() {
        loading?.safeDismiss()
        loading = null
    }

    protected fun showAlert(msg: String?, confirmBtn: String?, callback: OnAlertConfirm?) {

        // Any earlier alert is dismissed before it is replaced; msg must not be null, because the
        // !! throws NullPointerException.
        baseAlertDialog?.dismiss()
        baseAlertDialog = TipsDialog(mActivity, msg!!, confirmBtn, callback)
        if (!baseAlertDialog!!.isShowing) {
            baseAlertDialog?.show()
        }
    }

    protected fun showAlert(
        msg: String?, confirmBtn: String?, cancel: String?, callback: OnAlertConfirm?
    ) {
        baseAlertDialog = TipsDialog(mActivity, msg!!, confirmBtn, cancel, callback)
        if (!baseAlertDialog!!.isShowing) {
            baseAlertDialog?.show()
        }

    }

    protected fun showAlertWarning(msg: String?, confirmBtn: String?, callback: OnAlertConfirm?) {
        baseAlertDialog = TipsDialog(mActivity, msg!!, confirmBtn, callback)
        if (!baseAlertDialog!!.isShowing) {
            baseAlertDialog?.show()
        }
        // The confirm button colour is applied after show, using the exception colour resource.
        baseAlertDialog?.setConfirmColor(R.color.exception)
    }

    /**
     * A single tips dialog is reused and only its text changes, so a non-null msg is needed only
     * when the dialog is first created.
     */
    protected fun showTips(msg: String?) {
        if (tipsDialog == null) {
            tipsDialog = TipsDialog(requireActivity(), msg!!, null, null)
        } else {
            tipsDialog!!.setText(msg)
        }
        if (!tipsDialog!!.isShowing) {
            tipsDialog!!.show()
        }
    }


    /**
     * When the layout has no bar_title, the title goes to the host activity, and the cast throws
     * ClassCastException if that host is not a BaseActivity.
     */
    protected fun setTitle(str: String?) {
        val txtTitle = view?.findViewById<TextView>(R.id.bar_title)
        if (txtTitle == null) {
            (requireActivity() as BaseActivity).setTitle(str)
        } else {
            if (isBlue) {
                txtTitle.setTextColor(Color.WHITE)
            }
            txtTitle.text = str
        }

    }

    /**
     * Does nothing when the layout has no tvRight view.
     */
    protected fun setRightText(str: String?, listener: OnClickListener? = null) {
        val txt = view?.findViewById<TextView>(R.id.tvRight)
        if (txt != null) {
            if (isBlue) {
                txt.setTextColor(Color.WHITE)
            }
            txt.setOnClickListener(listener)
            txt.visibility = View.VISIBLE
            txt.text = str
        }
    }

    /**
     * The tint is white on the blue bar and black otherwise, and it applies to whatever image is
     * set afterwards.
     */
    protected fun setRightIcon(resId: Int) {
        val view = view?.findViewById<ImageView>(R.id.ivRight)
        if (view != null) {
            if (isBlue) {
                view.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            } else {
                view.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            }
            view.visibility = View.VISIBLE
            view.setImageResource(resId)
        }
    }

    /**
     * The same listener goes to the icon and the text button, and either one may be absent.
     */
    protected fun setRightClick(listener: OnClickListener?) {
        val imageBtn = this.view?.findViewById<ImageView>(R.id.ivRight)
        val textBtn = this.view?.findViewById<TextView>(R.id.tvRight)
        imageBtn?.setOnClickListener(listener)
        textBtn?.setOnClickListener(listener)
    }

    protected fun initRefreshLayout() {

    }

    /**
     * Only the enter and popExit animations are set, so exit and popEnter keep the navigation
     * defaults.
     */
    protected fun customNavigate(id: Int, b: Bundle? = null) {
        val navOptions =
            navOptions { anim { enter = R.anim.slide_in_left; popExit = R.anim.slide_out_right } }

        findNavController().navigate(id, b, navOptions)
    }

    protected fun customNavigateBottom(id: Int, b: Bundle? = null) {
        val navOptions =
            navOptions { anim { enter = R.anim.bottom_in; popExit = R.anim.bottom_out } }

        findNavController().navigate(id, b, navOptions)
    }

    protected fun actionNavigate(actionId: Int, b: Bundle? = null) {
        findNavController().navigate(actionId, b)
    }

    private var mToolbar: Toolbar? = null
    protected lateinit var composeView: ComposeView

    /**
     * A ViewStub removes itself when inflated, so on a second call findViewById returns null and
     * the safe call skips the inflate. alpha stays 1, so the toolbar ends up fully opaque.
     */
    protected fun initToolBar() {
        var alpha = 1f
        val bgColor = if (isBlue) {
            resources.getColor(R.color.colorBlue)
        } else {
            Color.WHITE
        }
        this.view?.findViewById<ViewStub>(R.id.viewStub)?.inflate()
        this@BaseComposeFragment.view?.findViewById<Toolbar>(R.id.toolbar)?.let { t ->
            mToolbar = t
            t.alpha = if (alpha < 0f) t.alpha else alpha
            t.title = ""
            t.setBackgroundColor(bgColor)
            // mutate keeps this alpha change from reaching other views that share the same
            // drawable state.
            t.background.mutate().alpha = 255
            t.navigationIcon =
                t.resources.getDrawable(if (isBlue) R.drawable.icon_back_white else R.drawable.icon_back_black)
            t.setNavigationOnClickListener { v ->
                onBackPressed()
            }
        }
    }

    protected fun hideProgressBar() {

    }

    protected fun showProgressBar() {

    }


}
