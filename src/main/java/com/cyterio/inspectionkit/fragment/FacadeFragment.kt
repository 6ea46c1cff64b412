/*
 * Runs the facade pre-inspection screen: a square outline view with tappable sites, fixed site
 * buttons that show photo counts, per-site photo groups drawn with Compose, required-site tips and
 * a customer signature area. finishCreateView binds the layout, picks the task flow whose template
 * sceneType is "facade", derives isInspection and isProcess from the view-type argument, then
 * calls setSiteData to fill facedVM's site maps and setMedias to seed groups from the shared order
 * state. A capture runs from setClick through the camera permission check to takePhoto; the camera
 * callbacks then feed addCapturedMedia, which adds the photos to the site's group and refreshes
 * its count. Upload results arrive through facedVM.siteResult into onUploadView. Editing a photo
 * sets editingMedia and editingGroup, and the next annotated result uses them up.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.CustomerSignedActivity
import com.cyterio.inspectionkit.activity.MultiStickerActivity
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.screen.FacedItem
import com.cyterio.inspectionkit.databinding.FragmentFacadeBinding
import com.cyterio.inspectionkit.dialog.PreInspectionOtherSiteDialog
import com.cyterio.inspectionkit.dialog.WebPop
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.facade.FacadeAnnotationConfigFactory
import com.cyterio.inspectionkit.facade.FacadeSiteRequirementResolver
import com.cyterio.inspectionkit.facade.FacadeSiteRequirements
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.model.ui.UIPreInspectionItem
import com.cyterio.inspectionkit.network.mvp.FlowPresenter
import com.cyterio.inspectionkit.network.mvp.FlowPresenterImp
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URIFileUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.FacedView
import com.cyterio.inspectionkit.view.PointView
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.FacedViewModel
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.view_model.UploadViewModel
import java.io.File

/**
 * Acts as the flow presenter's view, the permission listener and the click listener for the
 * signature and other-site buttons; camera results come back through the base class overrides
 * below.
 */
class FacadeFragment : BaseImgFragment(), FlowPresenter.FlowView, PermissionCheckListener,
    View.OnClickListener {
    /**
     * Scoped to this fragment, so its groups and site maps are rebuilt each time the fragment is
     * created.
     */
    private val facedVM by lazy {
        ViewModelProvider(this)[FacedViewModel::class.java]
    }
    /**
     * Scoped to the activity, so it outlives this screen; saveAndPopBackStack writes the groups
     * back into it.
     */
    private val orderVM by lazy {
        ViewModelProvider(requireActivity())[OrderViewModel::class.java]
    }

    private lateinit var binding: FragmentFacadeBinding
    private var flowPresenter: FlowPresenterImp? = null
    private var otherSiteDialog: PreInspectionOtherSiteDialog? = null

    /**
     * Gates capture and editing: true in creation mode, or when the task's preInspectionStatus is
     * not 2; otherwise the screen is read-only.
     */
    private var isProcess = false
    /**
     * Set together with editingGroup in editMedia and cleared by the next single-image annotated
     * result.
     */
    private var editingMedia: UIMedia? = null
    private var editingGroup: UIPreInspectionItem? = null

    /**
     * True when the view type is kPreInspection or the update action code.
     */
    private var isInspection = false
    /**
     * Replaced on every setSiteData call; supplies required site ids for the tips and the capture
     * requirement passed to the camera.
     */
    private var siteRequirements: FacadeSiteRequirements = FacadeSiteRequirements()

    /**
     * Returns true as soon as any group holds at least one media; returns false when there are no
     * groups at all.
     */
    fun hasMedias(): Boolean {
        for (g in facedVM.groups) {
            if (g.medias.size > 0)
                return true
        }
        return false
    }

    fun finishedAll(): Boolean {
        return facedVM.finishedAll()
    }

    /**
     * Runs on every resume, so a signature made in CustomerSignedActivity shows when the user
     * returns. The locally cached "<taskNo>_pre_sign.jpg" wins over the remote URL. If neither
     * exists, btnSign stays visible. A null task also passes the status check, because null is not
     * 0.
     */
    override fun onResume() {
        super.onResume()
        if (task?.preInspectionStatus != 0) {
            val path = FileUtil.getCacheFile(
                mContext,
                GalleryUtil.getDirectory(),
                "${task?.taskNo}_pre_sign.jpg"
            ).absolutePath
            val preUrl = task?.preInspectionSignatureImgUrl
            if (File(path).exists()) {
                binding.btnSign.visibility = View.GONE
                val bitmap = BitmapFactory.decodeFile(path)
                binding.imageSignature.setImageBitmap(bitmap)
            } else if (!preUrl.isNullOrEmpty()) {
                binding.btnSign.visibility = View.GONE
                GlideUtil.instance.glideLoad(mContext, preUrl, binding.imageSignature)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_facade
    }

    /**
     * binding must be assigned first, since every later step and callback reads it.
     */
    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentFacadeBinding.bind(it)
            val flow = task?.preInspectionFlows?.find { it.template?.sceneType == "facade" }
            facedVM.flow = flow
        }
        flowPresenter = FlowPresenterImp(loading, this)
        arguments?.let {
            val type = it.getString(kParamType)
            // Example: type "preInspection" gives isInspection true, so the base class receives
            // false from interceptorBackKey; the creation code gives false and true.
            isInspection = type == kPreInspection || type == OrderActionType.update.code
            binding.llSignature.visibility =
                if (type == OrderActionType.creation.code) View.GONE else View.VISIBLE
            interceptorBackKey(!isInspection)
            if (type == OrderActionType.creation.code) {
                // Creation mode starts with an empty siteResults cache, so results held from an
                // earlier task are not reused.
                UserCache.getCache().siteResults?.clear()
            }
            // Example: update mode with preInspectionStatus 2 gives isProcess false, so tapping a
            // site opens no camera and the edit button is hidden.
            isProcess =
                type == OrderActionType.creation.code || task?.preInspectionStatus != 2
        }
        binding.iconRemark.setColorFilter(
            resources.getColor(R.color.colorBlue),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.btnSign.setOnClickListener(this)
        binding.reSignBtn.setOnClickListener(this)
        binding.btnOtherSite.setOnClickListener(this)
        // The three fixed buttons are keyed by site code; setSiteData attaches their clicks
        // through idMap, and the other-site dialog leaves these codes out.
        facedVM.btnSite[kFrontRecordsSiteCode] = binding.btnFront
        facedVM.btnSite[kRearRecordsSiteCode] = binding.btnBehind
        facedVM.btnSite[kNoAbnormalRecordSiteCode] = binding.btnNoAbnormalRecord
        binding.facedView.apply {
            val params = layoutParams
            // Keeps the outline square with its width capped at 1100 px: a 1440 px screen gives
            // 1100×1100, and a 720 px screen gives 720×720.
            params.width = ScreenUtil.getScreenWidth(this@FacadeFragment.context).coerceAtMost(1100)
            params.height = params.width
            layoutParams = params
        }
        setSiteData(facedVM.flow?.template)
        setMedias()
        // Registered after setSiteData so that siteMap is filled before onUploadView calls
        // refreshView.
        facedVM.siteResult.observe(this) {
            it ?: return@observe
            onUploadView(it)
        }
    }

    /**
     * Only changes a label: it writes "name(count)" onto the fixed button for the site, or the
     * bare name when count is 0. Sites that have no fixed button are skipped.
     */
    private fun setViewBg(id: Int, count: Int = 0) {
        facedVM.siteMap[id]?.let { site ->
            val sCount = if (count > 0) "($count)" else ""
            facedVM.btnSite[site.code]?.text = "${site.name}${sCount}"
        }
    }

    /**
     * Stores the chosen site even when capture is not allowed; the camera opens only later, from
     * onGranted.
     */
    private fun setClick(id: Int) {
        facedVM.site = facedVM.siteMap[id]
        if (facedVM.site != null && isProcess) {
            PermissionUtil.checkPermission(mActivity, PermissionUtil.TYPE_CAMERA, this)
        }
    }

    /**
     * facedVM.template falls back to the cached "facade" category. The requirement resolver gets
     * that fallback only outside inspection mode; with a null temp in inspection mode it resolves
     * null.
     */
    private fun setSiteData(temp: Template?) {
        facedVM.template = temp ?: AppCache.get()
            .getCategory("facade")
        val template = temp ?: if (isInspection) null else facedVM.template
        siteRequirements = FacadeSiteRequirementResolver.resolve(template)
        facedVM.template?.conf?.categories?.forEach { category ->
            category.groups?.forEach { group ->
                group.siteIds?.forEach { siteId ->
                    val site = UserCache.getCache().sites[siteId]
                    var count = 0
                    if (isInspection) {
                        // In inspection mode a cached result counts only if it has no flowId or
                        // its flowId equals the current flow's id. A matching result with medias
                        // creates one Success group per site name, and checkGroupExist prevents
                        // duplicates.
                        var siteResult = AppCache.get().getResult(siteId)
                        siteResult?.let {
                            if (it.flowId != null) {
                                if (it.flowId != facedVM.flow?.id) {
                                    siteResult = null
                                }
                            }
                            if (siteResult != null && it.medias.isNotEmpty()) {
                                count = it.medias.size
                                if (!facedVM.checkGroupExist(site?.name.toString())) {
                                    val item = UIPreInspectionItem(
                                        siteName = site?.name ?: "",
                                        isCreation = !isInspection,
                                        status = UploadStatus.Success,
                                        siteId = siteId
                                    )
                                    item.medias.addAll(it.medias.map { media ->
                                        UIMedia.fromNetwork(
                                            media,
                                        )
                                    })
                                    (facedVM as UploadViewModel).addGroup(item)
                                }
                            }
                        }
                    }
                    // Sites missing from UserCache are skipped entirely: no map entry, no label
                    // and no point on the outline.
                    site?.let { bean ->
                        bean.code?.let { code ->
                            facedVM.idMap[code] = siteId
                        }
                        facedVM.siteMap[siteId] = bean
                        setViewBg(siteId, count)
                    }
                }
            }
        }
        // The outline gets the full site map only after the loop. Taps on both the outline points
        // and the fixed buttons go to setClick.
        binding.facedView.addViews(facedVM.siteMap, facedVM.groups)
        binding.facedView.setClickListener(object : FacedView.OnViewClick {
            override fun onClick(id: Int?, v: PointView) {
                id?.let { setClick(it) }
            }
        })
        // A fixed button whose code matches no site in the template gets no click handler.
        facedVM.btnSite.forEach { (code, v) ->
            facedVM.idMap[code]?.let { id ->
                v.delayClick { setClick(id) }
            }
        }
        updateRequiredSiteTips()
    }

    /**
     * Only required ids present in siteMap produce names. With none, the tip is hidden; otherwise
     * the names are joined with "、" under a prefix that differs between inspection and creation
     * mode.
     */
    private fun updateRequiredSiteTips() {
        val siteNames = siteRequirements.requiredSiteIds
            .mapNotNull { facedVM.siteMap[it]?.name }
        binding.requiredSiteTips.isVisible = siteNames.isNotEmpty()
        if (siteNames.isEmpty()) return
        val sites = siteNames.joinToString("、")
        binding.requiredSiteTips.text = if (isInspection) {
            "必检：$sites"
        } else {
            "建单时如需推送预检报告，以下部位为必检：$sites"
        }
    }

    /**
     * Seeds groups from the order's intake record, then pushes each creation-mode group back
     * through refreshFacadeResult so the order state matches.
     */
    private fun setMedias() {
        facedVM.groups.addAll((orderVM.orderUIState.value as OrderUIState).intakeRecord.facedMedias)
        facedVM.groups.filterIsInstance<UIPreInspectionItem>().filter { it.isCreation }.forEach { group ->
            orderVM.refreshFacadeResult(group)
        }
        binding.compose.setContent {
            Column {
                // Each time this content is composed, refreshView runs for every group, redrawing
                // its count and marking its point as having a picture.
                facedVM.groups.map { it as UIPreInspectionItem }.forEachIndexed { index, group ->
                    refreshView(group.siteId, true)
                    FacedItem(
                        gx = group,
                        index = index,
                        onAddPhoto = {
                            if (isProcess) {
                                // The add-photo action skips the permission step that setClick
                                // goes through and goes straight to takePhoto for the group's
                                // site.
                                facedVM.siteMap[group.siteId]?.let { site ->
                                    facedVM.site = site
                                    takePhoto(site)
                                }
                            }
                        },
                        onRetry = {
                            facedVM.retryUpload(it)
                        },
                        onDeleteMedia = {
                            refreshView(group.siteId, group.medias.isNotEmpty())
                            if (group.isCreation) orderVM.refreshFacadeResult(group)
                            if (group.medias.isEmpty()) {
                                // An emptied group is removed; in inspection mode its site is also
                                // cancelled for the task. A group that still has photos is
                                // committed again instead.
                                facedVM.removeGroup(group)
                                if (isInspection) {
                                    facedVM.cancelInspection(
                                        task?.taskNo.toString(), group.siteId
                                    )
                                }
                            } else {
                                facedVM.commitData(group)
                            }
                        },
                        onMediaClick = { media ->
                            facedVM.toMediaDetail(requireContext(), media, group.medias)
                        },
                        showEditButton = isProcess,
                        onEditMedia = if (isProcess) {
                            { m: UIMedia -> editMedia(group, m) }
                        } else null,
                    )
                }
            }
            // Hosted next to the list so dialogs raised from the Compose items have a place to
            // render.
            GlobalDialogHost()
        }
    }

    /**
     * Ignores results without a commitId. Otherwise it caches the result by site, moves a status
     * of 0 to 1, starts a flow still in "pending", and clears the point's picture mark only when
     * severityLevel equals 10.
     */
    private fun onUploadView(result: SiteResult) {
        val siteId = result.siteId
        if (!result.commitId.isNullOrEmpty()) {
            UserCache.getCache().siteResults?.put(siteId, result)
            if (task != null && task?.preInspectionStatus == 0) {
                AppCache.get().setPreInspectStatus(1)
            }
            if (facedVM.flow?.status == "pending") {
                flowPresenter?.startFlow(facedVM.flow?.id.toString(), 1)
            }
            refreshView(siteId, result.severityLevel != 10)
        }
    }

    /**
     * Finds the group by site name rather than id, so a site with no group shows a count of 0.
     */
    private fun refreshView(siteId: Int, hasPic: Boolean) {
        val siteName = facedVM.siteMap[siteId]?.name
        val size = facedVM.groups.find { it.groupName == siteName }?.medias?.size ?: 0
        setViewBg(siteId, size)
        binding.facedView.invalidChild(siteId, hasPic)
    }

    /**
     * Writes the sticker type and capture label to SPUtil before the camera opens.
     */
    private fun takePhoto(site: SiteBean) {
        SPUtil.putObject(SPUtil.kStickerType, StickerType.preInspection)
        SPUtil.putObject("camera_user_name", "接车员:" + UserCache.getCache().getUser()?.name)
        // 拍照前移除默认标注
        SPUtil.remove("defaultAnnotation")
        // Annotation is disabled only when the store config lists the preInspection scene; a
        // missing config leaves it enabled.
        val config = FacadeAnnotationConfigFactory.create(
            site = site,
            annotationDisabled = AppCache.get().storeConfig
                ?.app
                ?.imageAnnotationDisabledForScenes
                ?.contains(StickerType.preInspection) == true
        )
        CameraUtil.openCamera(
            requireActivity(),
            this,
            mark = site.name,
            requiredCapture = siteRequirements.mediaCaptureRequiredSiteIds.contains(site.id),
            annotationConfig = config
        )
    }

    /**
     * Clears the presenter on detach so it no longer reports to this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        flowPresenter?.clear()
    }

    /**
     * Uses the site stored by setClick; if no site is selected, nothing happens.
     */
    override fun onGranted() {
        facedVM.site?.let { takePhoto(it) }
    }

    /**
     * A single path is wrapped in a list and follows the same path as multi-image capture.
     */
    override fun onPhotoTake(path: String, type: Int) {
        onPhotoTake(arrayListOf(path), type)
    }

    /**
     * The assign event passes the payload's string form to the presenter for the current flow. The
     * signature event updates the task's URL and the image, and ignores payloads that are not
     * Strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            EventType.TYPE_ASSIGN_FACEDFlOW -> {
                val data = event.obj.toString()
                flowPresenter?.assignedFlow(facedVM.flow?.id.toString(), data, 1)
            }

            EventType.TYPE_PRE_SIGNATURE -> {
                val url = event.obj as? String ?: return
                task?.preInspectionSignatureImgUrl = url
                binding.btnSign.visibility = View.GONE
                GlideUtil.instance.glideLoad(mContext, url, binding.imageSignature)
            }
        }
    }

    /**
     * The first facade flow replaces facedVM.flow and returns early; setSiteData(null) runs only
     * when no facade flow is found, and then uses the fallback template.
     */
    override fun onFlows(flows: MutableList<TaskFlow>?) {
        flows?.forEach { flow ->
            if (flow.template?.sceneType == "facade") {
                facedVM.flow = flow
                flow.template
                return
            }
        }
        setSiteData(null)
    }

    /**
     * A null flow is ignored; otherwise both the flow and its template replace the view model's
     * values.
     */
    override fun onAddFlow(flow: TaskFlow?) {
        flow ?: return
        facedVM.flow = flow
        facedVM.template = flow.template
    }

    override fun onStartFlow(flow: TaskFlow?) {
        flow?.let { facedVM.flow = it }
    }

    /**
     * Plain captures carry no annotation metadata.
     */
    override fun onPhotoTake(list: List<String>, type: Int) {
        addCapturedMedia(list, emptyMap())
    }

    override fun onAnnotatedPhotoTake(results: List<AnnotatedMediaResult>, type: Int) {
        val editing = editingMedia
        // Counts as an edit only when exactly one result returns. The media takes the new path and
        // metadata and goes back to Pending, the edit state is cleared, and uploadAll sends it
        // again.
        if (editing != null && results.size == 1) {
            val result = results.first()
            editing.localPath = result.imagePath
            editing.annotationMetadata = result.annotationMetadata
            editing.status.value = UploadStatus.Pending
            editingMedia = null
            editingGroup
                ?.takeIf { it.isCreation }
                ?.let(orderVM::refreshFacadeResult)
            editingGroup = null
            facedVM.uploadAll()
            return
        }
        // Any other result adds new photos; metadata is keyed by image path. Example: two results
        // where only one has metadata give a map of one entry.
        addCapturedMedia(
            results.map { it.imagePath },
            results.mapNotNull { r -> r.annotationMetadata?.let { r.imagePath to it } }.toMap(),
        )
    }

    /**
     * Requires facedVM.site to be set, since the site's id and name place the photos.
     */
    private fun addCapturedMedia(
        list: List<String>,
        annotationMetadataByPath: Map<String, String>,
    ) {
        // Closes the other-site dialog because the capture may have started from it.
        otherSiteDialog?.dismiss()
        val datas = arrayListOf<LocalMedia>()
        list.forEach {
            val fileName = URIFileUtil.getFileName(mActivity, it)
            // A single path without a file name aborts the whole batch before any photo is added.
            if (fileName.isNullOrEmpty()) {
                ToastUtil.showShort("文件已损坏")
                return
            }
            datas.add(
                LocalMedia().apply {
                    originalPath = it
                    this.fileName = fileName
                    path = it
                    chooseModel = choseType
                    mimeType = URIFileUtil.getFileType(it)
                    annotationMetadata = annotationMetadataByPath[it]
                }
            )
        }
        // Groups are matched by site name; a missing group is created first so addLocalMedias has
        // a target.
        if (!facedVM.checkGroupExist(facedVM.site?.name.toString())) {
            (facedVM as UploadViewModel).addGroup(
                UIPreInspectionItem(
                    siteName = facedVM.site?.name ?: "",
                    isCreation = !isInspection,
                    siteId = facedVM.site!!.id
                )
            )
        }
        facedVM.addLocalMedias(datas, facedVM.site?.name.toString())
        facedVM.groups.filterIsInstance<UIPreInspectionItem>()
            .find { it.siteId == facedVM.site?.id && it.isCreation }
            ?.let(orderVM::refreshFacadeResult)
        refreshView(facedVM.site!!.id, true)
    }

    /**
     * Returns silently when the site is unknown or the media has neither a local path nor a URL;
     * the local path is preferred.
     */
    private fun editMedia(
        group: UIPreInspectionItem,
        media: UIMedia,
    ) {
        val site = facedVM.siteMap[group.siteId] ?: return
        val uri = media.localPath ?: media.url ?: return
        // Uses the picture library's LocalMedia type, not the app model used in addCapturedMedia.
        val localMedia = com.luck.picture.lib.entity.LocalMedia().apply {
            path = uri
            originalPath = uri
            fileName = media.fileName ?: URIFileUtil.getFileName(requireContext(), uri)
            mimeType = media.type
        }
        val config = FacadeAnnotationConfigFactory.create(
            site = site,
            annotationDisabled = AppCache.get().storeConfig
                ?.app
                ?.imageAnnotationDisabledForScenes
                ?.contains(StickerType.preInspection) == true,
        )
        // The edit state is set before launching, so the matching result in onAnnotatedPhotoTake
        // is taken as an edit.
        editingMedia = media
        editingGroup = group
        // Registers this fragment as the CameraX callback so the edited image comes back to
        // onAnnotatedPhotoTake.
        CameraXConfig.callback = this
        CameraXConfig.CameraType = "taskMission"
        SPUtil.putObject(SPUtil.kStickerType, StickerType.preInspection)
        MultiStickerActivity.startActivity(
            requireContext(),
            Bundle().apply {
                putString("com.cyterio.inspectionkit.mark", site.name)
                putString(
                    "com.cyterio.inspectionkit.OutputPathDir",
                    CameraUtil.getSandboxCameraOutputPath()
                )
                putParcelable("com.cyterio.inspectionkit.AnnotationEditorConfig", config)
                putString("ANNOTATION_METADATA", media.annotationMetadata)
                putParcelableArrayList("IMAGE_URI", arrayListOf(localMedia))
            },
        )
    }

    /**
     * Inspection mode leaves back handling to the base class. In creation mode, unfinished or
     * failed uploads raise a confirm dialog, and only its confirm button saves and leaves.
     */
    override fun onBackPressed() {
        if (isInspection) {
            super.onBackPressed()
            return
        }
        if (!facedVM.checkFinishedAll()) {
            showAlert(
                "有照片正在上传或上传失败，退出会导致照片丢失，确定要退出吗？",
                "退出",
                "再想想",
            ) {
                saveAndPopBackStack()
            }
        } else {
            saveAndPopBackStack()
        }
    }

    /**
     * Stores the groups under "faced_medias" in the order state before popping, so the order
     * screen sees them.
     */
    private fun saveAndPopBackStack() {
        orderVM.updateBaseField(
            "faced_medias",
            facedVM.groups.map { it as UIPreInspectionItem },
        )
        findNavController().popBackStack()
    }

    override fun onClick(v: View) {
        if (isFastClick(v)) return
        when (v.id) {
            R.id.btnOtherSite -> {
                // Lists sites that have no fixed button and whose first check item has exactly one
                // option; sites without check items give -1 and are left out. The chosen site goes
                // to setClick.
                val sites = facedVM.siteMap.values.filter {
                    !facedVM.btnSite.keys.contains(it.code) &&
                            (it.checkItems.firstOrNull()?.options?.size ?: -1) == 1
                }
                otherSiteDialog = PreInspectionOtherSiteDialog(mContext, sites, ::setClick)
                otherSiteDialog?.show()
            }

            // The signature activity starts only through the WebPop callback, while re-sign opens
            // it directly.
            R.id.btnSign -> {
                WebPop.show(v) {
                    CustomerSignedActivity.startActivity(task?.taskNo, 1, mActivity)
                }
            }

            R.id.reSignBtn -> {
                CustomerSignedActivity.startActivity(task?.taskNo, 1, mActivity)
            }
        }
    }

    companion object {
        /**
         * The type stored here is the one finishCreateView reads to choose the mode.
         */
        fun newInstance(type: String): FacadeFragment {
            val fragment = FacadeFragment()
            val args = Bundle()
            args.putString(kParamType, type)
            fragment.arguments = args
            return fragment
        }

        const val kParamType = "viewType"
        const val kMedias = "medias"
        const val kPlateNo = "plateNo"
        /**
         * Codes of the sites bound to the three fixed buttons in finishCreateView.
         */
        const val kFrontRecordsSiteCode = "qbjl"
        const val kRearRecordsSiteCode = "hbjl"
        const val kNoAbnormalRecordSiteCode = "wycjl"
        const val kPreInspection = "preInspection"
    }
}
