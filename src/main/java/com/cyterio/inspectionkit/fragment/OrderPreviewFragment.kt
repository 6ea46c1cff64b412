/*
 * Shows a preview of the order held by the activity-scoped OrderViewModel before it is submitted.
 * It fills a header, base info, dashboard and exterior lists, the customer signature and the
 * service agreement from the view model's request and orderUIState. The confirm button takes one
 * of two paths. For non-creation views it adjusts the request and calls updateTaskInfo. For
 * creation it checks the signature rule, optionally asks whether to push the pre-inspection
 * report, and then calls createOrder. Observers of creationState and popOrderPreview end loading
 * and leave the screen, and a bus event refreshes the signature once the customer has signed.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.CustomerSignedActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.DashBordAdapter
import com.cyterio.inspectionkit.adapter.FacedReportAdapter
import com.cyterio.inspectionkit.databinding.FragmentOrderPreviewBinding
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.facade.FacadeSiteRequirementResolver
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.FacedReportItem
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view.CustomWebView
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel

/**
 * The instance is handed to the binding as its fragment variable. onClick handles the ids callBtn,
 * copyMobile, editBtn, confirmBtn and imgSignature.
 */
class OrderPreviewFragment : LazyFragment(), View.OnClickListener {
    private lateinit var binding: FragmentOrderPreviewBinding
    private val url = "https://workshop.gateway.inspection.example/api/orders/vehicle-subscription/qrcode.png";
    lateinit var viewModel: OrderViewModel
    /**
     * Order matters here: the binding is needed by every later step, the view model must exist
     * before any section reads request, and setDashBord must run before setFaced because it
     * installs the rvFaced adapter that setFaced casts.
     */
    override fun finishCreateView(state: Bundle?) {
        view?.let {
            // If view is null at this point, binding stays uninitialized and the next access to it
            // throws.
            binding = FragmentOrderPreviewBinding.bind(it)
            binding.fragment = this@OrderPreviewFragment
        }
        binding.scrollView.setOnScrollChangeListener { v: View?,
                                                       scrollX: Int,
                                                       scrollY: Int,
                                                       oldScrollX: Int,
                                                       oldScrollY: Int ->
            val dy = scrollY - oldScrollY

            // dy is positive when the content scrolls down. The 20-pixel dead zone ignores small
            // moves: scrolling from 100 to 115 (dy 15) changes nothing, while 100 to 130 (dy 30)
            // hides the button if it is visible.
            val confirmBtn = binding.confirmBtn

            // 向下滑隐藏
            if (dy > 20 && confirmBtn.isVisible) {
                confirmBtn.hideWithAnim()
            }
            // 向上滑显示
            else if (dy < -20 && !confirmBtn.isVisible) {
                confirmBtn.showWithAnim()
            }
        }
        // Scoped to the activity, so this is the same view model and the same request that other
        // fragments of this activity filled in.
        viewModel = ViewModelProvider(requireActivity()).get(OrderViewModel::class.java)
        binding.orderView.initView(viewModel.request) //基础信息
        val dashBoardUrl = viewModel.request.dashboardImgUrl
        // The dashboard section is shown only when an image URL exists, and tapping the picture
        // opens ShowImageActivity with that URL.
        if (dashBoardUrl != null) {//仪表盘照片
            binding.llDashBoard.isVisible = true
            binding.mainPic.isVisible = true
            GlideUtil.getInstance().glideLoad(context, dashBoardUrl, binding.mainPic)
            binding.mainPic.delayClick {
                ShowImageActivity.startActivity(context, dashBoardUrl)
            }
        }
        initTaskInfo()
        val signUrl = viewModel.request.signImgUrl //客户电子签名
        // An existing signature hides the sign button and loads the image. Without one, the button
        // keeps its layout visibility.
        if (signUrl != null) {
            binding.btnSign.isVisible = false
            GlideUtil.getInstance().glideLoad(context, signUrl, binding.imgSignature)
        }
        // Store-config agreement content is loaded as HTML data with no base URL. A null or empty
        // value falls back to a remote page whose query carries the current millis, so each load
        // requests a distinct URL.
        val protocolUrl = AppCache.get().storeConfig?.serviceAgreement?.content
        // A new WebView is created in code and added to orderProtocol each time this method runs.
        val webView = CustomWebView(mActivity)
        binding.orderProtocol.addView(webView)
        if (!protocolUrl.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(null, protocolUrl, "text/html", "utf-8", null)
        } else {
            webView.loadUrl("https://www.inspection.example/protocol.html?timestamp=${System.currentTimeMillis()}")
        }
        //----------- 绘制仪表盘和外观信息
        setDashBord()
        setFaced()
        // Value 1 makes confirm unclickable. Value 2 hides the loading shown by confirm and
        // re-enables clicks. Other values are ignored.
        viewModel.creationState.observe(this) {
            when (it) {
                1 -> binding.confirmBtn.isClickable = false
                2 -> {
                    hideLoading()
                    binding.confirmBtn.isClickable = true
                }
                else -> {}
            }

        }

        // The flag is reset to false before popping. LiveData redelivers its last value to new
        // observers, and this view model outlives the fragment, so leaving it true would pop a
        // later preview immediately.
        viewModel.popOrderPreview.observe(this) {
            if (it == true) {
                viewModel.popOrderPreview.value = false
                findNavController().popBackStack()
            }
        }

        // Registered with viewLifecycleOwner, so the callback is removed together with this view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })
    }

    /**
     * Creates the adapters for both lists and fills the dashboard one from orderUIState. The !!
     * throws if the state was never set. An empty dashSite list leaves llDashBoard as it was, so
     * the image URL alone can still show the section.
     */
    private fun setDashBord() {
        binding.rvDashboard.layoutManager = LinearLayoutManager(mActivity)
        binding.rvDashboard.adapter =
            DashBordAdapter(R.layout.item_dash_bord, mutableListOf(), 2);
        binding.rvFaced.layoutManager = LinearLayoutManager(mActivity)
        binding.rvFaced.adapter = FacedReportAdapter(mutableListOf())
        val uis = viewModel.orderUIState.value!!
        val dashBords = uis.intakeRecord.dashSite
        (binding.rvDashboard.adapter as DashBordAdapter).setNewData(dashBords)
        if (dashBords.isNotEmpty()) binding.llDashBoard.isVisible = true
    }

    /**
     * 外观信息
     */
    private fun setFaced() {
        // Groups media by siteName and keeps only the first item for each name; later duplicates
        // and their medias are dropped. mutableMapOf keeps insertion order, so the list follows
        // the order in which each site first appears.
        val uis = viewModel.orderUIState.value!!
        val facedMedias = uis.intakeRecord.facedMedias

        // 转换为 FacedReportItem 格式
        val facedReportMap = mutableMapOf<String, FacedReportItem>()
        facedMedias.forEach { item ->
            val siteName = item.siteName

            if (!facedReportMap.containsKey(siteName)) {
                // 使用 optionLabel 作为 content，如果为空则根据 abnormalLevel 判断
                val content = item.optionLabel?.takeIf { it.isNotBlank() } ?: if (item.abnormalLevel == 10) "记录" else "异常"

                facedReportMap[siteName] = FacedReportItem(
                    name = siteName,
                    severLevel = item.severityLevel,
                    medias = item.medias,
                    itemName = content
                )
            }
        }

        // With no exterior media the section keeps its layout visibility and the adapter stays
        // empty.
        if (facedReportMap.isNotEmpty()) {
            binding.llFaced.isVisible = true
            (binding.rvFaced.adapter as FacedReportAdapter).setNewData(facedReportMap.values.toMutableList())
        }
    }

    private fun initTaskInfo() {
        val request = viewModel.request
        binding.header.carName.text = request.vehicleName
        // For example, mileage 12000 displays as 12000KM. The plate number is formatted through
        // VinUtil before display.
        binding.header.carDistance.text = "${request.vehicleMileage}KM"
        binding.header.carNumber.text = VinUtil.getPlateNo(request.licensePlateNo)
        val url = request.vehicleImgUrl
        if (url != null) GlideUtil.getInstance().glideLoad(context, url, binding.header.ivImage)
    }

    /**
     * Runs on the main thread. event.obj is cast to String, so a signature event carrying another
     * type throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // 36: 客户签名完成
        if (event.what == EventType.TYPE_PRE_SIGNATURE) {
            binding.btnSign.isVisible = false
            val imageUrl = event.obj as String
            // Writing the URL and signing time into the shared request is what lets the signature
            // check in confirm pass afterwards.
            viewModel.request.signImgUrl = imageUrl
            viewModel.request.signedAt = TimeUtil.format_Time(System.currentTimeMillis())
            GlideUtil.getInstance().glideLoad(context, imageUrl, binding.imgSignature)

        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_order_preview

    override fun onClick(v: View) {
        // Repeated fast taps are dropped before any branch runs.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.callBtn -> {
                PermissionUtil.checkPermission(requireActivity(), PermissionUtil.TYPE_PHONE, object : PermissionCheckListener {
                    override fun onGranted() {
                        CommUtil.callPhone(viewModel.request.customerMobile, requireContext())
                    }
                })
            }
            R.id.copyMobile -> CommUtil.copyValue(viewModel.request.customerMobile)
            R.id.editBtn -> findNavController().popBackStack()
            R.id.confirmBtn -> {
                // Non-creation path: serviceAgentId is copied from source and source is cleared
                // before the update. A null source yields a null serviceAgentId.
                if (viewModel.viewType != OrderActionType.creation) {
                    showLoading()
                    viewModel.request.run {
                        serviceAgentId = source?.serviceAgentId
                        source = null
                    }
                    // preInspection is dropped only when the task's preInspectionStatus is 2; a
                    // null task leaves it as is.
                    if (getTask()?.preInspectionStatus == 2) {
                        viewModel.request.preInspection = null
                    }
                    viewModel.updateTaskInfo(getTask()?.orderNo)
                    return
                }

                // 1. Get the flow configuration
                val flowConfig = AppCache.get().storeConfig?.app?.orderFlow
                // 2. Check the signature field's requirement
                val isSignRequired = flowConfig?.fields?.customerSign?.required == true
                // 3. Get the signature URL from the ViewModel
                val signatureUrl = viewModel.request.signImgUrl
                // A signature is required only when the config says required == true, so missing
                // config counts as not required. An empty URL counts as unsigned.
                if (isSignRequired && signatureUrl.isNullOrEmpty()) {
                    showTips("请联系客户签名")
                    return
                }
                // 4. If validation passes, proceed to the next logic
                inquirePreInspectionReport()
            }
            R.id.imgSignature -> {
                // Stores the plate number under "plateNo" before opening the signing screen.
                // onBusEvent handles the TYPE_PRE_SIGNATURE event and its image URL.
                SPUtil.putObject("plateNo", viewModel.request.licensePlateNo)
                val map = viewModel.request.licensePlateNo
                CustomerSignedActivity.startActivity(map, 1, mActivity)
            }
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * 使用此工厂方法创建OrderPreviewFragment的新实例.
         *
         * @param param1 参数1.
         * @param param2 参数2.
         * @return OrderPreviewFragment的新实例.
         */
        fun newInstance(param1: String, param2: String) =
            OrderPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private var param1: String? = null

    private var param2: String? = null

    private fun inquirePreInspectionReport() {
        // The action sheet appears only when some preInspection entry has inspectionType 3.
        // Otherwise the order is created directly with shouldFinishPreInspection false.
        val cService =
            viewModel.request.preInspection?.find { it.inspectionType == 3 }
        if (cService != null) {
            val others = mutableListOf<String>()
            others.add("完工建单并推送预检报告")
            others.add("仅建单，稍后推送预检报告")
            IOSAlertView.Builder()
                .setStyle(IOSAlertView.Style.ActionSheet)
                .setContext(requireContext())
                .setTitle("是否在建单完成后推送预检报告?")
                .setOthers(others.toTypedArray())
                .setCancelText("关闭")
                .setOnItemClickListener { o, position ->
                    when (position) {
                        // Option 0 creates the order and finishes pre-inspection only when the
                        // required facade sites pass validation. Option 1 creates it without
                        // finishing. Cancel creates nothing.
                        0 -> {
                            if (validateRequiredFacadeSites()) {
                                createOrder(shouldFinishPreInspection = true)
                            }
                        }
                        1 -> createOrder(shouldFinishPreInspection = false)
                    }
                }.build().show()
        } else {
            createOrder(shouldFinishPreInspection = false)
        }

    }

    /**
     * Returns whether creation may go on. A required site counts as checked when some faced media
     * has the same siteId and non-empty medias. On failure it shows a dialog naming the missing
     * sites and returns false.
     */
    private fun validateRequiredFacadeSites(): Boolean {
        val category = AppCache.get().getCategory("facade")
        val requirements = FacadeSiteRequirementResolver.resolve(category)
        val facedMedias = (viewModel.orderUIState.value as OrderUIState)
            .intakeRecord
            .facedMedias
        val missingSiteIds = FacadeSiteRequirementResolver.findUncheckedRequiredSiteIds(requirements) { siteId ->
            facedMedias.any { media ->
                media.siteId == siteId && media.medias.isNotEmpty()
            }
        }
        if (missingSiteIds.isEmpty()) {
            return true
        }
        val missingSiteNames = missingSiteIds
            .mapNotNull { siteId -> UserCache.cache.sites[siteId]?.name }
        // Missing ids that have no name in UserCache sites cannot be listed, so when none resolve
        // the check passes instead of showing an empty dialog.
        if (missingSiteNames.isEmpty()) {
            return true
        }

        val displayNames = missingSiteNames.joinToString("、")
        val prefix = "以下必检部位尚未拍照记录，请完成后再完成并推送报告: "
        val content = "$prefix$displayNames"
        val spannable = SpannableString(content)
        val color = ContextCompat.getColor(requireContext(), R.color.lightException)
        // Colouring starts after the prefix, so only the site names are tinted. For example, names
        // A and B joined give a span from the prefix length to that length plus 3.
        val start = prefix.length
        spannable.setSpan(ForegroundColorSpan(color), start, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        TipsDialog(requireContext(), content, "确定").run {
            this.show()
            this.setStyledText(spannable)
        }
        return false
    }

    /**
     * The flag is set on the request before createOrder reads it. Loading is hidden when
     * creationState reaches 2.
     */
    private fun createOrder(shouldFinishPreInspection: Boolean) {
        viewModel.request.shouldFinishPreInspection = shouldFinishPreInspection
        showLoading()
        viewModel.createOrder()
    }
}
