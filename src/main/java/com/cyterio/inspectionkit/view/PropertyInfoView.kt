/*
 * Shows a read-only summary of a service order inside a frame layout. It fills a data-bound layout
 * from an order request, lists the order's service subjects and extended properties in two
 * recycler views, loads a QR image for the plate, and handles copy and call clicks. The report and
 * task entry points copy their fields into a new request and pass it on with preview off, so every
 * path ends in the request overload. Click handlers read back the request stored in the binding,
 * so they act on real data only after an initView call.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.model.GlideUrl
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ShowPropertyAdapter
import com.cyterio.inspectionkit.adapter.SubjectAdapter
import com.cyterio.inspectionkit.databinding.ViewOrderCreationInfoBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.PropertyBean
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.request.OrderRequest
import com.cyterio.inspectionkit.model.request.ServerAgent
import com.cyterio.inspectionkit.network.GlideHeader
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache

class PropertyInfoView : FrameLayout, View.OnClickListener {
    val padding = DensityUtil.dp2px(5f)
    val builder = ArrayList<PropertyBean>()
    /**
     * Inflated when the field is initialised, before any constructor body runs; each constructor
     * then attaches its root as this layout's only child.
     */
    private val binding: ViewOrderCreationInfoBinding =
        ViewOrderCreationInfoBinding.inflate(LayoutInflater.from(context))
    /**
     * Assigned by every constructor and used for image loading, dividers and phone calls.
     */
    private val mContext: Context
    /**
     * Base address of the QR image; initView appends the plate and a size query to it.
     */
    private val url = "https://workshop.gateway.example/api/orders/vehicle-subscription/qrcode.png"

    constructor(context: Context) : super(context, null) {
        mContext = context
        addView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        mContext = context
        addView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        mContext = context
        addView(binding.root)
    }

    /**
     * Converts a report into an order request and renders it in non-preview mode. A null report
     * leaves the view unchanged.
     */
    fun initView(bean: ReportBean?) {
        if (bean != null) {
            val request = OrderRequest()

            request.vehicleName = bean.vehicleName
            request.vehicleMileage = bean.vehicleMileage

            request.storeName = bean.storeName
            request.insuranceExpiryDate = bean.insuranceExpiryDate
            request.licensePlateNoTimestamp =
                TimeUtil.format_Time(TimeUtil.parseTime(bean.orderedAt.toString()))
            request.carwash = bean.carwash

            // Reformatted only when present; otherwise the request keeps its own default finish
            // time.
            bean.estimatedFinishTime?.let {
                request.estimatedFinishTime =
                    TimeUtil.format_Time(TimeUtil.parseTime(it))
            }

            request.customerMobile = bean.customerMobile
            request.customerName = bean.customerName
            request.carwashType = bean.carwashType
            request.reservationType = bean.reservationType
            request.returnType = bean.returnType
            request.customerType = bean.customerType
            request.oldPartDisposalType = bean.oldPartDisposalType

            request.source = ServerAgent(
                requestMemberId = bean.serviceAgentId,
                serviceAgentId = bean.serviceAgentId,
                serviceAgentName = bean.serviceAgentName
            )
            // The report's detail replaces the request's default only when it is non-null, so
            // subjects and properties come from the report when it has them.
            bean.orderDetail?.let {
                request.detail = it
            }
            initView(request, false)
        }
    }

    /**
     * Converts a task into an order request. When isDialog is true, showInDialog sets row
     * visibility first. The request overload later recomputes the plate, VIN and vehicle-name rows
     * from the request, so only the mileage and title changes from showInDialog stay in effect.
     */
    fun initView(task: TaskInfo?, isDialog: Boolean = false) {
        if (task != null) {
            val request = OrderRequest()

            // Only dialog mode copies plate and VIN into the request (the VIN only when the task
            // does not hide it), which is what initView(request) uses to show those rows.
            if (isDialog) {
                showInDialog(task)
                request.licensePlateNo = task.licensePlateNo
                if (!task.hideVin()) request.vin = task.vin
            }

            request.vehicleName = task.vehicleName
            // A null task mileage stays null instead of failing the conversion.
            request.vehicleMileage = task.vehicleMileage?.toLong()

            request.storeName = task.storeName
            // Task creation times go through formatTime4, whereas reports are parsed and
            // reformatted with format_Time.
            request.licensePlateNoTimestamp = TimeUtil.formatTime4(task.createdAt.toString())
            request.estimatedFinishTime = task.estimatedFinishTime

            request.carwashType = task.carwashType
            request.returnType = task.returnType
            request.insuranceExpiryDate = task.insuranceExpiryDate
            request.customerName = task.customerName
            request.customerMobile = task.customerMobile
            request.reservationType = task.reservationType
            request.oldPartDisposalType = task.oldPartDisposalType

            request.source = ServerAgent(
                requestMemberId = task.serviceAgentId,
                serviceAgentId = task.serviceAgentId,
                serviceAgentName = task.serviceAgentName
            )
            task.orderDetail?.let {
                request.detail = it
            }

            initView(request, false)
        }
    }

    /**
     * Preview defaults to true; both converting overloads pass false. The request is bound first
     * so the layout's binding expressions and the click handlers see it.
     */
    fun initView(request: OrderRequest, preview: Boolean = true) {
        if (preview) binding.qrCode.visibility = View.VISIBLE
        binding.request = request

        // Only when a vehicle name is present is the store name replaced with that of the store
        // saved in preferences (null if none is saved) and the subjects listed. Without a vehicle
        // name, the original store name stays and no service items are shown.
        if (!request.vehicleName.isNullOrEmpty()) {
            val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
            request.storeName = store?.name
            initRvItem(request.detail.serviceSubjects)
        }

        if (preview) {
            binding.llTags.visibility = View.VISIBLE
            binding.llRemark.visibility = View.VISIBLE
            binding.tvCustomerTitle.visibility = View.VISIBLE
            binding.llCustomerType.visibility = View.VISIBLE
            binding.llCustomName.visibility = View.VISIBLE
            binding.llMobile.visibility = View.VISIBLE

            // Flushes pending binding work now so that the mobile text set by hand below is not
            // replaced by a later binding pass.
            binding.executePendingBindings()
            // A null or empty mobile shows a fixed placeholder text instead of a blank row.
            binding.customMobile.text =
                if (request.customerMobile.isNullOrEmpty()) "无" else request.customerMobile

            // Preview never offers calling or copying the mobile.
            binding.callBtn.visibility = View.GONE
            binding.copyMobile.visibility = View.GONE
        } else {
            // Rows here are only made visible, never hidden, so for other users they keep the
            // visibility the layout gives them. The call and copy-mobile buttons get listeners
            // only for server or manager users, and onClick checks the dial permission again.
            val user = UserCache.cache.getUser()
            if ((user?.isSever == true || user?.isManager == true)) {
                if (!request.customerMobile.isNullOrEmpty()) {
                    binding.llMobile.visibility = View.VISIBLE
                }
                if (!request.customerName.isNullOrEmpty()) {
                    binding.llCustomName.visibility = View.VISIBLE
                }
                binding.callBtn.setOnClickListener(this)
                binding.copyMobile.setOnClickListener(this)
            }
            // The customer section title appears whenever at least one of its rows is visible.
            if (binding.llMobile.visibility == View.VISIBLE || binding.llCustomName.visibility == View.VISIBLE) {
                binding.tvCustomerTitle.visibility = View.VISIBLE
            }
        }

        binding.copyPlateNo.setOnClickListener(this)
        binding.copyVin.setOnClickListener(this)

        // These three rows are recomputed from the request on every call, overriding anything
        // showInDialog set for them.
        binding.llPlateNo.visibility = if (request.licensePlateNo.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.llVin.isVisible = if (request.displayChassisNo().isBlank()) false else true
        binding.llVehicleName.isVisible = if (request.vehicleName.isNullOrBlank()) false else true

        // A missing extendedProps list renders no properties, as an empty one does.
        setProperty(
            request.detail.extendedPropDefs,
            request.detail.extendedProps.orEmpty()
        )

        // QR code for the vehicle subscription of this plate
        val model = GlideUrl(
            "$url?lpn=${request.licensePlateNo}&size=400",
            GlideHeader()
        )
        // The URL carries the request's plate and a size parameter of 400, and GlideHeader
        // supplies the request headers. The image view stays as the layout set it unless preview
        // mode made it visible.
        GlideUtil.getInstance().glideLoad(mContext, model, binding.qrCode)
    }

    /**
     * Adjusts rows for dialog display. Hiding mileage is never undone later, and it is the only
     * place the title's parent is hidden.
     */
    private fun showInDialog(task: TaskInfo) {
        if (!task.hideVin()) binding.llVin.visibility = View.VISIBLE
        if (task.hideMileage()) binding.llMileage.visibility = View.GONE
        binding.llPlateNo.visibility = View.VISIBLE
        binding.llVehicleName.visibility = View.VISIBLE
        // The title's parent is cast to View, so this throws if that parent is not a View.
        binding.title.parent.let {
            (it as View).visibility = View.GONE
        }
    }

    /**
     * A null or empty list leaves the service section as the layout set it. Otherwise the section
     * becomes visible and the adapter receives a mutable copy of the list.
     */
    private fun initRvItem(data: List<OrderSubjectItem>?) {
        if (!data.isNullOrEmpty()) {
            binding.rlServiceItem.visibility = View.VISIBLE
            binding.rvItems.layoutManager = LinearLayoutManager(context)
            val itemDecoration =
                RecycleViewDivider(mContext, RecyclerView.VERTICAL, DensityUtil.dp2px(1f), Color.GRAY)
            binding.rvItems.addItemDecoration(itemDecoration)
            binding.rvItems.adapter = SubjectAdapter(data.toMutableList(), 1)
        }
    }

    /**
     * Builds one display row per stored property whose id matches a definition. Properties with no
     * matching definition, or any property when defs is null, are skipped. Rows keep the order of
     * extendedProps, and the map passed to a row pairs each shown label with its colour.
     */
    private fun setProperty(
        defs: List<ExtendedPropertyDef>?,
        extendedProps: List<PropertyOption>
    ) {
        val builder = ArrayList<PropertyBean>()
        extendedProps.forEach { p ->
            val def = defs?.find { p.id == it.id }
            if (def != null) {
                val map = HashMap<String, String?>()
                val label: String?
                if (def.isText() || def.isDate()) {
                    map[p.value.toString()] = def.color
                    builder.add(PropertyBean(def.name, p.value.toString(), p.remark))
                } else if (def.isSwitch()) {
                    // Only a value exactly equal to the Boolean true takes the yes branch. A null,
                    // false or the string "true" all fall back to the no label and colour.
                    if (p.value == true) {
                        label = def.yesValue ?: "是"
                        map[label] = def.yesColor ?: def.color
                    } else {
                        label = def.noValue ?: "否"
                        map[label] = def.noColor ?: def.color
                    }
                    builder.add(PropertyBean(def.name, label, p.remark, map))
                } else if (def.isSelect()) {
                    // Multi-select values must be an ArrayList or an Array; any other type yields
                    // no row. Each element is matched against an option's value or defaultValue,
                    // and unmatched elements are dropped. Two matches with labels X and Y give the
                    // text "X\nY" once the trailing newline is removed. If nothing matches, no row
                    // is added.
                    if (def.isMulti()) {
                        val selectBuilder = StringBuilder()
                        if (p.value is ArrayList<*>) {
                            for (s in p.value as ArrayList<*>) {
                                val o = def.options?.find {
                                    s == it.value || s == it.defaultValue
                                }
                                if (o != null) {
                                    map[o.label.toString()] = o.color ?: def.color
                                    selectBuilder.append(o.label.toString() + "\n")
                                }
                            }
                        } else if (p.value is Array<*>) {
                            for (s in p.value as Array<*>) {
                                val o = def.options?.find {
                                    s == it.value || s == it.defaultValue
                                }
                                if (o != null) {
                                    map[o.label.toString()] = o.color ?: def.color
                                    selectBuilder.append(o.label.toString() + "\n")
                                }
                            }
                        }
                        if (selectBuilder.isNotEmpty()) {
                            builder.add(
                                PropertyBean(
                                    def.name,
                                    selectBuilder.toString().dropLast(1),
                                    p.remark,
                                    map
                                )
                            )
                        }
                    } else {
                        // A single-select value is compared in its string form against each
                        // option's value and defaultValue, and no match means no row.
                        val s = p.value.toString()
                        val o = def.options?.find {
                            s == it.value || s == it.defaultValue
                        }
                        if (o != null) {
                            map[o.label.toString()] = o.color ?: def.color
                            builder.add(PropertyBean(def.name, o.label.toString(), p.remark, map))
                        }
                    }
                } else if (def.isAssets()) {
                    // Asset values are kept only when they are an ArrayList. The row has no text
                    // or colours and carries the list as its last argument.
                    if (p.value is ArrayList<*>) {
                        builder.add(
                            PropertyBean(
                                def.name,
                                null,
                                p.remark,
                                null,
                                p.value as ArrayList<*>
                            )
                        )
                    }
                }
            }
        }

        // The property list is shown only when at least one row was built; otherwise it stays as
        // the layout set it.
        if (builder.isNotEmpty()) {
            binding.rvRemark.run {
                visibility = View.VISIBLE
                val itemDecoration = RecycleViewDivider(
                    mContext,
                    RecyclerView.HORIZONTAL,
                    DensityUtil.dp2px(1f),
                    Color.parseColor("#f5f5f5")
                )
                this.addItemDecoration(itemDecoration)
                layoutManager = LinearLayoutManager(mContext)
                adapter = ShowPropertyAdapter(builder)
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Copy actions read the bound request, so they copy null
     * when initView has not run yet.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyPlateNo -> CommUtil.copyValue(binding.request?.licensePlateNo)

            R.id.copyVin -> CommUtil.copyValue(binding.request?.displayChassisNo())

            // Copying the mobile needs the current user's dialCustomer permission to be exactly
            // true; a missing user or missing permissions shows the refusal toast.
            R.id.copyMobile -> {
                if (UserCache.cache.getUser()?.permissions?.dialCustomer == true)
                    CommUtil.copyValue(binding.request?.customerMobile)
                else ToastUtil.showShort("你没有此权限,请联系管理员")
            }

            // With permission, the runtime phone permission is requested for the current activity,
            // and the call is placed only from onGranted.
            R.id.callBtn -> {
                if (UserCache.cache.getUser()?.permissions?.dialCustomer == true)
                    PermissionUtil.checkPermission(AppManager.get().currentActivity(),
                        PermissionUtil.TYPE_PHONE, object : PermissionCheckListener {
                            override fun onGranted() {
                                CommUtil.callPhone(binding.request?.customerMobile, mContext)
                            }
                        })
                else ToastUtil.showShort("你没有此权限,请联系管理员")
            }
        }
    }
}
