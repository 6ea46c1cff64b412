/*
 * Shows one inspection task and its vehicle, and routes the user to each stage of the task from
 * here. The task arrives as a parcelable extra, and onResume replaces it with a fresh copy from
 * the server. That copy feeds setState, which labels the five stage rows and attaches their click
 * handlers, and it also feeds the shared UserCache. A separate VIN lookup fills carInfo. Bus
 * events then push dashboard or signature image URLs back to the server through updateBasicInfo.
 * Template results come back through the presenter callbacks and are stored as categories in
 * UserCache.
 */
package com.prilevio.car.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.TaskStatus
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.model.VinCarInfo
import com.prilevio.car.model.VinResponse
import com.prilevio.car.network.Base
import com.prilevio.car.network.Convert
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.TemplatePresenter
import com.prilevio.car.network.mvp.TemplatePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_car_detail.*

class CarDetailActivity : BaseActivity(), TemplatePresenter.TemplateView {
    // Starts as the extra passed to startActivity. getTaskDetail replaces it on every resume, and
    // each replacement carries over the brand logo from the previous instance.
    private lateinit var taskInfo: TaskInfo
    // Assigned only in onInfoView, so it stays uninitialised until the VIN lookup returns a
    // vehicle.
    private lateinit var carInfo: VinCarInfo
    private lateinit var tempPresenter: TemplatePresenterImp
    // The status stored in UserCache at the end comes from the intent's copy of the task. It is
    // only a placeholder until getTaskDetail replaces it with server data.
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setRightIcon(R.mipmap.icon_point)
        setTitle("车辆详情")
        taskInfo = intent.getParcelableExtra<TaskInfo>("task")
        SPUtil.putObject(SPUtil.KEY_LOGO, taskInfo.vehicleBrandLogo)
        // The presenter is bound to this task number and the loading view. Each getTemplate call
        // below answers through onTemplate.
        tempPresenter = TemplatePresenterImp(taskInfo.taskNo, loading, this)
        tv1.text = taskInfo.licensePlateNo
        tv2.text = taskInfo.vehicleMileage
        tv8.text = taskInfo.serviceAgentName
        Glide.with(mActivity).load(taskInfo.vehicleBrandLogo)
                .placeholder(R.mipmap.place_holder).into(main_pic)
        carName.text = taskInfo.vehicleName
        vinNumber.text = "VIN码: " + taskInfo.vin
        // The remark row stays hidden unless there is text. Newlines are flattened to spaces so
        // the remark reads as a single line.
        if (!taskInfo.remark.isNullOrEmpty()) {
            remark.visibility = View.VISIBLE
            val remarkStr = taskInfo.remark?.replace("\n", " ")
            remark.text = "客户备注：$remarkStr"
        }
        getCarInfo(taskInfo.vin)

        iconTips.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        //获取检测模版
        tempPresenter.getTemplate("dashboard", "full_inspection")
        // The three template requests go out one after another without waiting for each other, so
        // their onTemplate callbacks may arrive in any order.
        tempPresenter.getTemplate("facade", "full_inspection")
        tempPresenter.getTemplate("full", "full_inspection")

        //复制vin码
        vinNumber.setOnClickListener {
            val systemService = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            systemService.setPrimaryClip(ClipData.newPlainText("vin", taskInfo.vin))
            ViewUtils.showToastInfo("VIN码已复制")
        }
        // The arguments follow TaskStatus's parameter order, so diagnosticStatus comes after
        // inspectionStatus here even though the constructor names are not shown.
        val status = TaskStatus(taskInfo.preInspectionStatus, taskInfo.inspectionStatus, taskInfo.diagnosticStatus,
                taskInfo.quotationStatus, taskInfo.constructionStatus, taskInfo.deliveryCheckStatus, taskInfo)
        UserCache.getInstance().setTask(status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Events 30, 36 and 37 each fill exactly one of updateBasicInfo's three slots: dashboard
        // image URL, pre-inspection signature and delivery signature. The null slots keep the
        // task's current values.
        when (event.what) {
            29 -> {
                //刷新任务状态
                val status = UserCache.getInstance().currentTask()
                setState(status)
                // Any non-null payload on event 29 both refreshes the stage labels and opens the
                // inspection screen.
                if (event.o != null) {
                    NormalInspectActivity.startActivity(taskInfo, mActivity)
                }
            }
            30 -> updateBasicInfo(event.o as String, null, null)
            22 -> {
                // The category is forwarded only when it exists and has a non-empty type.
                // Otherwise event 22 does nothing.
                val category = UserCache.getInstance().getCategory("默认模板")
                if (category != null) {
                    val type = category.type
                    if (!type.isNullOrEmpty()) {
                        tempPresenter.putTemplate(category)
                    }
                }
            }
            36 -> updateBasicInfo(null, event.o as String, null)
            37 -> updateBasicInfo(null, null, event.o as String)
        }
    }

    // Maps a stage status to a label and colour. A value of 0 or anything outside 0–2 shows the
    // not-started text, 1 shows continue in the exception colour, and 2 shows a green done label.
    // The quotation row gets its own done text, and every other row gets the view-report text.
    private fun initState(type: Int, tv: TextView) {
        when (type) {
            0 -> tv.text = "未开始"
            1 -> {
                tv.text = "继续任务"
                tv.setTextColor(resources.getColor(R.color.lightException))
            }
            2 -> {
                if (tv.id == R.id.tvState3) {
                    tv.text = "已提交报价"
                } else {
                    tv.text = "查看报告"
                }
                tv.setTextColor(resources.getColor(R.color.circle_green))
            }
            else -> tv.text = "未开始"
        }
        // The step rows get their listeners here, so within this class they only respond once
        // setState has run, either after getTaskDetail succeeds or after event 29. Each call
        // re-attaches the same listener.
        step1.setOnClickListener(this::onBtnClick)
        step2.setOnClickListener(this::onBtnClick)
        step3.setOnClickListener(this::onBtnClick)
        step4.setOnClickListener(this::onBtnClick)
        step5.setOnClickListener(this::onBtnClick)
    }


    // Each click reads the status currently held in UserCache, not taskInfo, so the routing
    // follows whatever was last stored by getTaskDetail or another screen.
    fun onBtnClick(v: View) {
        val status = UserCache.getInstance().currentTask()
        when (v.id) {
            R.id.editBtn -> {
                UpdateOrderActivity.startActivity(taskInfo, mActivity)
            }
            R.id.llcode -> {
                ShareQrCodeActivity.startActivity(taskInfo, 0, mActivity)
            }
            R.id.processBtn -> {
                TaskProcessActivity.startActivity(taskInfo, mActivity)
            }
            R.id.mediaBtn -> {
                val intent = Intent(mActivity, MediaActivity::class.java)
                intent.putExtra("vin", taskInfo.vin)
                startActivity(intent)
            }
            R.id.recordBtn -> {
                ServiceRecordActivity.startActivity(taskInfo.vin, mActivity)
            }
            R.id.historyIssueBtn -> {
                OldIssueActivity.startActivity(mActivity, taskInfo.vin)
            }
            R.id.step1 -> {
                if (status.preInspectionStatus == 2) {
                    PreCheckReportActivity.startActivity(taskInfo.taskNo, mActivity)
                } else {
                    CarPreCheckActivity.startActivity(taskInfo.taskNo, mActivity)
                }
            }
            R.id.step2 -> {
                // Step 2 decides from the label text that initState wrote, not from a status
                // value. Changing the done text in initState would therefore send finished tasks
                // back to the inspection screen.
                val tvState2 = findViewById<TextView>(R.id.tvState2)
                val trim = tvState2.text.toString().trim()
                if (trim == "查看报告") {
                    ReportActivity.startActivity(taskInfo.taskNo, true, mActivity)
                } else {
                    //进入检测界面
                    NormalInspectActivity.startActivity(taskInfo, mActivity)
                }
            }
            R.id.step3 -> {
                QuotationActivity.startActivity(taskInfo.taskNo, mActivity)
            }
            R.id.step4 -> {
                if (status.constructionStatus == 2) {
                    ConstructReportActivity.startActivity(null, taskInfo.taskNo, mActivity)
                } else {
                    ConstructJobsActivity.startActivity(taskInfo.taskNo, taskInfo.vin, mActivity)
                }
            }
            R.id.step5 -> {
                when {
                    status.deliveryCheckStatus == 2 -> DeliveryReportActivity.startActivity(null, taskInfo.taskNo, mActivity)
                    // The delivery check opens only when no stage is in progress (status 1). For
                    // example, with quotationStatus 1 and every other stage at 0 or 2, the toast
                    // is shown instead.
                    status.preInspectionStatus != 1 && status.diagnosticStatus != 1 && status.inspectionStatus != 1 && status.quotationStatus != 1
                            && status.constructionStatus != 1 -> DeliveryCheckActivity.startActivity(taskInfo.taskNo, mActivity)
                    else -> ViewUtils.showToastInfo("请完成已开始的任务再进行交车检查")
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_car_detail

    // The task is reloaded on every resume, so results from child screens show up when the user
    // returns.
    override fun onResume() {
        super.onResume()
        //获取任务详情
        getTaskDetail()
        SPUtil.remove("defaultAnnotation")
    }

    companion object {
        /**
         * Clears the dashboard image key from the previous task before launching. getTaskDetail
         * writes it again once the new task loads.
         */
        fun startActivity(task: TaskInfo?, context: Context) {
            SPUtil.remove("dashboardImgUrl")
            val intent = Intent(context, CarDetailActivity::class.java)
            intent.putExtra("task", task)
            context.startActivity(intent)
        }
    }

    // The logo comes from taskInfo because it is copied onto the vehicle info before that info is
    // cached for other screens.
    private fun onInfoView(info: VinCarInfo) {
        carInfo = info
        carInfo.brandLogo = taskInfo.vehicleBrandLogo
        UserCache.getInstance().vinCarInfo = carInfo
        tv3.text = info.seriesName
        tv6.text = info.displacement
        // Fuel type and level are joined with no separator.
        tv9.text = info.fuelType + info.fuelLevel
    }

    // 获取车辆信息
    private fun getCarInfo(vinNo: String?) {
        // Nothing happens unless the response body holds a result. In that case onInfoView is
        // never reached, and carInfo stays uninitialised.
        OkGo.get<Base<VinResponse>>("/api/vehicle-info/vin-info")
                .params("vin", vinNo)
                .execute(object : JsonCallback<Base<VinResponse>>(loading) {
                    override fun onSuccess(response: Response<Base<VinResponse>>) {
                        if (response.body().response != null)
                            onInfoView(response.body().response.vinInfo)
                    }
                })
    }

    //完成任务
    private fun finishTask() {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/status", taskInfo.taskNo)
        val body = ParamUtil.get().addParam("status", "finished").build()
        OkGo.put<Base<Any>>(url)
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>?) {
                        RxBus.getDefault().post(32)
                        finish()
                    }
                })
    }

    /**
     * 设置任务进度
     */
    private fun setState(info: TaskStatus) {
        //初始化任务状态
        initState(info.preInspectionStatus, tvState1)
        // Folds inspection and diagnosis into the single second row. (2,2) and (2,0) show done,
        // (0,0) shows not started, and anything else shows in progress. For example, (2,1) and
        // (0,2) both give 1.
        val tvS2 = when {
            info.inspectionStatus == 2 && info.diagnosticStatus == 2 -> 2
            info.inspectionStatus == 2 && info.diagnosticStatus == 0 -> 2
            info.inspectionStatus == 0 && info.diagnosticStatus == 0 -> 0
            else -> 1
        }
        initState(tvS2, tvState2)
        initState(info.quotationStatus, tvState3)
        initState(info.constructionStatus, tvState4)
        initState(info.deliveryCheckStatus, tvState5)
    }

    /**
     *  获取任务详情
     */
    private fun getTaskDetail() {
        // The loading view shown here is hidden in onFinish, which runs whether or not the request
        // succeeds.
        showLoading()
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskInfo.taskNo)
        OkGo.get<Base<TaskInfo>>(url)
                .execute(object : JsonCallback<Base<TaskInfo>>() {
                    override fun onSuccess(response: Response<Base<TaskInfo>>) {
                        val results = SparseArray<SiteResult>()
                        val data = response.body().response
                        data.vehicleBrandLogo = taskInfo.vehicleBrandLogo
                        taskInfo = data
                        //微信是否关注
                        val customerWxBindings = taskInfo.customerWxBindings
                        // A binding list that contains "open" takes precedence. Only without it is
                        // the observers list consulted, and the icon shows only when both checks
                        // fail.
                        if (customerWxBindings != null && customerWxBindings.contains("open")) {
                            iconTips.visibility = View.GONE
                            tips.text = "已绑定微信公众号"
                        } else {
                            val observes = taskInfo.observes
                            if (!observes.isNullOrEmpty()) {
                                iconTips.visibility = View.GONE
                                tips.text = "已关注微信公众号"
                            } else {
                                iconTips.visibility = View.VISIBLE
                                tips.text = "未关注微信公众号"
                            }
                        }
                        // Results are keyed by siteId. If two sites share an id, the later entry
                        // replaces the earlier one.
                        data.inspectedSites.forEach {
                            results.put(it.siteId, it)
                        }
                        //保存检测项结果
                        UserCache.getInstance().setSiteResult(results)
                        val imgUrl = data.dashboardImgUrl
                        // The key is always written for this task, so a value left over from an
                        // earlier task cannot survive a successful load.
                        if (imgUrl.isNullOrEmpty()) {
                            SPUtil.putObject("dashboardImgUrl", "")
                        } else {
                            SPUtil.putObject("dashboardImgUrl", data.dashboardImgUrl)
                        }
                        val status = TaskStatus(data.preInspectionStatus, data.inspectionStatus, data.diagnosticStatus,
                                data.quotationStatus, data.constructionStatus, data.deliveryCheckStatus, data)
                        // Labels are drawn and the click listeners attached before the status is
                        // stored, so onBtnClick reads the status stored just below.
                        setState(status)
                        //更新任务状态
                        UserCache.getInstance().setTask(status)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        hideLoading()
                    }
                })
    }

    /**
     * 更新车辆基本信息
     */
    private fun updateBasicInfo(url: String?, preSignImageUrl: String?, deliverySignedImageUrl: String?) {
        // carInfo is only assigned in onInfoView, after the VIN lookup succeeds, so events 30, 36
        // and 37 are ignored until that lookup has returned a vehicle.
        if (!::carInfo.isInitialized) return
        // carInfo is serialised and re-parsed into a JsonObject so that the vehicle details go
        // into the body as a nested object.
        val vehicleInfo = JsonParser().parse(Convert.formatJson(carInfo)).asJsonObject
        val body = ParamUtil.get()
                .addParam("licensePlateNo", taskInfo.licensePlateNo)
                .addParam("licensePlateNoImageUrl", taskInfo.licensePlateNoImgUrl)
                .addParam("dashboardImgUrl", url ?: taskInfo.dashboardImgUrl)
                .addParam("preInspectionSignatureImgUrl", preSignImageUrl
                        ?: taskInfo.preInspectionSignatureImgUrl)
                .addParam("deliveryCheckSignatureImgUrl", deliverySignedImageUrl
                        ?: taskInfo.deliveryCheckSignatureImgUrl)
                .addParam("vin", taskInfo.vin)
                .addParam("vehicleName", taskInfo.vehicleName)
                .addParam("mileage", taskInfo.vehicleMileage)
                .addParam("vinImageUrl", taskInfo.vinImgUrl)
                .addParam("vehicleInfo", vehicleInfo)
                .build()
        // The server receives the complete basic-info set every time, so the taskInfo fields used
        // above must be current. A stale field would overwrite the server's value.
        val realUrl = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/info", taskInfo.taskNo)
        OkGo.put<Base<Any>>(realUrl)
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<Any>>() {
                    // Only non-empty arguments are written back locally. The dashboard URL goes
                    // onto this activity's taskInfo, while the signatures go onto the task held by
                    // UserCache.
                    override fun onSuccess(response: Response<Base<Any>>?) {
                        if (!url.isNullOrEmpty()) {
                            taskInfo.dashboardImgUrl = url
                        }
                        if (!preSignImageUrl.isNullOrEmpty()) {
                            UserCache.getInstance().currentTask().taskInfo?.preInspectionSignatureImgUrl = preSignImageUrl
                        }
                        if (!deliverySignedImageUrl.isNullOrEmpty()) {
                            UserCache.getInstance().currentTask().taskInfo?.deliveryCheckSignatureImgUrl = deliverySignedImageUrl
                        }
                    }

                })
    }

    // A snapshot saved with the task takes precedence. Without one, every template marked as
    // system default or carrying the given name is stored.
    override fun onTemplate(template: TempResponse) {
        if (template.snapshot != null) {
            UserCache.getInstance().setCategory(template.snapshot)
        } else {
            //把系统模板保存
            val templates = template.templates
            templates?.forEach {
                if (it.isSystemDefault || it.name == "全车检测") {
                    UserCache.getInstance().setCategory(it)
                }
            }
        }
    }

    // Stores the template that was just submitted as the current category.
    override fun onSubmit(temp: Template) {
        //当前分类模板提交
        UserCache.getInstance().setCategory(temp)
    }

    // The task-status entry is removed from shared preferences when the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        SPUtil.remove(SPUtil.KEY_TASK_STATUS)
    }
}
