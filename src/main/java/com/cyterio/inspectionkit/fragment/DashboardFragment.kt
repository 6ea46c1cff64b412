/*
 * Drives the dashboard step of a pre-inspection task: it shows the vehicle, one dashboard photo,
 * the assigned technician and a strip of warning-light sites. A new photo arrives through
 * updateMedia, is shown locally and uploaded by filePresenter. Upload progress goes into the
 * activity-shared OrderViewModel's dashImgState, and the observer set up in initVehicleInfo turns
 * that state into the cover, loading and error views. The dashboard flow is read from the task in
 * onResume or fetched through flowPresenter, and its template decides which sites may show as
 * lights. finishCreateView must run before onResume and onDestroy, because it creates the binding
 * and both lateinit presenters.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.databinding.FragmentDashboardBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.dialog.DashBoardSiteDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.network.mvp.FilePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenterImp
import com.cyterio.inspectionkit.network.mvp.FlowPresenter
import com.cyterio.inspectionkit.network.mvp.FlowPresenterImp
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.Constants
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Receives the callbacks of its own two presenters and the confirm callback of
 * DashBoardSiteDialog, which arrives as onClick(SiteResult).
 */
class DashboardFragment : BaseImgFragment(),
    View.OnClickListener, FilePresenter.MediaView, FlowPresenter.FlowView,
    DashBoardSiteDialog.OnConfirmClickListener {
    private lateinit var binding: FragmentDashboardBinding
    private var viewModel: OrderViewModel? = null
    private lateinit var filePresenter: FilePresenterImp
    private lateinit var flowPresenter: FlowPresenterImp
    private var siteDialog: DashBoardSiteDialog? = null
    /**
     * Set from the task in onResume, or by onFlows, onAddFlow or onStartFlow; its id and status
     * decide the assignment and startFlow calls.
     */
    private var dashFlow: TaskFlow? = null
    /**
     * Holds whatever showLight or onAddFlow set last; showLight reads its conf for the site ids of
     * the lights.
     */
    var template: Template? = null
    /**
     * Replaced locally as soon as a dispatch is confirmed in the alert, before any reply from
     * flowPresenter.
     */
    private var assignTo: AssignTo? = null

    companion object {
        const val RECORDE_CODE = 237986

        /**
         * Stores the task number in the arguments under the key "taskNo".
         */
        fun newInstance(taskNo: String): DashboardFragment {
            return DashboardFragment().apply {
                val bundle = Bundle()
                bundle.putString("taskNo", taskNo)
                arguments = bundle
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dashboard
    }

    /**
     * The avatar shows the first character of the assignee's name, so "Li Wei" gives "L". With no
     * assignee, both the avatar and the name are empty.
     */
    private fun setTechnicianInfo() {
        binding.avatar.setBackgroundResource(Constants.getBg())
        binding.avatar.text = assignTo?.name?.firstOrNull()?.toString() ?: ""
        binding.roleName.text = "接车员"
        binding.userName.text = assignTo?.name ?: ""
    }

    private fun initVehicleInfo() {
        getTask()?.let {
            binding.carName.text = it.vehicleName
            binding.carNumber.text = it.licensePlateNo
            Glide.with(this)
                .load(it.vehicleImageUrl)
                .placeholder(R.mipmap.icon_default_car)
                .into(binding.ivImage)
        }
        binding.editBtn.delayClick {
            showChooseDialog()
        }
        // State 1 shows the loading cover and state 3 shows the error tip. States 0 and 2 hide the
        // cover, and any other value leaves the views as they are.
        viewModel?.dashImgState?.observe(this) {
            when (it) {
                0 -> {
                    binding.coverView.visibility = View.GONE
                }
                1 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.errorTip.visibility = View.GONE
                }
                2 -> {
                    binding.coverView.visibility = View.GONE
                }
                3 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.errorTip.visibility = View.VISIBLE
                }
            }
        }
    }

    private var userDialog: ChooseTechDialog? = null
    /**
     * The dialog is built once and then reused, so it keeps the member list read on the first
     * open. Picking a member asks for confirmation, then updates the header, sends the assignment
     * for dashFlow and posts event 33 with the member id.
     */
    private fun showChooseDialog() {
        val members = UserCache.cache.members
        if (userDialog == null) {
            userDialog = ChooseTechDialog(mContext, members, false, true) {
                showAlert("确定将预检任务派工给${it.name}", "派工") {
                    assignTo = AssignTo(it.id, it.name)
                    setTechnicianInfo()
                    flowPresenter.assignedFlow(dashFlow?.id.toString(), it.id.toString(), 1)
                    RxBus.getDefault().post(
                        33,
                        it.id.toString()
                    )
                }
            }
        }
        userDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            // Scoped to the host activity, so dashImgState is shared with the other fragments of
            // that activity.
            viewModel = ViewModelProvider(requireActivity())[OrderViewModel::class.java]
            binding = FragmentDashboardBinding.bind(it)
            binding.fragment = this
        }

        flowPresenter = FlowPresenterImp(loading, this)
        filePresenter = FilePresenterImp(false, this)
        val path = getTask()?.dashboardImgUrl
        // When the task already has a dashboard image URL, it is shown and stored as the plain
        // tag. A tap then opens the preview instead of the camera.
        if (!path.isNullOrEmpty()) {
            binding.mainPic.scaleType = ImageView.ScaleType.CENTER_CROP
            // 加载图片
            Glide.with(mContext)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.round_bg_f5f5f5)
                .into(binding.mainPic)
            binding.mainPic.tag = path
            binding.takePhoto.visibility = View.VISIBLE
            binding.tvTips.visibility = View.GONE
            //后台配置了照片地址，就默认上传完成
            viewModel?.dashImgState?.value = 2
        }
        initVehicleInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs only while isLoad is false. It takes the first pre-inspection flow whose name
        // contains the label; when none matches, it asks the server for flows, and onFlows
        // finishes the setup.
        if (!isLoad) {
            dashFlow = getTask()?.preInspectionFlows?.firstOrNull { f ->
                f.name?.contains("仪表盘") == true
            }
            dashFlow?.let {
                assignTo = it.assignedTo
                showLight(it.template)
                setTechnicianInfo()
            } ?: run {
                flowPresenter.getFlows(1)
            }

            isLoad = true
        }
    }

    override fun updateMedia(media: List<LocalMedia>?) {
        media?.let {
            setDashBoardImage(it)
        }
    }

    override fun onClick(v: View) {
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.main_pic -> {
                // A null tag means no photo has been set yet, so a tap opens the camera; otherwise
                // the single stored path or URL is previewed.
                if (binding.mainPic.tag == null) {
                    takeDashImage()
                } else {
                    //打开大图预览
                    val intent = Intent(mActivity, ShowImageActivity::class.java)
                    val list = ArrayList<String>().apply {
                        add(binding.mainPic.tag.toString())
                    }
                    intent.putStringArrayListExtra("data", list)
                    startActivity(intent)
                }
            }
            R.id.take_photo -> {
                takeDashImage()
            }

            R.id.troubleLight -> {
                showDialog()
            }
        }
    }

    /**
     * Uses only the first uploaded item. A pending flow is started, and onStartFlow then stores
     * the flow the server returns.
     */
    override fun onUploadSuccess(data: List<MediaInfo>) {
        viewModel?.dashImgState?.value = 2
        // tag_first keeps the uploaded URL apart from the plain tag, which holds the local path.
        // TYPE_TASKINFO_UPDATE reads it to re-post event 30 on failure.
        binding.mainPic.setTag(R.id.tag_first, data[0].url)
        RxBus.getDefault().post(
            30,
            data[0].url
        )
        if (dashFlow?.status == "pending") {
            flowPresenter.startFlow(
                dashFlow?.id.toString(),
                1
            )
        }
    }

    /**
     * An empty list leaves the state unchanged. Each failure installs a new error-tip handler that
     * returns to state 1 and retries the same failed items.
     */
    override fun onFailedView(failObjects: List<LocalMedia>) {
        if (failObjects.isNotEmpty()) {
            viewModel?.dashImgState?.value = 3
            binding.errorTip.delayClick {
                viewModel?.dashImgState?.value = 1
                filePresenter.uploadJobFile(failObjects)
            }
        }
    }

    /**
     * The first flow whose template sceneType is "dashboard" wins. The return leaves the whole
     * method, so showLight(null) runs only when no flow matches or the data is null.
     */
    override fun onFlows(data: List<TaskFlow>?) {
        data?.forEach { taskFlow ->
            if (taskFlow.template?.sceneType == "dashboard") {
                dashFlow = taskFlow
                assignTo = taskFlow.assignedTo
                setTechnicianInfo()
                showLight(taskFlow.template)
                return
            }
        }
        showLight(null)
    }

    override fun onAddFlow(flow: TaskFlow?) {
        flow?.let {
            // Only stores the flow and template; the lights are not rebuilt here.
            if (it.template?.sceneType == "dashboard") {
                dashFlow = it
                template = it.template
            }
        }
    }

    override fun onStartFlow(flow: TaskFlow?) {
        dashFlow = flow
    }

    /**
     * Only the first item is shown and stored as the tag, but the whole list is uploaded. State 1
     * is set first so the cover shows loading during the upload.
     */
    private fun setDashBoardImage(list: List<LocalMedia>) {
        val path = list[0].path
        binding.mainPic.setTag(path)
        binding.takePhoto.visibility = View.VISIBLE
        binding.tvTips.visibility = View.GONE
        binding.mainPic.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtil.getInstance().glideLoad(mContext, path, binding.mainPic)

        viewModel?.dashImgState?.value = 1
        filePresenter.uploadJobFile(list)
    }

    private fun showDialog() {
        val taskNo = getTask()!!.taskNo
        // Ids of the dashboard sites already in the intake record, so the dialog can mark the
        // current selection; empty when there is no record.
        val list = viewModel?.orderUIState?.value?.intakeRecord?.dashSite?.map { e ->
            e.id
        } ?: emptyList()
        siteDialog = DashBoardSiteDialog(
            mActivity, taskNo, loading,
            dashFlow, list, this
        ).apply {
            show()
        }
    }

    private fun showLight(temp: Template?) {
        if (temp != null) {
            template = temp
        } else {
            // With no template given, falls back to the cached "dashboard" category.
            template = AppCache.get().getCategory("dashboard")
        }
        val list = mutableListOf<SiteBean>()
        // Walks categories, then groups, then site ids. A site is lit only if a cached result has
        // abnormalLevel above 10: a level of 20 is shown, while a level of 10 or a missing result
        // is skipped.
        template?.conf?.categories?.forEach { c ->
            c.groups?.forEach { g ->
                g.siteIds?.forEach { id ->
                    val bean = UserCache.cache.sites[id] as SiteBean
                    val result = UserCache.cache.siteResults?.get(id)
                    result?.let {
                        if (it.abnormalLevel > 10) {
                            list.add(bean)
                        }
                    }
                }
            }
        }
        if (list.isEmpty()) {
            binding.lightsView.visibility = View.GONE
        }
        binding.lightsView.setNewData(list)
    }

    /**
     * Marks the pre-inspection as started on the first change. A level of 10 removes the last
     * light with that site id, and any other level appends that site, so 30 adds a light and 10
     * removes one. Visibility is then recomputed from the adapter data.
     */
    override fun onClick(data: SiteResult) {
        if (getTask()!!.preInspectionStatus == 0) {
            AppCache.get().setPreInspectStatus(1)
        }
        if (data.abnormalLevel != 10) {
            binding.lightsView.addData(UserCache.cache.sites[data.siteId] as SiteBean)
        } else {
            //删除灯
            val index = binding.lightsView.adapter?.data?.indexOfLast { e ->
                e.id == data.siteId
            } ?: -1
            if (index > -1) {
                binding.lightsView.adapter?.remove(index)
            }
        }
        binding.lightsView.visibility =
            if (binding.lightsView.adapter?.data?.isEmpty() == true) View.GONE else View.VISIBLE
        if (dashFlow?.status == "pending") {
            flowPresenter.startFlow(dashFlow?.id.toString(), 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // The event payload is cast to Boolean. False sets state 4, and the error tip then
        // re-posts the uploaded URL only when an upload has already succeeded.
        when (event.what) {
            EventType.TYPE_TASKINFO_UPDATE -> {
                val success = event.obj as Boolean
                if (success) {
                    viewModel?.dashImgState?.value = 2
                } else {
                    viewModel?.dashImgState?.value = 4
                    val obj = binding.mainPic.getTag(R.id.tag_first)
                    if (obj != null) {
                        binding.errorTip.delayClick {
                            RxBus.getDefault().post(
                                30,
                                obj.toString()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases both presenters, which finishCreateView must have created.
     */
    override fun onDestroy() {
        super.onDestroy()
        filePresenter.clear()
        flowPresenter.clear()
    }
}
