/*
 * Fills a task summary card, built as a vertical LinearLayout, from a TaskInfo, and turns taps on
 * its buttons into copy actions, phone calls, dialogs, navigation callbacks or activity launches.
 * setTask must run with a non-null task before initCommUI or any click. It stores the task and the
 * navigation callback and registers this view as the click listener for the card's buttons. The
 * card can be bound again to another task: captured layout defaults are restored, and child views
 * inserted by an earlier call are updated in place rather than added again. setDifferentClick and
 * setTask both attach handlers to recordBtn and historyIssueBtn, so the order of those two calls
 * matters.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.request.RequestOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.MediaAlbumsActivity
import com.cyterio.inspectionkit.activity.OldIssueActivity
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.activity.QuotationActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.databinding.ViewTaskBaseInfoBinding
import com.cyterio.inspectionkit.dialog.TaskInfoDialog
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache

class OrderDetailView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     * It must stay above the default fields below, because property initializers run in
     * declaration order and those fields read from the binding.
     */
    private val binding: ViewTaskBaseInfoBinding =
        ViewTaskBaseInfoBinding.inflate(LayoutInflater.from(mContext), this, true)

    /**
     * These hold the text, colour and visibility the layout starts with. setTask restores them on
     * every bind, because a finished task overwrites them and a later unfinished task would
     * otherwise keep the completed look.
     */
    private val defaultFinishTimeText = binding.estimatedFinishTime.text
    private val defaultFinishTimeColors = binding.estimatedFinishTime.textColors
    private val defaultRollbackVisibility = binding.rollbackBtn.visibility

    /**
     * Reading this before a non-null setTask throws UninitializedPropertyAccessException; onClick
     * and initCommUI both read it.
     */
    private lateinit var task: TaskInfo
    private lateinit var customNavigate: (resId: Int, bundle: Bundle) -> Unit

    init {
        orientation = VERTICAL
    }

    /**
     * Opens an action sheet with two choices. Position 0 opens the local media cache and position
     * 1 opens the media albums; any other position does nothing.
     */
    private fun showMediaTips() {
        IOSAlertView.Builder()
            .setStyle(IOSAlertView.Style.ActionSheet)
            .setContext(mContext)
            .setOthers(arrayOf("本地图库", "媒体图库"))
            .setTitle(null)
            .setCancelText("关闭")
            .setMessage(null)
            .setOnItemClickListener { obj, pos ->
                when (pos) {
                    0 -> {
                        TaskMediaCacheActivity.startActivity(mContext)
                    }

                    1 -> {
                        MediaAlbumsActivity.startActivity(mContext)
                    }
                }
            }.build().show()
    }

    /**
     * The product button is hidden only when the referral list is null or empty and the task has
     * no products. The count always comes from the task, so 3 referrals with 0 task products shows
     * the button with "0".
     */
    fun initCommUI(productReferrals: List<ProductManifest>? = null) {
        if (productReferrals.isNullOrEmpty() && task.getProducts().isEmpty()) {
            binding.productBtn.visibility = View.GONE
            return
        }
        binding.productBtn.visibility = View.VISIBLE
        binding.productLength.text = task.getProducts().size.toString()
    }


    /**
     * customNavigate is replaced even when task is null, but a null task leaves all displayed
     * content from the previous bind untouched.
     */
    fun setTask(task: TaskInfo?, navi: (resId: Int, bundle: Bundle) -> Unit = { _, _ -> }) {
        customNavigate = navi
        if (task != null) {
            binding.task = task
            this.task = task
            initBaseClick()

            // 加载车辆图标
            GlideUtil.instance.glideLoad(mContext, task.vehicleBrandLogo, binding.brandlogo, null)
            // 加载车辆实拍图
            val options = RequestOptions()
                .placeholder(R.mipmap.icon_default_car)
            GlideUtil.instance.glideLoad(mContext, task.vehicleImageUrl, binding.mainPic, options)
            // 到店次数

            binding.serviceRecordTime.text = task.serviceRecordCount.toString() + "次"
            // Cancelled tasks get the exception colour on the plate number.
            if (task.cancelled()) {
                binding.plateNo.setTextColor(mContext.getColor(R.color.lightException))
            }
            //如果是不带子任务的工单，那么需要设置车辆信息
            if (!task.hasChildTasks) {
                binding.carName.text = task.vehicleName
                // 是否是第一次到店 首次为0 其它为累计次数
                val serviceRecordCount = task.serviceRecordCount.toString() + "次"
                binding.serviceCount.text = serviceRecordCount

            }
            //如果有备注，显示备注栏
            if (task.remark != null && task.remark!!.isNotEmpty()) {
                binding.rlRemark.visibility = View.VISIBLE
            }
            // The issue badge appears only for a positive count.
            if (task.issueCount > 0) {
                binding.issueNumber.visibility = View.VISIBLE
                binding.issueNumber.text = task.issueCount.toString()
            }
            // Restore the defaults first, so that only the finished branch below can override them
            // for this task.
            binding.rollbackBtn.visibility = defaultRollbackVisibility
            binding.estimatedFinishTime.text = defaultFinishTimeText
            binding.estimatedFinishTime.setTextColor(defaultFinishTimeColors)
            task.estimatedFinishTime?.let {
                binding.estimatedFinishTime.text = "预计交车: $it"
            }
            // Stay time runs to finishedAt only for finished tasks; otherwise getStayTime gets
            // null as the end. It is skipped when createdAt is null.
            val end = if (task.status == "finished") task.finishedAt else null
            val start = task.createdAt
            start?.let {
                binding.inStoreTime.text = TimeUtil.getStayTime(it, end)
            }
            // A count of 4 is taken to mean an earlier call inserted a TaskPropertyFlexView at
            // index 2. That view is cast and refreshed, and it and the expand button are hidden
            // when it has no children.
            if (binding.orderInfo.childCount == 4) {
                val orderInfoView = binding.orderInfo.getChildAt(2) as TaskPropertyFlexView
                orderInfoView.updateView(task)
                if (orderInfoView.childCount != 0) {
                    orderInfoView.visibility = View.VISIBLE
                    binding.openBtn.visibility = View.VISIBLE
                } else {
                    orderInfoView.visibility = View.GONE
                    binding.openBtn.visibility = View.GONE
                }
            } else {
                // On the first bind a new property panel is created. openBtn toggles its
                // visibility and swaps the arrow icon. The panel is inserted at index 2 only if it
                // has children, which is what the count check above relies on.
                val flexView = TaskPropertyFlexView(mContext, task)
                binding.openBtn.delayClick {
                    if (flexView.visibility == View.VISIBLE) {
                        binding.openBtn.setImageResource(R.drawable.icon_arrow_down)
                        flexView.visibility = View.GONE
                    } else {
                        binding.openBtn.setImageResource(R.drawable.icon_arrow_up)
                        flexView.visibility = View.VISIBLE
                    }
                }
                if (flexView.childCount != 0) {
                    binding.openBtn.visibility = View.VISIBLE
                    binding.orderInfo.addView(flexView, 2)
                } else {
                    binding.openBtn.visibility = View.GONE
                }
            }
            // Index 1 of rlTags is treated as an OrderTagView added by an earlier bind; otherwise
            // a new one is appended.
            if (binding.rlTags.childCount > 1) {
                val orderTagView = binding.rlTags.getChildAt(1)
                (orderTagView as OrderTagView).updateView(task)
            } else {
                val orderTagView = OrderTagView(mContext, task)
                binding.rlTags.addView(orderTagView)
            }
            // Eight radius values, two per corner: the first four are 0 and the last four are 10dp
            // converted to pixels.
            val borderRadius = DensityUtil.dp2px(10f).toFloat()
            val radius =
                floatArrayOf(0f, 0f, 0f, 0f, borderRadius, borderRadius, borderRadius, borderRadius)
            // A non-empty observes list marks the owner as following, with a green background;
            // otherwise the background is pink.
            if (!task.observes.isNullOrEmpty()) {
                val tagBg =
                    DrawableUtils.getMultiShape(mContext.getColor(R.color.circle_green), radius)
                binding.llcode.background = tagBg
                binding.tips.text = "车主已关注"
            } else {
                val tagBg = DrawableUtils.getMultiShape(mContext.getColor(R.color.pink), radius)
                binding.llcode.background = tagBg
                binding.tips.text = "车主未关注"
            }
            //已完成任务
            if (task.status == "finished") {
                binding.rollbackBtn.visibility = View.VISIBLE
                binding.estimatedFinishTime.text = "本次服务已完成✓"
                binding.estimatedFinishTime.setTextColor(mContext.getColor(R.color.circle_green))
                return
            }
            //报价按钮只有不是已结束才有
            if (task.isMainTask) {
                if (task.quotationStatus == 0) {
                    binding.quotationSize.visibility = View.GONE
                    binding.quotationTips.visibility = View.GONE
                } else if (task.quotationStatus == 1) {
                    binding.quotationSize.visibility = View.GONE
                    binding.quotationSize.text = null
                    binding.quotationTips.visibility = View.VISIBLE
                } else {
                    if (task.settlementStatus == 2) {
                        binding.quotationTips.visibility = View.GONE
                        binding.quotationSize.text = null
                        binding.quotationSize.setBackgroundResource(R.drawable.ps_ic_selected)
                        binding.quotationSize.visibility = View.VISIBLE
                    }
                }
            }
            // A null store or a disabled quotation feature hides the button, as does a task that
            // is not a main task.
            val store = Store.store
            binding.quotationBtn.visibility =
                if (store?.isQuotationEnabled == true && task.isMainTask) View.VISIBLE else View.GONE
        }
    }


    /**
     * All these buttons share this view as their listener; onClick dispatches on the view id.
     */
    private fun initBaseClick() {
        binding.callBtn.setOnClickListener(this)
        binding.copyVin.setOnClickListener(this)
        binding.copyMobile.setOnClickListener(this)
        binding.copyOrderNo.setOnClickListener(this)
        binding.copyTaskNo.setOnClickListener(this)
        binding.copyPlateNo.setOnClickListener(this)
        binding.detailBtn.setOnClickListener(this)
        binding.mapDepot.setOnClickListener(this)
        binding.quotationBtn.setOnClickListener(this)
        binding.productBtn.setOnClickListener(this)
        binding.recordBtn.setOnClickListener(this)
        binding.llcode.setOnClickListener(this)
        binding.taskProcessBtn.setOnClickListener(this)
        binding.updateOrderBtn.setOnClickListener(this)
        binding.historyIssueBtn.setOnClickListener(this)
    }

    /**
     * Each action defaults to a no-op. They are attached through delayClick rather than through
     * onClick.
     */
    fun setDifferentClick(
        onRollbackClick: () -> Unit = {},
        onIssueClick: () -> Unit = {},
        onReportClick: () -> Unit = {}
    ) {
        binding.rollbackBtn.delayClick {
            onRollbackClick()
        }
        binding.historyIssueBtn.delayClick {
            onIssueClick()
        }
        binding.recordBtn.delayClick {
            onReportClick()
        }
    }

    /**
     * The message is shown only when the current activity is a BaseActivity; otherwise it is
     * dropped silently.
     */
    fun showTips(msg: String) {
        val activity = AppManager.get().currentActivity()
        if (activity != null && activity is BaseActivity) {
            activity.showTips(msg)
        }
    }

    /**
     * A null view, or an id not listed here, matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // A missing user or permission shows a tip. Otherwise the runtime phone permission is
            // checked, and the call is placed only in onGranted.
            R.id.callBtn -> {// 电话任务客户
                if (UserCache.cache.user?.permissions?.dialCustomer == true) {
                    // 权限检查
                    PermissionUtil.checkPermission(
                        AppManager.get().currentActivity(),
                        PermissionUtil.TYPE_PHONE, object : PermissionCheckListener {
                            override fun onGranted() {
                                CommUtil.callPhone(task.customerMobile, mContext)
                            }

                        })
                } else showTips("你没有此权限,请联系管理员")
            }

            R.id.copyVin -> {
                CommUtil.copyValue(task.vin)
            }

            R.id.copyPlateNo -> {
                CommUtil.copyValue(task.licensePlateNo)
            }

            R.id.copyOrderNo -> {
                CommUtil.copyValue(task.orderNo)
            }

            R.id.copyTaskNo -> {
                CommUtil.copyValue(task.taskNo)
            }

            // Copying the customer's mobile is gated by the same dialCustomer permission as
            // calling.
            R.id.copyMobile -> {//复制联系人电话
                if (UserCache.cache.user?.permissions?.dialCustomer == true) {
                    CommUtil.copyValue(task.customerMobile)
                } else showTips("你没有此权限,请联系管理员")
            }

            // The dialog's callback asks the host to navigate to child order creation with
            // viewType "update_order".
            R.id.detailBtn -> {//查看订单信息
                val activity = AppManager.get().currentActivity()
                TaskInfoDialog(activity!!, task) {
                    val bundle = Bundle()
                    bundle.putString("viewType", "update_order")
                    customNavigate(R.id.childOrderCreation, bundle)
                }.show()
            }

            // Checks run in order: authorisation, then finished tasks return silently, then a
            // first visit (count 0) shows a tip. Only after all three pass is the record screen
            // opened.
            R.id.recordBtn -> {
                if (!AuthCheckUtil.checkAuth("service_records")) {
                    showTips("你没有此权限，请联系管理员")
                    return
                }
                if (task.finished()) return
                if (task.serviceRecordCount == 0) {
                    showTips("车辆为首次进店，没有服务记录")
                    return
                }
                ServiceRecordActivity.startActivity(mContext, true)
            }

            R.id.llcode -> {  //展示二维码
                ShareQrCodeActivity.startActivity(0, mContext)
            }

            R.id.quotationBtn -> {
                QuotationActivity.startActivity(mContext)
            }

            R.id.mapDepot -> showMediaTips()
            R.id.productBtn -> ProductActivity.startActivity(mContext)
            R.id.taskProcessBtn -> TaskProcessActivity.startActivity(task.taskNo, mContext)
            // Without the update_order authorisation nothing happens and no tip is shown. Main
            // tasks open AddTaskActivity; child tasks go through customNavigate.
            R.id.updateOrderBtn -> {//跳转编辑工单页面，主工单需要走添加工单
                if (AuthCheckUtil.checkAuth("update_order")) {
                    if (task.isMainTask) {
                        AddTaskActivity.startActivity(mContext, "update_order")
                    } else {
                        val bundle = Bundle()
                        bundle.putString("viewType", "update_order")
                        customNavigate(R.id.childOrderCreation, bundle)
                    }
                }
            }

            // Past issues are looked up by the task's VIN.
            R.id.historyIssueBtn -> OldIssueActivity.startActivity(mContext,task.vin)

        }

    }
}
