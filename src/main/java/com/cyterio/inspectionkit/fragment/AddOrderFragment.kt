/*
 * Hosts the order creation and edit form as Compose content, turning each screen action into a
 * photo capture, scanner or brand picker launch, a navigation step, or form validation.
 * finishCreateView seeds the activity-scoped OrderViewModel from the arguments in a fixed order:
 * reset, request, view type, config, task data, then reservation prefill. Only after that is the
 * Compose content set. Results come back through updateMedia for photos and onBusEvent for scans,
 * vehicle picks and order success, and all of them write into the same view model. readyCreate
 * stops at the first failing check with a tip, then fills in derived request fields and hands off
 * to toOrderPreview, which previews a new order or submits an update directly.
 */
package com.cyterio.inspectionkit.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.screen.creation.OrderCreationScreen
import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.enums.OldPartType
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.OrderInfo
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.VehicleBean
import com.cyterio.inspectionkit.model.params.ReservationOrderPrefill
import com.cyterio.inspectionkit.model.request.OrderRequest
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.activity.BrandActivity
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.keybord.KeyBoardUtil
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.view_model.StoreViewModel
import com.cyterio.inspectionkit.view_model.sameVin
import com.cyterio.inspectionkit.view_model.sanitizeVin

class AddOrderFragment: BaseComposeFragment() {

    /**
     * Scoped to the activity, so this instance is shared with the other fragments of the same
     * activity, such as the exterior and preview screens. Being lazy, it must first be read after
     * the fragment is attached.
     */
    val orderVM: OrderViewModel by lazy { ViewModelProvider(requireActivity())[OrderViewModel::class.java] }
    /**
     * Scoped to this fragment, so each new fragment instance fetches its own server and tag lists.
     */
    private val storeVM: StoreViewModel by lazy { ViewModelProvider(this)[StoreViewModel::class.java] }


    /**
     * Argument keys read by finishCreateView: PARAM1 holds the view type code, which is also
     * forwarded to the exterior screen, PARAM2 an OrderRequest, PARAM3 a ServiceDetail, plus an
     * optional reservation prefill.
     */
    companion object {
        const val SERVER_AGENT = "saved_server"
        const val PARAM1 = "viewType"
        const val PARAM2 = "request"
        const val PARAM3 = "serviceDetail"
        const val PARAM_RESERVATION_PREFILL = "reservationPrefill"
    }

    /**
     * Set from the PARAM3 argument and stays null when that argument is absent.
     */
    private var lastRecord: ServiceDetail? = null

    /**
     * uiState is collected inside the composition, so each action lambda reads the state from the
     * latest recomposition when it fires.
     */
    private fun initCompose() {
        composeView.setContent {
            val uiState by orderVM.orderUIState.collectAsState()

            OrderCreationScreen(
                viewModel = orderVM,
                onAction = { action ->
                    when (action) {
                        OrderAction.AddPhoto -> {
                            // The plate is stored here without the blank check that the dashboard
                            // and exterior actions apply.
                            SPUtil.putObject(SPUtil.KEY_CREATION_PLATE, uiState.vehicleInfo.licensePlateNo)
                            takePhoto(null)
                        }
                        OrderAction.DashImage -> {
                            // A null currentAssetsField tells updateMedia that the next captured
                            // media is the dashboard photo rather than a field attachment.
                            orderVM.currentAssetsField = null
                            // When editing an order whose preInspectionStatus is 2, the dashboard
                            // photo can only be viewed. If it has no url, tapping does nothing.
                            if (orderVM.viewType == OrderActionType.update && getTask()?.preInspectionStatus == 2) {
                                uiState.intakeRecord.dashboardMedia?.url?.let {
                                    ShowImageActivity.startActivity(mActivity, it)
                                }
                            } else {
                                val plate = uiState.vehicleInfo.licensePlateNo
                                if (plate.isNullOrBlank()) {
                                    showTips("请先输入车牌号")
                                } else {
                                    SPUtil.putObject(SPUtil.KEY_CREATION_PLATE, plate)
                                    takeDashImage()
                                }
                            }
                        }
                        OrderAction.ScanLicensePlate -> {
                            // The keyboard is closed before the scanner opens. Mode 1 is passed
                            // for the plate and mode 2 for the VIN.
                            KeyBoardUtil.dismiss()
                            ScanLicenseActivity.startActivity(1, mContext)
                        }
                        OrderAction.ScanVIN -> {
                            KeyBoardUtil.dismiss()
                            ScanLicenseActivity.startActivity(2, mContext)
                        }
                        OrderAction.ChooseVehicle -> {
                            // Any pending request tagged getCarInfo is cancelled before the manual
                            // vehicle picker opens.
                            ZCOkGo.cancelTag(ZCOkGo.instance.okHttpClient, "getCarInfo")
                            BrandActivity.startActivity(context)
                        }
                        OrderAction.FacedRecord -> {
                            val plate = uiState.vehicleInfo.licensePlateNo
                            if (plate.isNullOrBlank()) {
                                showTips("请先录入车牌")
                            } else {
                                SPUtil.putObject(SPUtil.KEY_CREATION_PLATE, plate)
                                // The exterior screen gets the current view type code, read from
                                // the same PARAM1 key this fragment uses.
                                val args = Bundle().apply {
                                    putString(PARAM1, orderVM.viewType.code)
                                }
                                customNavigate(R.id.orderFacedFragment, args)
                            }
                        }
                        OrderAction.PreviewOrder -> {
                            // The UI state must be copied into orderVM.request first, because most
                            // checks in readyCreate read the request.
                            orderVM.fillRequestFromUIState()
                            readyCreate()
                        }
                        OrderAction.OnBack -> {
                            // Leaving the form goes through this action, since the onBackPressed
                            // override below is empty.
                            mActivity.finish()
                        }
                        else -> {}
                    }
                }
            )

            // Placed next to the screen so shared dialogs draw over the form.
            GlobalDialogHost()
        }
    }

    /**
     * Empty on purpose in effect: a back press routed here does nothing, so the OnBack action is
     * the only exit shown.
     */
    override fun onBackPressed() {
    }

    override fun finishCreateView(state: Bundle?) {
        // The session is reset first so values from an earlier order in this activity-scoped view
        // model do not carry into this one.
        orderVM.resetSession()
        arguments?.getParcelable<OrderRequest>(PARAM2)?.let {
            orderVM.request = it
        }
        val prefill = arguments?.getParcelable<ReservationOrderPrefill>(PARAM_RESERVATION_PREFILL)
        arguments?.getParcelable<ServiceDetail>(PARAM3)?.let { lastRecord = it }
        // The view type must be set before initConfig and fullView. The prefill is applied last so
        // its values replace what fullView loaded. Without PARAM1, none of these four steps run.
        arguments?.getString(PARAM1)?.let {
            orderVM.viewType = OrderActionType.from(it)
            orderVM.initConfig()
            orderVM.fullView(getTask())
            prefill?.let { pf -> orderVM.applyReservationPrefill(pf) }
        }
        // If there is no view yet, no Compose content is set.
        if (view != null) {
            initCompose()
        }
    }

    override fun updateMedia(medias: List<LocalMedia>) {
        // For the dashboard only the first item is used, and first() requires a non-empty list.
        // Field attachments are filed under the field's commonInfo name, or "" when that name is
        // missing.
        if (orderVM.currentAssetsField == null) {
            orderVM.addDashBoardMedia(medias.first())
        } else {
            orderVM.addLocalMedias(medias, orderVM.currentAssetsField?.commonInfo?.name ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        // isLoad limits these fetches to the first resume of this instance.
        // applyCurrentServiceAgentDefault is passed in as the callback for the loaded servers.
        if (!isLoad) {
            storeVM.fetchServers(orderVM::applyCurrentServiceAgentDefault)
            storeVM.fetchOrderTags()
            isLoad = true
        }
    }

    /**
     * 表单验证 + 准备提交
     */
    fun readyCreate() {
        // The checks mix two sources: the non-standard VIN flag, the chassis number and the
        // delivery section come from UI state, and the rest come from the request filled just
        // before this call.
        val state = orderVM.orderUIState.value
        val request = orderVM.request

        if (request.licensePlateNo.isNullOrBlank()) {
            showTips("请扫描车牌号"); return
        }
        // Special plates skip the format check. The non-null assertion relies on the blank check
        // above.
        if (!request.isSpecialLicensePlateNo && !VinUtil.checkLicense(request.licensePlateNo!!)) {
            showTips("车牌号不合法,请检查后重试"); return
        }
        // A non-standard VIN needs only a chassis number. Otherwise the VIN must be exactly 17
        // characters: a null VIN counts as length 0, and a 16-character one fails with the length
        // tip.
        if (state.vehicleInfo.isNonStandardVin) {
            if (state.vehicleInfo.chassisNo.isNullOrBlank()) {
                showTips("车架/底盘号不能为空"); return
            }
        } else {
            if ((request.vin?.length ?: 0) != 17) {
                showTips("VIN长度不足"); return
            }
        }
        // A null mileage becomes -1 and fails, while 0 passes.
        if ((request.vehicleMileage ?: -1) < 0) {
            showTips("里程数不能为空"); return
        }
        if (request.vehicleName.isNullOrEmpty()) {
            showTips("请选择车型或者手动添加车型"); return
        }
        // The dashboard and exterior photos are only enforced when creating an order, and only
        // when appFields marks them required.
        if (orderVM.viewType == OrderActionType.creation && orderVM.appFields.requiredDashBoard()) {
            if (request.dashboardImgUrl.isNullOrEmpty()) {
                showTips("请拍摄仪表盘照片"); return
            }
        }
        if (orderVM.viewType == OrderActionType.creation && orderVM.appFields.requiredFaced()) {
            if (request.preInspection.isNullOrEmpty()) {
                showTips("请拍摄外观照片"); return
            }
        }

        val estimatedFinishTime = orderVM.appFields.estimatedFinishTime
        if (estimatedFinishTime?.required == true) {
            if (request.estimatedFinishTime.isNullOrEmpty()) {
                showTips("请选择预计交车时间"); return
            }
        }
        val serviceSubjects = orderVM.appFields.serviceSubjects
        if (serviceSubjects?.required == true) {
            if (request.detail.serviceSubjects.isNullOrEmpty()) {
                showTips("请添加服务项目"); return
            }
        }

        // A change reason is only demanded when the delivery time was actually changed.
        if (state.deliverySection.updatedFinishedTime && state.deliverySection.estimatedFinishTimeUpdateReason.isNullOrBlank()) {
            showTips("请填写修改交车时间原因"); return
        }
        if (orderVM.appFields.requiredTag() && request.tags.isNullOrEmpty()) {
            showTips("请选择业务类型"); return
        }
        if (request.source == null) {
            showTips("请选择服务顾问"); return
        }
        // Each enum's None code means nothing was picked, so a required field still set to None
        // fails.
        if (orderVM.appFields.carwashType?.required == true && request.carwashType == CarWashType.None.code) {
            showTips("请选择是否洗车"); return
        }
        if (orderVM.appFields.returnType?.required == true && request.returnType == OrderReturnType.None.code) {
            showTips("请选择还车方式"); return
        }
        if (orderVM.appFields.oldPartDisposalType?.required == true && request.oldPartDisposalType == OldPartType.None.code) {
            showTips("请选择旧件处理方式"); return
        }
        if (orderVM.appFields.reservationType?.required == true && request.reservationType == OrderReservationType.None.code) {
            showTips("请选择客户是否预约"); return
        }
        if (orderVM.appFields.customerName?.required == true && request.customerName.isNullOrEmpty()) {
            showTips("请输入客户姓名"); return
        }
        if (orderVM.appFields.customerMobile?.required == true && request.customerMobile.isNullOrEmpty()) {
            showTips("请输入客户电话"); return
        }
        if (orderVM.appFields.customerType?.required == true && request.customerType == OrderCustomerType.None.code) {
            showTips("请选择客户类型"); return
        }
        if (orderVM.appFields.insuranceExpiryDate?.required == true && request.insuranceExpiryDate.isNullOrEmpty()) {
            showTips("请选择保险到期时间"); return
        }
        if (orderVM.appFields.remark?.required == true && request.remark.isNullOrEmpty()) {
            showTips("请输入订单备注"); return
        }

        // These writes happen only after every check has passed. The brand falls back to
        // vehicleInfo, and vehicleInfo's details are copied onto the flat request fields.
        if (request.vehicleBrandName.isNullOrEmpty()) {
            request.vehicleBrandName = request.vehicleInfo?.brand
        }
        request.vehicleInfo?.let {
            request.vehicleDisplacement = it.displacement
            request.vehicleModelYear = it.modelYear
            request.vehicleFuelType = it.fuelType
            request.vehicleManufacturer = it.manufacturer
        }
        request.priority = 1

        // The checksum check applies only to standard 17-character VINs. On failure, the preview
        // continues only if the user confirms the alert, and the return stops the direct call
        // below from also running.
        if (!state.vehicleInfo.isNonStandardVin && (request.vin?.length == 17) && !VinUtil.checkVIN(request.vin)) {
            showAlert("请确认车架号是否正确！！", "已确认") {
                toOrderPreview()
            }
            return
        }
        toOrderPreview()
    }

    /**
     * Creation navigates to the preview with a creation flag, while an update is submitted at once
     * behind a loading indicator. When preInspectionStatus is 2, preInspection is sent as null,
     * matching the view-only dashboard case.
     */
    private fun toOrderPreview() {
        if (orderVM.viewType == OrderActionType.creation) {
            val args = Bundle().apply { putBoolean("creation", true) }
            findNavController().navigate(R.id.OrderPreviewFragment, args)
        } else {
            showLoading()
            val request = orderVM.request
            if (getTask()?.preInspectionStatus == 2) request.preInspection = null
            orderVM.updateTaskInfo(getTask()?.orderNo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // config is the object from the current UI state and is changed in place. Only the fields
        // sent through updateBaseField go through the view model.
        val config = orderVM.orderUIState.value.config
        when (event.what) {
            EventType.TYPE_ORDER_SUCCESS -> {
                // Any other payload type is ignored. The order number comes from the task, falling
                // back to mainOrderNo, and is returned to the caller only when the order came from
                // a linked reservation.
                val info = event.obj as? OrderInfo ?: return
                val orderNo = info.task?.orderNo ?: info.mainOrderNo
                if (!orderNo.isNullOrBlank() && orderVM.linkedReservation.value != null) {
                    requireActivity().setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("result_order_no", orderNo)
                    )
                }
            }

            EventType.TYPE_CAR_NUMBER -> {
                // The payload is cast directly, so any other type throws here. A new plate also
                // records the time it was received.
                val request = event.obj as OrderRequest
                request.licensePlateNo?.let {
                    config.licensePlateNoTimestamp = TimeUtil.format_Time(System.currentTimeMillis())
                    orderVM.updateBaseField("license_plate", it)
                }
                request.vehicleName?.let { orderVM.updateBaseField("vehicle_name", it) }
                request.vin?.let { orderVM.updateBaseField("vin", sanitizeVin(it)) }
                config.plateImgUrl = request.licensePlateNoImgUrl
                config.vinImgUrl = request.vinImgUrl
                // Scanned vehicle details are kept only if their VIN matches the UI VIN as read at
                // this point, so details for a different vehicle are dropped.
                request.vehicleInfo?.let { newInfo ->
                    if (sameVin(newInfo.vin, orderVM.orderUIState.value.vehicleInfo.vin)) {
                        config.vehicleInfo = newInfo
                    }
                }
                request.customerName?.let { orderVM.updateBaseField("customer_name", it) }
                request.customerMobile?.let { orderVM.updateBaseField("customer_mobile", it) }
                // customer_type is passed without a null check, unlike the fields around it.
                orderVM.updateBaseField("customer_type", request.customerType)
                request.insuranceExpiryDate?.let { orderVM.updateBaseField("insurance_date", it) }
                request.detail.serviceSubjects?.let { orderVM.updateBaseField("service_subject", it) }
            }

            EventType.TYPE_VEHICLE_CHOOSE -> {
                val vehicle = event.obj as VehicleBean
                config.vehicleBrandName = vehicle.brandName
                config.vehicleModel = vehicle.name
                config.vehicleManufacturer = vehicle.manufacturer
                // Avoids repeating the brand: with brand "Audi", the name "Audi A4L" stays "Audi
                // A4L", and the name "A4L" becomes "Audi A4L".
                val modelName = if (vehicle.name?.contains("${vehicle.brandName}") == true) {
                    "${vehicle.name}"
                } else {
                    "${vehicle.brandName} ${vehicle.name}"
                }
                orderVM.updateBaseField("vehicle_name", modelName)
                // A manual pick clears any vehicle details taken from an earlier scan.
                config.vehicleInfo = null
            }
        }
    }

    override fun onDetach() {
        // The view model outlives this fragment, so it is reset both here and when the view is
        // destroyed, whichever comes first.
        orderVM.reset()
        super.onDetach()
    }

    override fun onDestroyView() {
        orderVM.reset()
        super.onDestroyView()
    }

}
