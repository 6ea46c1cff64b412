/*
 * Abstract base for data-binding fragments. onAttach creates the loading dialog. onCreateView
 * inflates getLayoutResId() into binding and registers with RxBus. onViewCreated loads the up and
 * under animations, creates a fresh RxManager and then calls the subclass hook finishCreateView.
 * onDestroyView undoes the registration and clears the RxManager. Between those calls, subclasses
 * share one loading dialog, one reusable tips dialog, toolbar and title styling chosen by isBlue,
 * and navigation helpers.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.navOptions
import androidx.navigation.fragment.findNavController
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxManager
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * Fragment基类
 *
 */
abstract class BaseFragment<vb : ViewDataBinding>(private val isBlue:Boolean = false) : Fragment() {
    /**
     * Resolved on first access through requireActivity, which throws if the fragment is not
     * attached; the first read must happen while attached, and the value stays cached afterwards.
     */
    protected val mActivity: FragmentActivity by lazy { requireActivity() }
    protected val mContext: Context by lazy { requireContext() }
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: vb

    protected var isLoad = false
    /**
     * Starts true and is kept in step with onHiddenChanged.
     */
    protected var visibled = true
    protected var backPopStack = false
    /**
     * viewId and last hold a single record for every view, so clicking a different view resets the
     * fast-click window.
     */
    private var viewId = 0 //快速点击 被点击的viewId
    private var last: Long = 0 //快速点击 被点击时间记录
    protected var mRxManager: RxManager? = null

    protected var loading: LoadingDialog? = null
    private var baseAlertDialog: TipsDialog? = null
    private var tipsDialog: TipsDialog? = null
    private var mToolbar: Toolbar? = null

    private var animationUp: AnimationSet? = null
    private var animationUnder: AnimationSet? = null




    fun getAnimationUp(): AnimationSet? {
        return animationUp
    }

    fun setAnimationUp(animationUp: AnimationSet?) {
        this.animationUp = animationUp
    }

    fun getAnimationUnder(): AnimationSet? {
        return animationUnder
    }

    fun setAnimationUnder(animationUnder: AnimationSet?) {
        this.animationUnder = animationUnder
    }

    /**
     * Returns true only for the same view id clicked again within 1500 ms of the last accepted
     * click. A true result leaves last unchanged. Example: view A at 0 ms gives false, A at 1000
     * gives true, A at 1600 gives false (1600 > 1500) and moves last to 1600.
     */
    protected fun isFastClick(v: View): Boolean {
        if (viewId != v.id) {
            viewId = v.id
            last = System.currentTimeMillis()
            return false
        }
        if (System.currentTimeMillis() - last > 1500) { //点击间隔 大于规定时间
            viewId = v.id
            last = System.currentTimeMillis()
            return false
        }
        return true
    }


    //获取布局Id
    abstract fun getLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        // Paired with the unregister call in onDestroyView, so the fragment receives bus events
        // only while its view exists.
        RxBus.getDefault().register(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadAnimation returns an Animation, so the cast needs a set at the root of the resource;
        // fillAfter keeps the view at the final translated position.
        animationUp = AnimationUtils.loadAnimation(mActivity, R.anim.translate_up) as AnimationSet
        animationUp!!.fillAfter = true;
        animationUnder = AnimationUtils.loadAnimation(mActivity, R.anim.translate_under) as AnimationSet
        animationUnder!!.fillAfter = true
        // A new RxManager is created for each view lifetime and cleared in onDestroyView.
        mRxManager = RxManager()
        // Runs after binding, animations and mRxManager are ready, so subclasses can use all
        // three.
        finishCreateView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun onStop() {
        // hideLoading also nulls loading, so a later showLoading builds a new dialog.
        hideLoading()
        super.onStop()
    }

    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
        mRxManager?.clear()
        RxBus.getDefault().unregister(this)
    }

    abstract fun finishCreateView(state: Bundle?)

    open fun onBackPressed() {
        requireActivity().onBackPressed()
    }

    /**
     * 懒加载数据
     */
    protected fun lazyLoad() {}

    /**
     * mActivity is readable here because the fragment is already attached; loading is created only
     * when none exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (this.loading == null) {
            loading = LoadingDialog(mActivity)
        }
    }

    /**
     * Dismisses both dialogs on detach but drops only the loading reference.
     */
    override fun onDetach() {
        super.onDetach()
        if (loading != null) {
            loading!!.dismiss()
        }
        if (tipsDialog != null) {
            tipsDialog!!.dismiss()
        }
        loading = null
    }

    /**
     * Unlike mActivity, this returns null instead of throwing when the fragment is not attached.
     */
    val supportActivity: FragmentActivity?
        get() = super.getActivity()

    val applicationContext: Context
        get() = mActivity.applicationContext

    protected open fun initRecyclerView() {}

    protected fun initRefreshLayout() {}

    protected fun updateMedia(media: List<LocalMedia>) {}

    //结束任务
    protected fun finishTask() {}

    protected fun showProgressBar() {}

    protected fun hideProgressBar() {}

    /**
     * hidden is true when a show/hide transaction hides this fragment; the flag and the callbacks
     * follow it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) { //false 说明显示
            visibled = true
            onVisible()
        } else {
            visibled = false
            onInvisible()
        }
    }

    protected fun onInvisible() {}

    protected fun onVisible() {
        lazyLoad()
    }

    /**
     * full selects the white-background variant. A new dialog is built when hideLoading has
     * cleared the old one.
     */
    protected fun showLoading(full:Boolean = false) {
        if (loading == null) {
            loading = LoadingDialog(requireActivity())
        }
        if(full){
            loading?.showWithWhiteBack()
        }else{
            loading?.show()
        }

    }

    protected fun hideLoading() {
        // The dialog is discarded after dismissal rather than kept for reuse.
        loading?.safeDismiss()
        loading = null
    }

    /**
     * Each call builds a new TipsDialog and replaces the stored reference; a null msg throws at
     * msg!!.
     */
    protected fun showAlert(msg: String?, confirmBtn: String?, callback: OnAlertConfirm?) {
        baseAlertDialog = TipsDialog(mActivity, msg!!, confirmBtn, callback)
        if (!baseAlertDialog!!.isShowing) {
            baseAlertDialog!!.show()
        }
    }

    protected fun showAlert(msg: String?, confirmBtn: String?, cancel: String?, callback: OnAlertConfirm?) {
        baseAlertDialog = TipsDialog(mActivity, msg!!, confirmBtn, cancel, callback)
        if (!baseAlertDialog!!.isShowing) {
            baseAlertDialog!!.show()
        }
    }

    protected fun showAlertWarning(msg: String?, confirmBtn: String?, callback: OnAlertConfirm?) {
        baseAlertDialog = TipsDialog(mActivity, msg!!, confirmBtn, callback)
        if (!baseAlertDialog!!.isShowing) {
            baseAlertDialog!!.show()
        }
        // The confirm button colour is changed after show(), on the dialog just created.
        baseAlertDialog?.setConfirmColor(R.color.exception)
    }

    /**
     * A single tips dialog is reused: the first call builds it with no confirm label or callback,
     * and later calls only replace its text.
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
     * Read through AppCache.get() on every access, so it reflects the cache's current task.
     */
    protected val task: TaskInfo?
        get() = appCache.task

    val appCache: AppCache
        get() = AppCache.get()


    /**
     * With isBlue, this uses a blue background and a white back icon; otherwise it uses white with
     * a black icon. Nothing happens when view is null.
     */
    protected fun initToolBar() {
        val defaultColor = if(isBlue) resources.getColor(R.color.colorBlue) else Color.WHITE
        // The stub must be inflated before toolbar lookup; on a second call the stub is gone and
        // this step is skipped.
        view?.findViewById<ViewStub>(R.id.viewStub)?.inflate()

        view?.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            mToolbar = toolbar
            toolbar.alpha = 1.0f
            toolbar.title = ""
            toolbar.setBackgroundColor(defaultColor)
            // mutate() lets the alpha change apply to this toolbar's background only, not to a
            // drawable state shared with other views.
            toolbar.background.mutate().alpha = 255

            val backIcon = if(isBlue) R.drawable.icon_back_white else R.drawable.icon_back_black
            toolbar.navigationIcon = toolbar.resources.getDrawable(backIcon)
            // Back navigation goes through onBackPressed, so subclass overrides apply to the
            // toolbar button too.
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Falls back to the host activity's title when the layout has no bar_title; that cast throws
     * if the host is not a BaseActivity.
     */
    protected fun setTitle(str: String?) {
        val ivTitle = view?.findViewById<TextView>(R.id.bar_title)
        if (ivTitle == null) {
            (requireActivity() as BaseActivity).setTitle(str)
        } else {
            if(isBlue){
                ivTitle.setTextColor(Color.WHITE)
            }
            ivTitle.text = str
        }
    }

    protected fun setRightText(str: String?, listener: View.OnClickListener? = null) {
        // Passing the default null listener clears any earlier click handler on tvRight.
        view?.findViewById<TextView>(R.id.tvRight)?.apply {
            if(isBlue){
                setTextColor(Color.WHITE)
            }
            this.setOnClickListener(listener)
            visibility = View.VISIBLE
            text = str
        }
    }

    protected fun setRightIcon(@DrawableRes resId: Int) {
        view?.findViewById<ImageView>(R.id.ivRight)?.apply {
            // The tint matches the title colour: white on the blue toolbar, black otherwise.
            if(isBlue){
                setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }else{
                setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            }
            visibility = View.VISIBLE
            setImageResource(resId)
        }
    }

    /**
     * The same listener goes to both right-side views, whichever one the layout shows.
     */
    protected fun setRightClick(listener: View.OnClickListener?) {
        val ivRight =  view?.findViewById<ImageView>(R.id.ivRight)
        val tvRight = view?.findViewById<TextView>(R.id.tvRight)
        ivRight?.setOnClickListener(listener)
        tvRight?.setOnClickListener(listener)
    }

    protected fun customNavigate(id: Int, b: Bundle? = null) {
        // Sets only enter and popExit animations; exit and popEnter are left unset.
        findNavController().navigate(id, b, navOptions {
            anim {
                enter = R.anim.slide_in_left
                popExit = R.anim.slide_out_right
            }
        })
    }

    protected fun customNavigateBottom(id: Int, b: Bundle? = null) {
        findNavController().navigate(id, b, navOptions {
            anim {
                enter = R.anim.bottom_in
                popExit = R.anim.bottom_out
            }
        })
    }

    protected fun actionNavigate(actionId: Int, b: Bundle? = null) {
        // Passes no NavOptions, so no animations are set here.
        findNavController().navigate(actionId, b)
    }
}
