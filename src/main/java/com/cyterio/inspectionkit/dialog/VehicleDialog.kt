/*
 * A bottom-anchored dialog shows the result of a vehicle scan and lets the user correct it with
 * the custom keyboard from KeyBoardUtil. Type 1 uses per-character license plate slots and type 2
 * uses a VIN text field. The keyboard calls back into onInput and onDelete. When an entry is
 * complete, the dialog puts the value in the view's tag and passes that view to the caller's
 * listener. The caller then fills in the vehicle card, service records and grouped issues through
 * setCarInfo, setRecordCount, setRecord and setIssues. Confirm copies the entry into the
 * activity-scoped ScanViewModel request and hands it to task creation.
 */
package com.cyterio.inspectionkit.dialog

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.adapter.CarNumberAdapter
import com.cyterio.inspectionkit.adapter.IssueAdapter
import com.cyterio.inspectionkit.adapter.OrderRecordAdapter
import com.cyterio.inspectionkit.databinding.DialogScanVehicleBinding
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.interfaces.OnKeyBoardClickListener
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.HistoryIssue
import com.cyterio.inspectionkit.model.IssueOrg
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.TransInformation
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view.keybord.KeyBoardUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ScanViewModel

/**
 * mContext is also the ViewModelStoreOwner. type picks the entry mode: initRecycleView checks for
 * 1, while onInput and onDelete check for 2.
 */
class VehicleDialog constructor(val mContext: FragmentActivity, val type: Int, val listener: View.OnClickListener)
    : BaseDialog(mContext, R.style.keyboard_popupAnimation), OnKeyBoardClickListener, View.OnClickListener {
    private lateinit var binding: DialogScanVehicleBinding
    /**
     * Set to 0 in plate mode and 2 in VIN mode, by initRecycleView and again on rescan. It is
     * observable so bindings on binding.dialog can react.
     */
    var viewType = ObservableField(0)
    /**
     * True only when vehicle info is present and the "carNumber" preference is empty.
     * setRecordCount forces it false for the -1 and -2 counts.
     */
    var hasRecord = ObservableField(false)
    lateinit var VM: ScanViewModel

    /**
     * lateinit and assigned only when type is 1, so only the plate-mode branches of onInput,
     * onDelete, setNumber and confirm should touch it.
     */
    private lateinit var adapter: CarNumberAdapter
    private var issueAdapter: IssueAdapter? = null
    private var recordAdapter: OrderRecordAdapter? = null
    private var vehicleInfo: OrderRecord.VehicleInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setHideNavigation(false)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Scoping the provider to the activity returns the same ScanViewModel instance the
        // activity and its other dialogs use, so the request is shared.
        VM = ViewModelProvider(mContext).get(ScanViewModel::class.java)
        val window = window
        // The window is widened to full screen width and pinned to the bottom. Assigning flags
        // replaces any existing flags, and FLAG_NOT_TOUCH_MODAL lets touches outside the dialog
        // reach the windows behind it.
        val attributes = window!!.attributes
        attributes.width = ScreenUtil.getScreenWidth(context)
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        binding = DialogScanVehicleBinding.bind(view)
        binding.dialog = this
        window.setBackgroundDrawableResource(R.color.ps_color_transparent)
        // Outside taps never close the dialog; it closes only by swipe, back, rescan or the
        // caller.
        setCanceledOnTouchOutside(false)
        initRecycleView()
        setTouch()
    }

    // Swipe down on the dialog to dismiss it
    private fun setTouch() {
        val rootView = window!!.decorView
        // startY tracks the last finger y, so each move is measured incrementally. endY keeps the
        // last move delta, which decides on release whether the drag ended moving downward.
        var startY = 0F
        var endY = 0F
        rootView.setOnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_UP -> {
                    val currentScrollY = rootView.scrollY
                    val dialogHeight = rootView!!.height
                    // Closes only when the content has been pulled down more than a quarter of its
                    // height and the last move was downward. Example: with a height of 800, a
                    // scrollY of -250 is below -200 and cancels, while -150 just snaps back.
                    if (currentScrollY < -dialogHeight / 4 && endY > 0) {
                        this.cancel()
                    }
                    rootView.scrollTo(0, 0) // 恢复原set
                }
                // A downward move scrolls the decor view by -dy so the content follows the finger,
                // and startY is reset so the next delta is relative. Upward moves never scroll,
                // and any positive scrollY is clamped back to 0, so the dialog cannot be dragged
                // above its resting place.
                MotionEvent.ACTION_MOVE -> {
                    val dy = (event.y - startY)
                    endY = dy
                    if (dy > 0f) {
                        rootView.scrollBy(0, -dy.toInt())
                        startY = event.y
                    }
                    if (rootView.scrollY > 0) {
                        rootView.scrollTo(0, 0) // 恢复原set
                    }
                }
            }
            // Every touch on the decor view is consumed by this listener.
            true
        }
    }

    /**
     * With null info, only vehicleInfo and hasRecord change, and the card views keep whatever they
     * showed before. hasObserver switches the follow badge between a green tint with "已关注" and a
     * white tint with "未关注".
     */
    fun setCarInfo(info: OrderRecord.VehicleInfo?, hasObserver: Boolean) {
        vehicleInfo = info
        hasRecord.set(info != null && SPUtil.getObject("carNumber", "").isNullOrEmpty())
        if (info != null) {
            binding.carName.text = info.vehicleName
            GlideUtil.getInstance().glideLoad(context, info.vehicleBrandLogo, binding.brandlogo, null)
            GlideUtil.getInstance().glideLoad(context, info.vehicleImageUrl, binding.mainPic, null)
            binding.plateNo.text = VinUtil.getPlateNo(info.licensePlateNo)
            if (hasObserver) {
                val color = mContext.resources.getColor(R.color.circle_green)
                binding.iconWechat.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                binding.observedWX.setTextColor(color)
                binding.observedWX.text = "已关注"
                (binding.observedWX.parent as View).setBackgroundColor(Color.parseColor("#1A2BB72B"))
            } else {
                binding.iconWechat.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                binding.observedWX.text = "未关注"
                binding.observedWX.setTextColor(Color.WHITE)
                (binding.observedWX.parent as View).setBackgroundColor(Color.parseColor("#f5f5f5"))
            }
        }
    }

    override fun show() {
        // System UI is hidden before super.show so the window appears without system bars.
        CommUtil.hideSystemUi(window)
        super.show()
    }

    /**
     * Name, brand and mileage come from the record. Plate and VIN already in the request win over
     * the record's values through the elvis fallback.
     */
    private fun toAddTask(task: OrderRecord.VehicleInfo? = null) {
        task?.run {
            VM.request.vehicleName = vehicleName
            VM.request.vehicleBrandName = vehicleBrandName
            VM.request.vehicleMileage = vehicleMileage
            VM.putPlateNo(VM.request.licensePlateNo ?: licensePlateNo)
            VM.putVin(VM.request.vin ?: vin)
        }
        // A non-zero ScanLicenseActivity.type means the request is posted on RxBus instead of
        // opening a new AddTaskActivity. In both cases the scan activity is then finished.
        if (ScanLicenseActivity.type != 0) {
            RxBus.getDefault().post(EventType.TYPE_CAR_NUMBER, VM.request)
        } else {
            AddTaskActivity.startActivity(context, null, VM.request, VM.orderDetail)
        }
        AppManager.get().finishActivity(ScanLicenseActivity::class.java)
    }

    /**
     * Only a VIN that passes VinUtil.checkVIN is stored in the view model, but the field always
     * shows what was given. The error tip appears only for a non-empty invalid value.
     */
    fun setVin(vin: String, url: String? = null) {
        val legalVin = VinUtil.checkVIN(vin)
        if (legalVin) {
            VM.putVin(vin, url)
            binding.resultTips.text = "VIN识别成功，点击可修改"
            binding.vinTips.visibility = View.INVISIBLE
        } else {
            binding.resultTips.text = "VIN识别失败，可手动输入"
            if (vin.isNotEmpty()) binding.vinTips.visibility = View.VISIBLE
        }
        binding.vinNumber.setText(vin)
    }

    /**
     * The counts -1 and -2 both mean "no records": the list is emptied and a centered grey
     * placeholder is shown. Any other count, such as 3, shows left-aligned "3条服务记录".
     */
    fun setRecordCount(count: Int) {
        if (count == -1 || count == -2) {
            hasRecord.set(false)
            setRecord(mutableListOf())
            binding.recordCount.setTextColor(Color.parseColor("#999999"))
            binding.recordCount.text = "未查询到相关历史记录"
            binding.recordCount.gravity = Gravity.CENTER
            binding.recordCount.setBackgroundResource(R.drawable.round_bg_f8f8f8_5dp)
            binding.recordCount.setPadding(20, 80, 0, 80)
        } else {
            binding.recordCount.gravity = Gravity.LEFT
            binding.recordCount.setTextColor(Color.BLACK)
            binding.recordCount.setBackgroundResource(R.drawable.round_bg_f8f8f8_5dp)
            binding.recordCount.setPadding(20, 20, 0, 20)
            binding.recordCount.text = "${count}条服务记录"
        }
    }

    override fun onBackPressed() {
        this.cancel()
    }

    /**
     * The slots and image URL are updated before the empty check, so an empty number still
     * replaces the URL and then clears the slots. Only a non-empty number is stored in the view
     * model.
     */
    fun setNumber(number: String, url: String? = null) {
        binding.vinTips.visibility = View.GONE
        adapter.setAllNumber(number)
        adapter.imgUrl = url.orEmpty()
        if (number.isEmpty()) {
            binding.resultTips.text = "车牌识别失败，可手动输入"
            adapter.clear()
        } else {
            VM.putPlateNo(number, url)
            binding.resultTips.text = "车牌识别成功，点击可修改"
        }
    }

    fun setRecord(record: MutableList<ServiceDetail>) {
        recordAdapter?.setNewData(record)
    }

    override fun cancel() {
        // The KeyBoardUtil keyboard is shown independently of this dialog, so both cancel and
        // dismiss hide it as well.
        KeyBoardUtil.dismiss()
        super.cancel()
    }

    override fun dismiss() {
        KeyBoardUtil.dismiss()
        super.dismiss()
    }

    /**
     * Issues are grouped by matching maintenanceAdvice against each existing group's name with a
     * linear search, and a new IssueOrg is created for the first item of each group.
     */
    fun setIssues(issues: List<HistoryIssue>?) {
        val orgData = mutableListOf<IssueOrg>()
        if (issues != null) {
            for (item in issues) {
                val org = orgData.find { item.maintenanceAdvice == it.name }
                org?.let {
                    it.data.add(item)
                } ?: orgData.add(IssueOrg(item))
            }
        }
        // Groups are sorted by descending severityLevel plus abnormalLevel. Example: a group at
        // 3+2=5 comes before one at 1+1=2.
        orgData.sortWith { o1, o2 ->
            (o2.severityLevel + o2.abnormalLevel) - (o1.abnormalLevel + o1.severityLevel)
        }
        if (orgData.isEmpty()) {
            binding.issues.visibility = View.GONE
        } else {
            // Each non-empty call starts with an empty subject list, so assignments made for a
            // previous issue list are discarded.
            VM.request.detail.serviceSubjects = arrayListOf<OrderSubjectItem>() // 清空分配的施工项目
            binding.issueCount.text = "遗留商机（${orgData.size}）"
            binding.issues.visibility = View.VISIBLE
            // The issue adapter and list are set up once. Later calls only replace the data and
            // re-register the click listener.
            if (issueAdapter == null) {
                issueAdapter = IssueAdapter(R.layout.item_undeal_issue, arrayListOf(), true)
                binding.rvIssues.layoutManager = LinearLayoutManager(context)
                binding.rvIssues.isNestedScrollingEnabled = false
                binding.rvIssues.adapter = issueAdapter
            }
            issueAdapter?.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.sendJobBtn) {
                    val data = issueAdapter!!.data[position] as IssueOrg
                    // Unassigning asks for confirmation first, then removes every subject with
                    // this group's name and refreshes the row. Assigning opens the technician
                    // picker and adds a "construction" subject for the chosen technician.
                    if (data.assigned) {
                        showAlert {
                            VM.request.detail.serviceSubjects = VM.request.detail.serviceSubjects?.filter { it.name != data.name }
                            data.assigned = false
                            adapter.notifyItemChanged(position)
                        }
                    } else {
                        ChooseTechDialog.fastShow(mContext, {
                            val assign = AssignTo(it.id, it.name)
                            val item = OrderSubjectItem(data.name, "construction", assign)
                            (VM.request.detail.serviceSubjects as? ArrayList<OrderSubjectItem>)?.add(item)
                            data.assigned = true
                            adapter.notifyItemChanged(position)
                        })
                    }
                }
            }
            issueAdapter?.setNewData(orgData)
        }
    }

    private fun initRecycleView() {
        if (type == 1) {
            viewType.set(0)
            val number = mutableListOf<String>()
            // 0..7 is inclusive, so eight empty slots are created, one per plate character.
            // onInput treats seven or eight characters as a complete plate.
            for (i in 0..7) number.add("")
            adapter = CarNumberAdapter(R.layout.item_car_number, number)
            binding.rvNumber.isNestedScrollingEnabled = false
            binding.rvNumber.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            binding.rvNumber.adapter = adapter
            // Tapping a slot highlights it and opens the keyboard at that slot's position.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.setInputBg(position)
                KeyBoardUtil.show(position, mContext, this)
            }
        } else {
            viewType.set(2)
            // setOnlyTouch suppresses the system keyboard, and the touch listener opens the custom
            // one. The listener returns false so the EditText still handles the touch and places
            // the cursor.
            binding.vinNumber.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.vinNumber.transformationMethod = TransInformation()
            setOnlyTouch()
            binding.vinNumber.setOnTouchListener { _, _ ->
                KeyBoardUtil.show(9999, mContext, this)
                false
            }
        }
        recordAdapter = OrderRecordAdapter(R.layout.order_record, mutableListOf())
        binding.rvTaskRecord.layoutManager = LinearLayoutManager(context)
        binding.rvTaskRecord.adapter = recordAdapter
        // Opening a historical report requires the "service_records" permission. The report number
        // is put in AppCache before the activity starts.
        recordAdapter?.setOnItemClickListener { _, _, position ->
            if (AuthCheckUtil.checkAuth("service_records")) {
                val item = recordAdapter!!.data[position] as ServiceDetail
                AppCache.get().taskReportNo = item.reportNo
                HistoryReportActivity.startActivity(item, mContext)
            } else {
                ToastUtil.showDialogTips("你没有此权限，请联系管理员")
            }
        }
    }

    // Keep the system soft keyboard from showing when the VIN field gains focus
    private fun setOnlyTouch() {
        // setShowSoftInputOnFocus is called through reflection. Any failure is only printed, in
        // which case the system keyboard may still appear on focus.
        try {
            val method = EditText::class.java.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            method.invoke(binding.vinNumber, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInput(keyValue: String, pos: Int) {
        // VIN mode: the "dismiss" key validates the uppercased text and notifies the listener only
        // when it is valid. Other keys insert at the cursor, and reaching 17 characters hides the
        // keyboard, tags the text and notifies the listener without running checkVIN.
        if (type == 2) {
            if (keyValue == "dismiss") {
                val currentValue = binding.vinNumber.text.toString().uppercase()
                val checkVIN = VinUtil.checkVIN(currentValue)
                if (checkVIN) {
                    listener.onClick(binding.vinNumber)
                    binding.vinTips.visibility = View.INVISIBLE
                }else {
                    if (currentValue.isNotEmpty()) binding.vinTips.visibility = View.VISIBLE
                }
            } else {
                val start = binding.vinNumber.selectionStart
                binding.vinNumber.text.insert(start, keyValue)
                if (binding.vinNumber.text.length == 17) {
                    KeyBoardUtil.dismiss()
                    binding.vinNumber.tag = binding.vinNumber.text.toString()
                    listener.onClick(binding.vinNumber)
                }
            }
        } else {
            // The special key clears the saved "carNumber" and goes straight to AddTaskActivity
            // with the current request, skipping plate validation.
            if (keyValue == "特殊") {
                SPUtil.remove("carNumber")
                AddTaskActivity.startActivity(context, null, VM.request)
            } else {
                if (keyValue == "dismiss") {
                    val number = adapter.getNumber()
                    if (VinUtil.checkLicense(number)) {
                        binding.rvNumber.tag = number
                        listener.onClick(binding.rvNumber)
                    }
                } else {
                    // In range, the first key fills from the start and later keys overwrite the
                    // tapped slot, then the keyboard moves to the adapter's next input position.
                    // Out of range, the key is appended.
                    if (pos < adapter.data.size) {
                        if (adapter.getNumber().isEmpty()) adapter.addNumber(keyValue) else adapter.setNumber(keyValue, pos)
                        KeyBoardUtil.show(adapter.inputPos, mContext, this)
                    } else {
                        adapter.addNumber(keyValue)
                    }
                    val number = adapter.getNumber()
                    // A seven-character plate whose third character is a letter may still take an
                    // eighth, so only the confirm key is enabled. Example: "粤BD1234" waits, while
                    // "粤B12345" is submitted at once. Eight characters always submit.
                    if (number.length == 7) {
                        val bool = (number[2] in 'a'..'z' || number[2] in 'A'..'Z')
                        if (bool) {
                            KeyBoardUtil.changConfirmState(true)
                        } else {
                            KeyBoardUtil.dismiss()
                            binding.rvNumber.tag = number
                            listener.onClick(binding.rvNumber)
                        }
                    } else if (number.length == 8) {
                        binding.rvNumber.tag = number
                        listener.onClick(binding.rvNumber)
                        KeyBoardUtil.dismiss()
                    }
                }
            }
        }
    }

    fun hideKeyBord() = KeyBoardUtil.dismiss()
    fun hideNavigation() {
        CommUtil.hideSystemUi(window)
    }

    override fun onDelete(pos: Int) {
        if (type == 2) {
            // VIN mode deletes the character just before the cursor, and does nothing when the
            // cursor is at the start.
            val selectionStart = binding.vinNumber.selectionStart
            val editable = binding.vinNumber.text
            if (selectionStart > 0) {
                editable.delete(selectionStart - 1, selectionStart)
            }
        } else {
            // Plate mode removes the slot's character and reopens the keyboard at the new input
            // position. Confirm is disabled again once fewer than seven characters remain.
            adapter.removeNumber(pos)
            KeyBoardUtil.show(adapter.inputPos, mContext, this)
            if (adapter.getNumber().length < 7) {
                KeyBoardUtil.changConfirmState(false)
            }
        }
    }

    private fun showAlert(callback: OnAlertConfirm) {
        val dialog = TipsDialog(
            mContext, "确定要移除此施工项目吗？",
            "确定", "取消", callback
        )
        dialog.show()
    }

    override fun onClick(v: View) {
        // Rapid repeated clicks are ignored for all buttons.
        if (CommUtil.isFastClick()) return
        when (v.id) {
            R.id.reportBtn -> {
                if (AuthCheckUtil.checkAuth("service_records")) {
                    // The report button opens the first record in the list, and does nothing when
                    // the list is empty.
                    recordAdapter?.data?.firstOrNull()?.let {
                        AppCache.get().taskReportNo = it.reportNo
                        HistoryReportActivity.startActivity(it, context)
                    }
                } else {
                    ToastUtil.showDialogTips("你没有此权限，请联系管理员")
                }
            }
            R.id.confirmBtn -> {
                // The trimmed entry for the current mode is written into the shared request before
                // toAddTask merges in the looked-up vehicle info.
                if (type == 1) {
                    VM.request.licensePlateNo = adapter.getNumber().trim()
                } else {
                    VM.request.vin = binding.vinNumber.text.toString().trim()
                }
                toAddTask(vehicleInfo)
            }
            R.id.rescanBtn -> {
                // The history prefill is cleared before closing, and viewType returns to its
                // initial value for the mode so the dialog starts fresh when shown again.
                VM.clearHistoryPrefill()
                this.cancel()
                if (type == 1) viewType.set(0)
                else {
                    viewType.set(2)
                }
            }

        }
    }

    override fun getLayoutId() = R.layout.dialog_scan_vehicle

}
