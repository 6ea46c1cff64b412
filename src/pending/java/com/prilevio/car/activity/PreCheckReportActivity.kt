/*
 * Shows a pre-inspection report for one task and lets the user either finish the inspection or
 * reopen it for changes. The report is built from the UserCache task, locally stored image URLs,
 * and two template requests, one for the dashboard scene and one for the facade scene. onTemplate
 * takes each template it receives and sorts its site ids into abnormal and normal lists, using the
 * cached site results. onBtnClick branches on the cached preInspectionStatus, and the network
 * success callbacks update that same cached value.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.DashBordAdapter
import com.prilevio.car.adapter.FacedReportAdapter
import com.prilevio.car.adapter.PerCheckNormalSiteAdapter
import com.prilevio.car.model.DevStore
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.TemplatePresenter
import com.prilevio.car.network.mvp.TemplatePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TimeUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.activity_pre_check_report.*

class PreCheckReportActivity : BaseActivity(), TemplatePresenter.TemplateView {

    companion object {
        /**
         * The task number passed here is the only extra that initView reads; it becomes the
         * {taskNo} part of both request URLs.
         */
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, PreCheckReportActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }

    private var taskNo: String = ""
    private var task: TaskInfo? = null
    // Built in initView with the task number, the loading view and this activity as the
    // TemplateView receiving onTemplate.
    private lateinit var tempPresenter: TemplatePresenterImp
    private lateinit var adapter: DashBordAdapter
    private lateinit var facedAdp: FacedReportAdapter
    private lateinit var normalAdapter: PerCheckNormalSiteAdapter

    override fun getLayoutId(): Int = R.layout.activity_pre_check_report

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        // Must run before the presenter is created, because the presenter takes taskNo as a
        // constructor argument.
        taskNo = intent.getStringExtra("taskNo")
        // Must also run before getTemplate is called below.
        tempPresenter = TemplatePresenterImp(taskNo, loading, this)
        initToolBar()
        setTitle("预览报告")
        // Adapters must exist before the templates are requested, since onTemplate writes into all
        // three.
        initRecycleView()
        // The stored dashboard URL is read with an empty default; a blank value leaves main_pic
        // without an image or a click handler.
        SPUtil.getObject("dashboardImgUrl", "").let { dashBordImgUrl ->
            if (dashBordImgUrl.isNotBlank()) {
                Glide.with(mActivity).load(dashBordImgUrl).placeholder(R.mipmap.place_holder)
                    .thumbnail(0.1f).into(main_pic)
                main_pic.setOnClickListener { _ ->
                    val intent = Intent(mActivity, ShowImageActivity::class.java)
                    val list = arrayListOf<String>()
                    list.add(dashBordImgUrl)
                    intent.putStringArrayListExtra("data", list)
                    startActivity(intent)
                }
            }
        }
        // The signature image is shown and made clickable only when the task has a non-empty
        // signature URL.
        UserCache.getInstance().currentTask().taskInfo?.preInspectionSignatureImgUrl?.let {
            if (it.isNotEmpty()) {
                Glide.with(mActivity).load(it).placeholder(R.mipmap.place_holder).thumbnail(0.1f)
                    .into(imgSignature)
                imgSignature.setOnClickListener { _ ->
                    val intent = Intent(mActivity, ShowImageActivity::class.java)
                    val list = arrayListOf<String>()
                    list.add(it)
                    intent.putStringArrayListExtra("data", list)
                    startActivity(intent)
                }
            }
        }
        // Two separate requests; onTemplate tells the two responses apart by the template's
        // sceneType, not by call order.
        tempPresenter.getTemplate("dashboard", "full_inspection")
        tempPresenter.getTemplate("facade", "full_inspection")
        // Status 2 is the value finishInspect stores on success, so the bottom bar is hidden for
        // an already finished pre-inspection.
        if (UserCache.getInstance().currentTask().preInspectionStatus == 2) {
            llbottom.visibility = View.GONE
        }
        initTaskInfo()
    }

    private fun initTaskInfo() {
        val task = UserCache.getInstance().currentTask().taskInfo
        carName.text = task?.vehicleName
        carDistance.text = "${task?.vehicleMileage}KM"
        // The first two characters of the plate get a separator: "AB1234" gives "AB", and the
        // replace below yields "AB·1234". Plates shorter than two characters make substring throw.
        val goodNo = task?.licensePlateNo?.substring(0, 2)
        val carNum = task?.licensePlateNo?.replace(goodNo ?: "", "$goodNo·")
        carNumber.text = carNum
        server.text = "服务顾问-${task?.serviceAgentName}"
        techain.text = "检测技师-${UserCache.getInstance().user?.name}"
        storeName.text = task?.storeName
        // The report time is the current device time, not a time taken from the task.
        time.text = TimeUtil.format_Time(System.currentTimeMillis())
        val store: DevStore? = SPUtil.getModel("store", DevStore::class.java)
        val img = store?.organizationLogoImgUrl
        storeImage.setRadius(DensityUtil.dp2px(25f))
        Glide.with(mActivity).load(img).placeholder(R.mipmap.place_holder).into(storeImage)
    }

    private fun initRecycleView() {
        adapter = DashBordAdapter(R.layout.item_dash_bord, ArrayList(), true)
        // The non-null assertion makes a missing siteResults map throw at startup; the dashboard
        // adapter reads this map when it binds rows.
        adapter.result = UserCache.getInstance().siteResults!!
        rvDashboard.layoutManager = LinearLayoutManager(mActivity)
        rvDashboard.adapter = adapter
        facedAdp = FacedReportAdapter(R.layout.item_faced_report, ArrayList())
        rvFaced.layoutManager = LinearLayoutManager(mActivity)
        rvFaced.adapter = facedAdp
        normalAdapter = PerCheckNormalSiteAdapter(R.layout.item_precheck_normal, ArrayList())
        rvNormal.layoutManager = LinearLayoutManager(mActivity)
        rvNormal.adapter = normalAdapter
    }

    // An empty remark is left out of the body, so the onBtnClick call sends only category 1.
    private fun finishInspect(remark: String) {
        val param = ParamUtil.get().addParam("category", 1)
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/finish", taskNo)
        if (remark.isNotEmpty()) {
            param.addParam("remark", remark)
        }
        OkGo.post<Base<Any>>(url)
            .upRequestBody(param.build())
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    // On success the QR code screen opens, the check activity is closed, the
                    // cached status becomes 2 and event 29 is posted before this screen finishes.
                    QRCodeActivity.startActivity(taskNo, 1, mActivity)
                    AppManager.getAppManager().finishActivity(CarPreCheckActivity::class.java)
                    UserCache.getInstance().currentTask().preInspectionStatus = 2
                    RxBus.getDefault().post(29)
                    finish()
                }
            })
    }

    // Posts the amends request. On success it turns status 2 back to 1 and reopens the check
    // activity, but this screen is not finished.
    private fun editResult() {
        val body = ParamUtil.get().addParam("category", 1).build()
        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/amends", taskNo))
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    if (UserCache.getInstance().currentTask().preInspectionStatus == 2) {
                        UserCache.getInstance().currentTask().preInspectionStatus = 1
                        // Event 29 is posted only when the status actually changed, matching the
                        // post in finishInspect.
                        RxBus.getDefault().post(29)
                    }
                    CarPreCheckActivity.startActivity(taskNo, mActivity)
                }
            })
    }

    fun onBtnClick(view: View) {
        // Read at click time, so a status changed by an earlier callback is already reflected
        // here.
        val inspate = UserCache.getInstance().currentTask().preInspectionStatus
        when (view.id) {
            com.cyterio.inspectionkit.R.id.cancelBtn -> {
                //修改预检报告
                if (inspate == 2) {
                    editResult()
                } else {
                    finish()
                }
            }

            com.cyterio.inspectionkit.R.id.shareBtn -> {//完成预检
                // An already finished inspection skips the network call and goes straight to the
                // QR code screen.
                if (inspate == 2) {
                    QRCodeActivity.startActivity(taskNo, 1, mActivity)
                    AppManager.getAppManager().finishActivity(CarPreCheckActivity::class.java)
                    finish()
                } else {
                    finishInspect("")
                }

            }
        }

    }

    override fun onTemplate(t: TempResponse?) {
        // A snapshot takes precedence over the first listed template; an empty templates list
        // makes get(0) throw.
        val template = t?.snapshot ?: t?.templates?.get(0)
        if (template?.sceneType == "dashboard") {
            val list = arrayListOf<SiteBean>()
            val listOK = arrayListOf<SiteBean>()
            template.conf?.categories?.forEach {
                it.groups?.forEach {
                    it.siteIds?.forEach {
                        // Site ids without a cached result are skipped entirely in the dashboard
                        // branch.
                        val result = UserCache.getInstance().siteResults?.get(it)
                        result?.apply {
                            val bean = UserCache.getInstance().sites[it]
                            // Levels above 10 count as abnormal: a level of 11 goes to the
                            // dashboard list, while 10 goes to the normal list.
                            if (result.abnormalLevel > 10) list.add(bean)
                            else listOK.add(bean)
                        }
                    }
                }
            }
            // addData appends, so normal sites from both template responses collect in one list,
            // while setNewData replaces the dashboard rows.
            normalAdapter.addData(listOK)
            adapter.setNewData(list)
        } else {
            // Any template that is not the dashboard scene, including a null one, lands here.
            val facedList = arrayListOf<SiteResult>()
            val normalList = arrayListOf<SiteBean>()
            template?.conf?.categories?.forEach {
                it.groups?.forEach {
                    it.siteIds?.forEach {
                        val result = UserCache.getInstance().siteResults?.get(it)
                        // Unlike the dashboard branch, a site with no cached result is counted as
                        // normal here instead of being dropped.
                        if (result != null && result.abnormalLevel > 10) {
                            facedList.add(result)
                        } else {
                            normalList.add(UserCache.getInstance().sites[it])
                        }
                    }
                }
            }
            normalAdapter.addData(normalList)
            // With no abnormal facade sites, facedAdp keeps the empty list it was created with.
            if (facedList.isNotEmpty()) facedAdp.setNewData(facedList)
        }
    }

    override fun onSubmit(temp: Template?) {
        TODO("Not yet implemented")
    }
}
