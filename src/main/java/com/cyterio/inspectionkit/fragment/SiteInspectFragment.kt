/*
 * Shows the inspection screen for one site and connects it to a ProductVM scoped to the host
 * activity. The SiteBean from the arguments seeds the view model, and the Compose callbacks come
 * back here to edit items, start photo capture, open product pages or leave. Captured media
 * returns through updateMedia and is filed under the view model's currentEditItem, so that item
 * should be set before a capture starts. Measured readings reach the items from bus events or from
 * refreshData, and refreshData also reschedules a debounced runnable on handler. Severity and a
 * default annotation reach capture through SPUtil preferences, which onDestroy removes.
 */
package com.cyterio.inspectionkit.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ProductRecommAdapter
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.databinding.FragmentSiteInspectBinding
import com.cyterio.inspectionkit.dialog.SiteIssueDialog
import com.cyterio.inspectionkit.dtp.metadata.MsgValue
import com.cyterio.inspectionkit.interfaces.OnMediaCallbackListener
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.Constants
import com.cyterio.inspectionkit.utils.uvccamera.UVCCamera
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ProductVM

/**
 * Also handles child clicks from a ProductRecommAdapter list of recommended products.
 */
class SiteInspectFragment : BaseImgFragment(), BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        /**
         * Argument key for the SiteBean that finishCreateView reads.
         */
        const val kSiteBean = "siteBean"
    }

    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity that fetch
     * it this way share one instance. Its state survives navigation to the product pages.
     */
    private val productVM by lazy {
        ViewModelProvider(requireActivity())[ProductVM::class.java]
    }
    private lateinit var binding: FragmentSiteInspectBinding

    private var dialog: SiteIssueDialog? = null
    /**
     * Adapter position of the last child click that passed the fast-click check.
     */
    private var clickPos: Int = 0

    /**
     * Carries the debounced auto-upload. While it is null, autoUpload posts nothing. Every exit
     * path in onBack cancels the runnable and clears this field.
     */
    internal var handler: Handler? = null
    /**
     * Written only by readyUploadResult, which stays false when the runnable calls it.
     */
    private var saveOnly = false

    internal lateinit var taskNo: String

    /**
     * Runs after the delay set in autoUpload. The isFastClick guard drops a run that comes too
     * soon after the previous guarded call.
     */
    internal var autoUploadRunnable = Runnable {

        if (!CommUtil.isFastClick()) readyUploadResult()

    }

    /**
     * The binding comes from the already-created view and must exist before initCompose uses it.
     * The screen is built only when a SiteBean argument is present.
     */
    override fun finishCreateView(state: Bundle?) {
        val serJob = AppCache.get().task
        // If no task is cached, calling toString on the null gives the text "null".
        taskNo = serJob?.taskNo.toString()
        view?.let { binding = FragmentSiteInspectBinding.bind(it) }
        arguments?.getParcelable<SiteBean>(kSiteBean)?.let { site ->
            productVM.initSite(site)
            initCompose()
        }
        // Only state 6 shows a message here, and other values are ignored.
        productVM.savedState.observe(this) {
            when (it) {
                6 -> showTips("删除产品失败")
            }
        }
    }

    private fun initCompose() {
        binding.compose.setContent {
            com.cyterio.inspectionkit.composeUI.screen.InspectionScreen(
                vm = productVM,
                onBack = {
                    // 检查产品任务变更：区分有木有未保存草稿
                    if (productVM.hasInspectionProductChanges()) {
                        // Unsaved product choices are checked first, and the user must confirm
                        // dropping them before leaving.
                        GlobalDialogManager.show(
                            DialogData(
                                content = "返回后本次选择的产品将不会保存，是否继续？",
                                onConfirm = {
                                    productVM.discardInspectionManifestDraft()
                                    handler?.removeCallbacks(autoUploadRunnable)
                                    handler = null
                                    activity?.finish()
                                },
                            ),
                        )
                    } else if (productVM.checkFinishedAll()) {
                        // All items are finished, so the screen closes without a prompt. Each exit
                        // discards the draft and removes the pending runnable before finish, so it
                        // cannot fire afterwards.
                        productVM.discardInspectionManifestDraft()
                        handler?.removeCallbacks(autoUploadRunnable)
                        handler = null
                        activity?.finish()
                    } else {
                        // checkFinishedAll returned false, so leaving also needs confirmation.
                        GlobalDialogManager.show(
                            DialogData(
                                content = "有照片或视频正在上传中，确定要退出吗？",
                                onConfirm = {
                                    productVM.discardInspectionManifestDraft()
                                    handler?.removeCallbacks(autoUploadRunnable)
                                    handler = null
                                    activity?.finish()
                                },
                            ),
                        )
                    }
                },
                onAddIssue = { showIssueDialog() },
                onAddPhoto = { item ->
                    productVM.currentEditItem = item
                    // 使用 item 自己的 selectOption
                    val option = item.selectOption.value
                    if (option == null) {
                        // Capture needs a chosen option because its severity is stored for the
                        // capture.
                        showTips("请先选择项目后再拍照")
                    } else {
                        // Cleared first, so an annotation left from an earlier item does not carry
                        // over when neither branch below writes one.
                        com.cyterio.inspectionkit.utils.SPUtil.remove("defaultAnnotation")
                        val severity = option.severityLevel
                        com.cyterio.inspectionkit.utils.SPUtil.putObject(
                            com.cyterio.inspectionkit.utils.SPUtil.KEY_ABNORMAL_LEVEL,
                            severity,
                        )
                        // A measured value wins, so value "12.5" with unit "mm" stores "12.5mm".
                        // With a blank value and a severity above 10, the option label is stored.
                        // Otherwise no default annotation is set.
                        if (item.value.isNotBlank()) {
                            com.cyterio.inspectionkit.utils.SPUtil.putObject(
                                "defaultAnnotation",
                                "${item.value}${item.valueUnit}",
                            )
                        } else if (severity > 10) {
                            com.cyterio.inspectionkit.utils.SPUtil.putObject(
                                "defaultAnnotation",
                                option.label,
                            )
                        }
                        takePhoto(
                            productVM.site.name,
                            requiredCapture = isMediaCaptureRequired(),
                        )
                    }
                },
                onAddProduct = { item ->
                    val selectedOption = item.selectOption.value
                    val bundle = Bundle().apply {
                        // Marks the selection as part of the inspection flow and seeds the name
                        // with the option's maintenance advice, which is null when no option is
                        // chosen.
                        putString("savedType", "inspection")
                        putString("name", selectedOption?.maintenanceAdvice)
                    }
                    customNavigate(R.id.productFragment, bundle)
                    productVM.currentEditItem = item
                },
                onEditItem = { item -> showIssueDialog(item) },
            )

            com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost()
        }
    }

    /**
     * Empty results are ignored. Otherwise the group for currentEditItem's name is ensured, and
     * then the media is added under that name. A null item passes null to checkOrAddGroup and the
     * text "null" to addLocalMedias.
     */
    override fun updateMedia(images: List<LocalMedia>) {
        if (images.isNotEmpty()) {
            productVM.checkOrAddGroup(productVM.currentEditItem?.name)
            productVM.addLocalMedias(images, productVM.currentEditItem?.name.toString())
        }
    }

    /**
     * Removing before posting keeps only the latest request. Readings that arrive less than the
     * delay apart therefore produce a single run.
     */
    private fun autoUpload(delay: Long) {

        handler?.removeCallbacks(autoUploadRunnable)
        handler?.postDelayed(autoUploadRunnable, delay)
    }

    /**
     * Acts only when the fragment was opened with isHardware true. After either branch, the
     * auto-upload is rescheduled 3500 ms out.
     */
    fun refreshData(bean: SiteBean) {
        if (arguments?.getBoolean("isHardware") == true) {

            if (bean.name == productVM.site.name) {
                // For the same site, the first item with a nonzero protocolFieldId whose result is
                // not "10086.0" has its own value copied into itemResultNum. A different site
                // reinitializes the view model instead.
                productVM.uiSiteItems.firstOrNull { it.protocolFieldId != 0 && it.itemResultNum.value != "10086.0" }
                    ?.let {
                        it.itemResultNum.value = it.value
                    }
            } else {
                productVM.initSite(bean)
            }
            autoUpload(3500)
        }
    }

    /**
     * Only records the flag, which defaults to false.
     */
    private fun readyUploadResult(saveOnly: Boolean = false) {
        this.saveOnly = saveOnly
    }

    /**
     * With no argument, it edits a fresh custom item named "自定义". Passing an existing item edits
     * that item instead.
     */
    internal fun showIssueDialog(item: UISiteItem = UISiteItem(name = "自定义", isCustom = true)) {
        dialog = SiteIssueDialog(
            mActivity,
            item,
            productVM.site.name,
            { data ->

                if (productVM.uiSiteItems.contains(item)) {
                    // An existing item is replaced at its own index, which keeps the list order.
                    val index = productVM.uiSiteItems.indexOf(item)
                    if (index >= 0) {
                        productVM.uiSiteItems[index] = data
                    }
                } else {
                    // A new item takes the chosen option's label, or "自定义" when there is none. It
                    // is then added both to the item list and as a group.
                    val name = (data.selectOption.value.takeIf { it != null })?.label ?: "自定义"
                    val temp = data.copy(name = name)
                    productVM.uiSiteItems.add(temp)
                    productVM.addGroup(temp)
                }
            },
            onTakePhoto = {
                takePhoto(
                    productVM.site.name,
                    requiredCapture = isMediaCaptureRequired(),
                )
            },
        )

        // The field keeps only the latest dialog, and each call replaces the reference.
        dialog?.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, v: View, pos: Int) {

        // Repeated taps are dropped before clickPos or any action changes.
        if (isFastClick(v)) return
        clickPos = pos
        when (v.id) {
            R.id.deleteBtn -> {

                val bean = (adapter as ProductRecommAdapter).data[pos]

                // A product whose jobRefs is null or empty falls to the elvis branch and needs
                // confirmation. It is then removed from the view model first and from the adapter
                // row at pos second.
                bean.jobRefs.takeIf { !it.isNullOrEmpty() }?.let {
                    showTips("此产品已确认使用,不可移除")
                } ?: showAlert("是否确认移除该产品推荐？", "是") {
                    productVM.deleteProductTaskSingle(bean, "inspection")
                    adapter.remove(pos)
                }
            }

            R.id.product_item -> {
                // The detail page receives only the product id.
                val productId = (adapter as ProductRecommAdapter).data[pos].id

                val bundle = Bundle().apply {
                    putString("productId", productId)
                }

                customNavigate(R.id.productDetailFragment, bundle)
            }
        }
    }

    /**
     * Delivered on the main thread, so the handlers can change the item state directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {

        when (event.what) {
            // An event with what 7 must carry a MsgValue, or the cast throws ClassCastException.
            7 -> fillData(event.obj as MsgValue)

            EventType.TYPE_CONFIRM_PRODUCT -> productVM.addProduct()
        }
    }

    private fun fillData(msg: MsgValue) {

        // Readings without a value are ignored. Otherwise the first item with the same
        // protocolFieldId takes the value, and no auto-upload is scheduled, unlike in refreshData.
        val value = msg.value ?: return

        productVM.uiSiteItems.firstOrNull { it.protocolFieldId == msg.id }?.let {
            it.itemResultNum.value = value
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onBackPressed() {

        super.onBackPressed()
    }

    /**
     * With no USB devices attached, it falls back to normal capture. Each device with valid ids
     * gets its own camera permission request. On grant, its ids go into Constants and UVC capture
     * starts under taskNo, and the returned media flows into updateMedia like the normal path.
     */
    private fun checkDevice(siteName: String) {
        val usbManager = mActivity.getSystemService(Context.USB_SERVICE) as UsbManager
        val usbList = usbManager.deviceList
        if (usbList.isNullOrEmpty()) {
            takePhoto(siteName, requiredCapture = isMediaCaptureRequired())
            return
        }

        for ((_, device) in usbList) {
            val pid = device.productId
            val vid = device.vendorId
            // 跳过无效的 USB 设备
            if (pid == -1 || vid == -1) continue

            PermissionUtil.checkPermission(
                mActivity,
                PermissionUtil.TYPE_CAMERA,
                object : PermissionCheckListener {
                    override fun onGranted() {
                        Constants.productId = pid
                        Constants.vendorId = vid
                        UVCCamera.instance.setTaskNo(taskNo).setCallBack(object :
                            OnMediaCallbackListener<LocalMedia> {

                            override fun onResult(result: ArrayList<LocalMedia>) {
                                updateMedia(result)
                            }

                            // Cancelling leaves the media unchanged.
                            override fun onCancel() {
                            }

                        }).startActivity(mActivity)
                    }
                },
            )
        }
    }

    /**
     * Returns false when the requiredIds argument is absent. Otherwise it returns whether this
     * site's id is in the list.
     */
    internal fun isMediaCaptureRequired(): Boolean {
        val requiredIds = arguments?.getIntegerArrayList("requiredIds") ?: return false
        return requiredIds.contains(productVM.site.id)
    }

    /**
     * Removes both preferences that onAddPhoto writes before the base teardown runs.
     */
    override fun onDestroy() {
        com.cyterio.inspectionkit.utils.SPUtil.remove(
            com.cyterio.inspectionkit.utils.SPUtil.KEY_ABNORMAL_LEVEL,
        )
        com.cyterio.inspectionkit.utils.SPUtil.remove("defaultAnnotation")
        super.onDestroy()
    }

    /**
     * The layout whose view finishCreateView binds.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_site_inspect
}
