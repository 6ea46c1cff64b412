/*
 * A bottom dialog for taking and uploading exterior photos of a vehicle, one or more per
 * inspection site. On creation it copies the media already saved in the activity-scoped
 * OrderViewModel into `faces`, shows them in one FacedGroupView per template group, and builds
 * site lookups from the template. Tapping a site marker or a labelled button stores `bean`, checks
 * permission, opens the camera, and turns each returned file into an upload job plus a row in that
 * site's group. Upload callbacks move rows from status 1 to 2, or to 3 on failure. Confirm writes
 * `faces` back to the ViewModel only when every row has status 2.
 */
package com.cyterio.inspectionkit.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.FacedImageAdapter
import com.cyterio.inspectionkit.databinding.FragmentOrderFacadeBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.network.mvp.FilePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenterImp
import com.cyterio.inspectionkit.network.mvp.FlowPresenter
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils
import com.cyterio.inspectionkit.view.FacedGroupView
import com.cyterio.inspectionkit.view.FacedView
import com.cyterio.inspectionkit.view.PointView
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel
import java.io.File
import kotlin.math.abs
import kotlin.random.Random

class OrderFacadeFragment : BaseDialogFragment(R.layout.fragment_order_facade),
    BaseQuickAdapter.OnItemChildClickListener, PhotoCallback, FilePresenter.MediaView,
    PermissionCheckListener, View.OnClickListener {

    companion object {
        /**
         * Argument key. When its value is "create_order" the fragment runs in creation mode.
         */
        const val PARAM_TYPE = "viewType"

        fun newInstance(type: String): OrderFacadeFragment {
            val fragment = OrderFacadeFragment()
            val args = Bundle()
            args.putString(PARAM_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Request code kept in the companion.
         */
        const val RECORDE_CODE = 26420
    }

    override fun setDialog() {
        setDefaultBottomFullStyle()
    }

    /**
     * Site being photographed. setClick and the delete handler set it, and onGranted and
     * onPhotoTake read it with `!!`, so camera results need a site to have been selected first.
     */
    private var bean: SiteBean? = null
    /**
     * Editing switch. It is true when creating, or when the task's preInspectionStatus is not 2,
     * which includes a null task. It gates deleting photos and attaching site click listeners.
     */
    private var isProcess: Boolean = false
    private var taskFlow: TaskFlow? = null
    /**
     * Maps site id to site. idMap below maps site code back to id, and btnSite maps code to its
     * label.
     */
    private val siteMap = mutableMapOf<Int, SiteBean>()
    private val idMap = mutableMapOf<String, Int>()
    /**
     * Template groups in walk order. onPhotoTake searches them to find which group owns a site.
     */
    private val groups = arrayListOf<Template.GroupsBean>()
    /**
     * Group name to its list view, with the same keys as `faces`.
     */
    private val groupViews = mutableMapOf<String, FacedGroupView>()
    /**
     * The first three codes belong to the front buttons and the last three to the rear ones. These
     * codes also never get the default annotation in takePhoto.
     */
    private val moreSite = arrayOf("qtbw", "qbjl", "clns", "gzwp", "hbjl", "scgj")
    private lateinit var binding: FragmentOrderFacadeBinding
    private val btnSite = mutableMapOf<String, TextView>()
    private var template: Template? = null
    private lateinit var viewModel: OrderViewModel
    private lateinit var filePresenter: FilePresenterImp
    private lateinit var flowPresenter: FlowPresenter
    private var isCreation = false

    /**
     * Order matters. Arguments are read first because setSiteData uses isProcess. Binding is
     * assigned before any view access. setMedias runs before setSiteData so `faces` already holds
     * the counts used for the labels and by facedView.addViews.
     */
    override fun finishCreateView(state: Bundle?) {
        SPUtil.putObject("sticker_type", 0)
        arguments?.apply {
            val type = this.getString(PARAM_TYPE)
            isCreation = type == "create_order"
            if (isCreation) {
                UserCache.cache.siteResults?.clear()
            }
            isProcess = isCreation || getTask()?.preInspectionStatus != 2
        }

        view?.apply {
            val mOwner: ViewModelStoreOwner = requireActivity()
            // Scoped to the activity, so the confirmed media outlive this dialog.
            viewModel = ViewModelProvider(mOwner).get(OrderViewModel::class.java)
            binding = FragmentOrderFacadeBinding.bind(this)
            binding.backBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            binding.backBtn.setOnClickListener(this@OrderFacadeFragment)
        }

        filePresenter = FilePresenterImp(false, this)

        binding.confirmBtn.setOnClickListener(this)
        binding.cancelBtn.setOnClickListener(this)

        // Children are mapped to codes by index: front child 0 maps to "qtbw", child 1 to "qbjl",
        // child 2 to "clns".
        for (i in 0 until binding.rlFront.childCount) {
            btnSite[moreSite[i]] = (binding.rlFront[i] as TextView)
        }
        // rear buttons follow the three front ones in moreSite
        for (i in 0 until binding.rlBehind.childCount) {
            btnSite[moreSite[i + 3]] = (binding.rlBehind[i] as TextView)
        }

        // Makes the view square and caps its size: a 1080px screen gives 1080x1080, a 1440px
        // screen gives 1100x1100.
        binding.facedView.apply {
            val params = this@apply.layoutParams
            params.width = ScreenUtil.getScreenWidth(this@OrderFacadeFragment.context)
                .coerceAtMost(1100)
            params.height = params.width
            this@apply.layoutParams = params
        }

        setMedias()
        setSiteData()
    }

    override fun onResume() {
        super.onResume()
        // Calls setLoad(true) only when nothing is loaded yet and no task flow is set.
        if (!isLoad() && taskFlow == null) {
            setLoad(true)
        }
    }

    /**
     * Each list is copied into `faces`, so edits here don't touch the ViewModel's lists until
     * confirm. Groups whose list is empty get a `faces` entry but no view. Each site with media
     * has its marker set via invalidChild(id, true).
     */
    private fun setMedias() {
        viewModel.facedMedias.forEach {
            val data = mutableListOf<MediaBase>().apply { addAll(it.value) }
            faces[it.key] = data
            if (it.value.isNotEmpty()) {
                val groupView = groupViews[it.key] ?: FacedGroupView(this.context, it.key, this)
                if (!groupViews.containsKey(it.key)) {
                    groupViews[it.key] = groupView
                    binding.rvViews.addView(groupView)
                }
                for (i in it.value) {
                    binding.facedView.invalidChild(i.taskSiteId, true)
                }
                groupView.adapter?.setNewData(data)
            }
        }
    }

    /**
     * Builds the label as name plus count: name "A" with size 2 gives "A(2)".
     */
    private fun setViewBg(sideId: Int, size: Int = 0) {
        siteMap[sideId]?.apply {
            val num = if (size > 0) "($size)" else ""
            btnSite[code]?.text = name + num
        }
    }

    /**
     * Only records the site and starts the permission check. A grant continues in onGranted.
     */
    private fun setClick(v: PointView?, sideId: Int) {
        bean = siteMap[sideId]
        bean?.apply {
            PermissionUtil.checkPermission(mActivity, 0, this@OrderFacadeFragment)
        }
    }

    /**
     * Recounts the site's photos across all groups, redraws the matching rows and relabels the
     * button. It then passes isUploadImg to facedView.invalidChild for that site's marker.
     */
    private fun refreshView(sideId: Int, isUploadImg: Boolean) {
        var refreshCount = 0
        // Every group's adapter is counted. The label shows "(n)" only when n > 0.
        groupViews.values.forEach { rv ->
            rv.adapter?.data?.forEachIndexed { index, img ->
                if (img.taskSiteId == sideId) {
                    ++refreshCount
                    rv.adapter?.notifyItemChanged(index)
                }
            }
        }
        siteMap[sideId]?.apply {
            val num = if (refreshCount > 0) "($refreshCount)" else ""
            btnSite[this.code]?.text = name + num
        }
        if (taskFlow?.status == "pending") {
            flowPresenter.startFlow(taskFlow?.id, 1)
        }
        binding.facedView.invalidChild(sideId, isUploadImg)
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        // Guards against a stale position after a removal.
        if (pos >= adp.itemCount) return
        val list = adp as FacedImageAdapter
        val bean = list.data[pos]

        when (v.id) {
            R.id.main_pic -> {
                // MP4 rows open the player. Any other row opens the image viewer with the whole
                // list, starting at pos.
                if (bean.type == "video/mp4") {
                    PlayActivity.startActivity(bean.url, requireActivity())
                } else {
                    ShowImageActivity.startActivity(mActivity, list.data, pos)
                }
            }
            R.id.btn_close -> {
                if (isProcess) {
                    this.bean = siteMap[bean.taskSiteId]
                    clickPos = pos
                    adp.remove(pos)
                    // Checks whether this adapter still holds any photo of the same site, which
                    // decides how the marker is redrawn.
                    val hav = adp.data.find { it.taskSiteId == this.bean?.id } != null
                    refreshView(this.bean!!.id, hav)
                }
            }
            R.id.errorTip -> {
                // Retry works only on failed rows (status 3). The row is put back to status 1 and
                // the failure list stored in onFailedView is uploaded again.
                if (bean.status == 3) {
                    bean.status = 1
                    adp.notifyItemChanged(pos)
                    bean.failedMedia?.apply {
                        filePresenter.uploadJobFile(this)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setSiteData() {
        template = AppCache.get().getCategory("外观检测")
        template?.apply {
            conf?.categories?.forEach { category ->
                category.groups?.forEach { group ->
                    groups.add(group)
                    group.siteIds?.forEach { id ->
                        val site = UserCache.cache.sites[id]
                        site?.apply {
                            val num = faces[group.name]?.count { it.taskSiteId == this.id }
                            code?.apply { idMap[this] = site.id }
                            siteMap[id] = this@apply
                            setViewBg(id, num ?: 0)
                        }
                    }
                }
            }
        }
        binding.facedView.addViews(idMap, faces.values.toMutableList())
        // Without isProcess, no click listeners are attached and the tips view is shown, so the
        // dialog is view-only.
        if (isProcess) {
            binding.facedView.setClickListener(
                object : FacedView.OnViewClick {
                    override fun onClick(sideId: Int?, v: PointView) {
                        sideId?.also { setClick(v, it) }
                    }
                }
            )
            btnSite.forEach {
                // Buttons whose code has no site in idMap get no listener.
                idMap[it.key]?.apply {
                    it.value.setOnClickListener { _ ->
                        setClick(null, this)
                    }
                }
            }
        } else {
            binding.tips.visibility = View.VISIBLE
        }
    }

    private fun takePhoto(mark: SiteBean) {
        // Writes plate, user label, annotation and site name to SPUtil before opening the camera.
        SPUtil.putObject(SPUtil.KEY_CREATION_PLATE, viewModel.request.licensePlateNo)
        SPUtil.putObject("camera_user_name", "接车员:${UserCache.cache.user?.name}")
        val storeConf = AppCache.get().storeConfig
        // The default annotation is removed when the store disables auto annotation or the site is
        // one of the moreSite codes. Otherwise it is set.
        if (storeConf?.app?.autoAnnotationTagForPreInspectionDisabled == true || mark.code in moreSite) {
            SPUtil.remove("defaultAnnotation")
        } else {
            SPUtil.putObject("defaultAnnotation", "损伤")
        }
        SPUtil.putObject("mark", mark.name)
        // The result arrives in onPhotoTake through the PhotoCallback passed here.
        CameraUtil.openCamera(mActivity!!, this)
    }

    override fun onUploadSuccess(info: MutableList<MediaInfo>) {
        // Only the first MediaInfo is handled. Its mId is matched against each row's mediaId.
        if (info.isNotEmpty()) {
            info.first().run {
                val refreshMedias = mutableListOf<MediaBase>()
                groupViews.values.forEach { rv ->
                    rv.adapter?.data?.forEachIndexed { index, s ->
                        if (s.mediaId == this.mId) {
                            s.url = this.url
                            s.coverUrl = this.coverUrl ?: this.extra?.cover
                            s.status = 2
                            rv.adapter?.notifyItemChanged(index)
                        }
                        if (s.taskSiteId == this.taskSiteId && s.status == 2) {
                            refreshMedias.add(s)
                        }
                    }
                }
                // Refreshes only when the site has exactly one finished row, which is normally its
                // first successful upload. A second success gives size 2 and is skipped.
                if (refreshMedias.size == 1) {
                    refreshView(this.taskSiteId, true)
                }
            }
        }
    }

    override fun onFailedView(failObjects: List<LocalMedia>) {
        // The first failed item's id finds the row. The whole failure list is kept on it for the
        // errorTip retry.
        if (failObjects.isNotEmpty()) {
            failObjects.first().apply {
                groupViews.values.forEach { rv ->
                    rv.adapter?.data?.forEachIndexed { index, s ->
                        if (s.mediaId == this.id) {
                            s.status = 3
                            s.failedMedia = failObjects
                            rv.adapter?.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        filePresenter.clear()
    }

    private var clickPos = 0
    /**
     * Group name to media rows. This working set is committed to the ViewModel on confirm and
     * cleared on a confirmed back exit.
     */
    private val faces = mutableMapOf<String, MutableList<MediaBase>>()

    override fun onBackPressed() {
        // Only counts are compared. If 4 were saved and 5 are shown, the alert appears. A null
        // saved size always alerts.
        var sum = 0
        faces.values.forEach { sum += it.size }
        val mediaSize = viewModel.facedMediaSize.value
        if (mediaSize == null || sum != mediaSize) {
            showAlert("取消将会丢失所有数据,确定要退出吗？", "退出", "再想想") {
                faces.clear()
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    private var currentRV: FacedGroupView? = null

    override fun onGranted() {
        bean?.apply {
            takePhoto(this)
        }
    }

    /**
     * Wraps a single path so both overloads share one code path.
     */
    override fun onPhotoTake(path: String, editPath: String?, annotation: String?, req: Int) {
        val list = arrayListOf(path)
        onPhotoTake(list, editPath, annotation, req)
    }

    /**
     * When editPath is non-empty it replaces every path. req 1 also keeps the unedited path.
     */
    override fun onPhotoTake(path: MutableList<String>, editPath: String?, annotation: String?, req: Int) {
        val files = arrayListOf<LocalMedia>()
        val medias = mutableListOf<MediaBase>()
        path.forEach {
            val file = if (!editPath.isNullOrEmpty()) {
                File(editPath)
            } else {
                File(it)
            }
            val media = LocalMedia()
            if (req == 1) {
                media.originalPath = it
            }
            media.fileName = file.name
            media.path = file.path
            media.siteId = bean!!.id
            media.mimeType = PictureMimeType.getMimeType(file)

            // Random id shared by the upload job and the row, so the upload callbacks can find the
            // row. nextInt(1, MAX) is already positive.
            media.id = abs(Random.nextInt(1, Int.MAX_VALUE))
            files.add(media)
            val m = MediaBase()
            m.localPath = media.path
            m.status = 1
            m.type = media.mimeType
            m.title = bean!!.name
            m.mediaId = media.id
            m.taskSiteId = bean?.id ?: 0
            medias.add(m)
        }
        val group = groups.find {
            it.siteIds?.contains(bean!!.id) == true
        }
        // If no group lists the site, no row is shown but the files are still uploaded.
        if (group != null) {
            currentRV = groupViews[group.name] ?: FacedGroupView(context, group.name, this)
            // For a new group the view is appended and an empty `faces` list is set as its adapter
            // data before the rows are added.
            if (!groupViews.containsKey(group.name)) {
                groupViews[group.name.toString()] = currentRV!!
                binding.rvViews.addView(currentRV)
                faces[group.name.toString()] = mutableListOf()
                faces[group.name.toString()]?.apply {
                    currentRV?.adapter?.setNewData(this)
                }
            }
            currentRV?.adapter?.addData(medias)
        }
        filePresenter.uploadJobFile(files)
    }

    override fun onClick(v: View) {
        // Drops repeated taps.
        if (ViewUtils.isFastClick(v)) return

        when (v.id) {
            // Closes without writing anything to the ViewModel.
            R.id.backBtn, R.id.cancelBtn -> {
                dismiss()
            }
            R.id.confirmBtn -> {
                var i = 0
                faces.forEach {
                    i += it.value.size
                    val noUpload = it.value.find { item -> item.status != 2 }
                    // `return` leaves onClick itself because forEach is inline, so any row not yet
                    // uploaded cancels the whole save.
                    if (noUpload != null) {
                        ToastUtil.showShort("有图片未上传成功")
                        return
                    }
                }
                viewModel.facedMedias = faces
                viewModel.facedMediaSize.value = i
                dismiss()
            }
            else -> {}
        }
    }
}
