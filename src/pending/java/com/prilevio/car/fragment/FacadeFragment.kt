/*
 * Runs an exterior-inspection screen in which tappable car-body images stand for inspection sites:
 * a tap opens the camera, the photo is uploaded, and the site's inspection record is then started
 * or updated. onResume asks for the template, and onTemplate builds the name-to-id and id-to-site
 * maps from it. onTemplate then binds each child of areaLeft, areaRight and areaMiddle to a site
 * id and two image resources through setClick. The upload path runs takePhoto, onPictureTaken,
 * uploadFile, onUploadSuccess, then either startInspectSite and onStartView or commitData
 * directly, ending in onUploadView, which caches the result and redraws the region. The fields
 * bean and result carry the selected site across these asynchronous callbacks, so a later tap or
 * delete changes which site a pending callback acts on.
 */
package com.prilevio.car.fragment

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.alertview.AlertView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valnoro.jcamera.JCamera
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.activity.CustomerSignedActivity
import com.prilevio.car.adapter.ImageAdapter
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.model.Option
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.network.mvp.InspectImp
import com.prilevio.car.network.mvp.InspectPresenter
import com.prilevio.car.network.mvp.TemplatePresenter
import com.prilevio.car.network.mvp.TemplatePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_facade.*
import java.io.File
import java.util.concurrent.TimeUnit

class FacadeFragment : LazyFragment(),
        BaseQuickAdapter.OnItemChildClickListener,
        TemplatePresenter.TemplateView, InspectPresenter.InspectView, FilePresenter.MediaView {

    /**
     * Filled by onTemplate with one entry per site id found in the template; read on tap and on
     * thumbnail delete to pick the current bean.
     */
    private val siteMap: MutableMap<Int, SiteBean> = mutableMapOf()   //场地Map
    /**
     * Region view per site id, stored by setClick so upload callbacks can redraw the image of the
     * site they just updated.
     */
    private val viewMap: MutableMap<Int, View> = mutableMapOf()         //场地View
    /**
     * Site name to site id from the template; onTemplate looks regions up here by fixed name keys,
     * so a name absent from the template yields a null id and that region gets no click handler.
     */
    private val idMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * Image used when the cached result's abnormalLevel is anything other than 10; the key is
     * nullable because a failed name lookup still writes an entry under null.
     */
    private val resIdMap: MutableMap<Int?, Int> = mutableMapOf()
    /**
     * Image used when the cached result's abnormalLevel equals exactly 10.
     */
    private val normalResIdMap: MutableMap<Int?, Int> = mutableMapOf()
    private lateinit var inspectPresenter: InspectPresenter
    private var taskNo: String? = null
    /**
     * Thumbnails per site id; setViewBg replaces a site's whole list and merges all lists, in map
     * order, into the grid.
     */
    private val medias: MutableMap<Int, MutableList<MediaBase>> = mutableMapOf()
    private lateinit var adapter: ImageAdapter
    private lateinit var tempPresenter: TemplatePresenterImp
    /**
     * Set by a thumbnail delete so the next setViewBg keeps the adapter's local removal instead of
     * rebuilding thumbnails from the cached results; cleared before every non-delete commit.
     */
    private var isDelete: Boolean = false
    /**
     * Latest template response; when its snapshot is null, templates[0] is sent back through
     * putTemplate after each site update.
     */
    var response: TempResponse? = null
    /**
     * Site chosen by the last tap or delete; upload callbacks read it to know which site they
     * belong to.
     */
    private var bean: SiteBean? = null
    /**
     * Cached result of the chosen site; null means no inspection exists yet, so onUploadSuccess
     * starts one instead of committing.
     */
    private var result: SiteResult? = null
    private lateinit var filePresenter: FilePresenter

    override fun onResume() {
        super.onResume()
        // isLoad comes from LazyFragment and is set right after the request, so the template is
        // fetched only on the first resume.
        if (!isLoad) {                                                      //请求模板数据
            tempPresenter.getTemplate("facade", "full_inspection")
            isLoad = true
        }
        // Checked on every resume so a signature saved by CustomerSignedActivity in the task's
        // picture directory replaces the sign button on return.
        if (File(FileUtils.getPicDir(taskNo) + "/customer_pre_sign.jpg").exists()) {
            view!!.findViewById<TextView>(R.id.btnSign).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imageSignature).setImageBitmap(
                    BitmapFactory.decodeFile(FileUtils.getPicDir(taskNo) + "/customer_pre_sign.jpg"))
        }
    }

    override fun finishCreateView(state: Bundle?) {
        // taskNo is read first because all three presenters take it or share the loading view
        // built here.
        taskNo = arguments?.getString("taskNo")
        inspectPresenter = InspectImp(loading, taskNo, this)
        tempPresenter = TemplatePresenterImp(taskNo, loading, this)
        filePresenter = FilePresenterImp(loading,this)
        initRecycleView()
        view!!.findViewById<ImageView>(R.id.iconRemark).setColorFilter(resources.getColor(R.color.colorBlue), PorterDuff.Mode.SRC_ATOP)
        view!!.findViewById<TextView>(R.id.btnSign).setOnClickListener {
            CustomerSignedActivity.startActivity(taskNo, 1, mActivity)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_facade
    }

    /**
     * 设置点击背景
     */
    private fun setViewBg(view: View?, siteId: Int) {
        // The region image follows the cached result: abnormalLevel 10 shows the normalResIdMap
        // image, 20 the resIdMap one; a null view, null result or missing map entry changes
        // nothing.
        val result = UserCache.getInstance().siteResults?.get(siteId)
        if (view != null && result != null) {
            if (result.abnormalLevel != 10) {
                resIdMap[siteId]?.apply {
                    (view as ImageView).setImageResource(this)
                }
            } else {
                normalResIdMap[siteId]?.apply {
                    (view as ImageView).setImageResource(this)
                }
            }
        }
        // After a delete only the region image is refreshed; thumbnails are not rebuilt from
        // cache.
        if (isDelete) return
        //图片显示
        result?.inspectedSiteItems?.map { inspectedSiteItemResult ->
            inspectedSiteItemResult.medias?.apply {
                // Each media gets its list index, owning site id and a display name (siteName,
                // else name) so a later delete can find its site; if several inspected items carry
                // media, the last non-null list is what stays in medias.
                this.forEachIndexed { index, mediaBase ->
                    mediaBase.index = index
                    mediaBase.taskSiteId = siteId
                    mediaBase.name = result.siteName ?: result.name
                }
                medias[siteId] = this
            }
        }
        // The grid shows every site's media concatenated; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (medias.isNotEmpty()) {
            val listData = mutableListOf<MediaBase>()
            medias.forEach {
                listData.addAll(it.value)
            }
            this.view!!.findViewById<RecyclerView>(R.id.rvSite).visibility = View.VISIBLE
            adapter.setNewData(listData)
        } else {
            this.view!!.findViewById<RecyclerView>(R.id.rvSite).visibility = View.INVISIBLE
        }
    }

    private fun setClick(view: View, siteId: Int) {
        // The view is registered and drawn from cache right away, before any tap, so regions
        // reflect results already stored in UserCache.
        viewMap[siteId] = view
        setViewBg(view, siteId)
        view.setOnClickListener {
            // isFastClick filters rapid repeated taps so the camera is not opened twice.
            if (!ViewUtils.isFastClick()) {
                this.bean = siteMap[siteId]
                Log.e(this.bean?.name, this.bean?.id.toString())
                // bean and result are captured at tap time and used later by onUploadSuccess and
                // onUploadView.
                this.result = UserCache.getInstance().siteResults?.get(siteId)
                bean?.apply { takePhoto(name) }
            }
        }
    }

    /**
     * Event 22 redraws the current site's region and, without a snapshot, re-puts the first
     * template; with no bean the key 0 is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        if (event.what == 22) {
            setViewBg(viewMap[bean?.id ?: 0], bean?.id ?: 0)
            if (response?.snapshot == null) {
                tempPresenter.putTemplate(response?.templates?.get(0))
            }
        }
    }

    private fun initRecycleView() {
        // The adapter starts empty and is filled by setViewBg; the first constructor argument is
        // passed as true.
        adapter = ImageAdapter(true, R.layout.item_image_75dp, mutableListOf())
        // Four thumbnails per row.
        view!!.findViewById<RecyclerView>(R.id.rvSite).layoutManager = GridLayoutManager(mActivity, 4)
        view!!.findViewById<RecyclerView>(R.id.rvSite).adapter = adapter
        adapter.onItemChildClickListener = this
    }

    /**
     * Only the close button acts: it selects the media's site, drops that site's whole entry from
     * medias, removes the one grid item and commits the site in delete mode.
     */
    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        if (view.id == com.cyterio.inspectionkit.R.id.btn_close) {
            val media = adapter.data[pos] as MediaBase
            this@FacadeFragment.result = UserCache.getInstance().siteResults?.get(media.taskSiteId)
            this@FacadeFragment.bean = siteMap[media.taskSiteId]
            this@FacadeFragment.medias.remove(media.taskSiteId)
            adapter.remove(pos)
            this@FacadeFragment.isDelete = true
            this@FacadeFragment.commitData(true)
        }
    }

    companion object {
        /**
         * taskNo travels through the arguments bundle, which finishCreateView reads back.
         */
        fun newInstance(taskNo: String): FacadeFragment {
            val fragment = FacadeFragment()
            val bundle = Bundle()
            bundle.putString("taskNo", taskNo)
            fragment.arguments = bundle
            return fragment
        }

        const val RECORDE_CODE = 0x6734
    }

    override fun onDetailView(data: SiteBean?) {
    }

    /**
     * Snapshot categories are used when a snapshot exists; otherwise the first template's
     * categories.
     */
    override fun onTemplate(t: TempResponse) {
        this.response = t
        val categories = if (t.snapshot == null) t.templates?.get(0)?.conf?.categories
                else t.snapshot?.conf?.categories
        categories?.forEach {
            it.groups?.forEach {
                it.siteIds?.forEach {
                    // Only ids present in UserCache.sites are mapped; a repeated site name
                    // overwrites the earlier id in idMap.
                    UserCache.getInstance().sites.get(it)?.apply {
                        name?.apply {
                            Log.e("faced", this)
                            idMap[this] = id
                        }
                        siteMap[id] = this
                    }
                }
            }
        }
        // The same index i is used on areaRight, so areaRight needs at least as many children as
        // areaLeft.
        for (i in 0 until areaLeft.childCount) {
            var id: Int? = null
            areaLeft.getChildAt(i).apply {
                // Indices 0, 1 and 3 are single views; index 2 is a RelativeLayout whose three
                // children are bound one by one; any index of 4 or more takes the else key, e.g.
                // with five children i=4 goes there.
                when (i) {
                    0 -> {
                        id = idMap["左侧大灯"]
                        normalResIdMap[id] = R.mipmap.hot_view_left00
                        resIdMap[id] = R.mipmap.hot_left_ex00
                    }
                    1 -> {
                        id = idMap["左前翼子板"]
                        normalResIdMap[id] = R.mipmap.hot_view_left01
                        resIdMap[id] = R.mipmap.hot_left_ex01
                    }
                    2 -> {
                        (areaLeft.getChildAt(i) as RelativeLayout).getChildAt(0)
                                .apply {
                                    id = idMap["左侧门槛"]
                                    normalResIdMap[id] = R.mipmap.hot_view_left03
                                    resIdMap[id] = R.mipmap.hot_left_ex02
                                    id?.let { setClick(this, it) }
                                }
                        (areaLeft.getChildAt(i) as RelativeLayout).getChildAt(1)
                                .apply {
                                    id = idMap["左前车门"]
                                    normalResIdMap[id] = R.mipmap.hot_view_left02
                                    resIdMap[id] = R.mipmap.hot_left_ex03
                                    id?.let { setClick(this, it) }
                                }
                        (areaLeft.getChildAt(i) as RelativeLayout).getChildAt(2)
                                .apply {
                                    id = idMap["左后车门"]
                                    normalResIdMap[id] = R.mipmap.hot_view_left04
                                    resIdMap[id] = R.mipmap.hot_left_ex04
                                    id?.let { setClick(this, it) }
                                }
                        // The three children are already bound, so this leaves the apply block
                        // before the shared setClick below, which would otherwise bind the
                        // container too.
                        return@apply
                    }
                    3 -> {
                        id = idMap["左后翼子板"]
                        normalResIdMap[id] = R.mipmap.hot_view_left05
                        resIdMap[id] = R.mipmap.hot_left_ex05
                    }
                    else -> {
                        id = idMap["左侧尾灯"]
                        normalResIdMap[id] = R.mipmap.hot_view_left06
                        resIdMap[id] = R.mipmap.hot_left_ex06
                    }
                }
                // For every other index the view itself is the region; a null id leaves it without
                // a handler.
                if (i != 2) {
                    id?.let { setClick(this, it) }
                }
            }
            // Same index layout as the left side, with its own name keys and the same image
            // resources as the left side.
            areaRight.getChildAt(i).apply {
                when (i) {
                    0 -> {
                        id = idMap["右侧大灯"]
                        normalResIdMap[id] = R.mipmap.hot_view_left00
                        resIdMap[id] = R.mipmap.hot_left_ex00
                    }
                    1 -> {
                        id = idMap["右前翼子板"]
                        normalResIdMap[id] = R.mipmap.hot_view_left01
                        resIdMap[id] = R.mipmap.hot_left_ex01
                    }
                    // The RelativeLayout's children are bound in a different order of names than
                    // on the left side.
                    2 -> {
                        (areaRight.getChildAt(i) as RelativeLayout).getChildAt(0)
                                .apply {
                                    id = idMap["右前车门"]
                                    normalResIdMap[id] = R.mipmap.hot_view_left02
                                    resIdMap[id] = R.mipmap.hot_left_ex03
                                    id?.let { setClick(this, it) }
                                }
                        (areaRight.getChildAt(i) as RelativeLayout).getChildAt(1)
                                .apply {
                                    id = idMap["右后车门"]
                                    normalResIdMap[id] = R.mipmap.hot_view_left04
                                    resIdMap[id] = R.mipmap.hot_left_ex04
                                    id?.let { setClick(this, it) }
                                }
                        (areaRight.getChildAt(i) as RelativeLayout).getChildAt(2)
                                .apply {
                                    id = idMap["右侧门槛"]
                                    normalResIdMap[id] = R.mipmap.hot_view_left03
                                    resIdMap[id] = R.mipmap.hot_left_ex02
                                    id?.let { setClick(this, it) }
                                }
                        return@apply
                    }
                    3 -> {
                        id = idMap["右后翼子板"]
                        normalResIdMap[id] = R.mipmap.hot_view_left05
                        resIdMap[id] = R.mipmap.hot_left_ex05
                    }
                    else -> {
                        id = idMap["右侧尾灯"]
                        normalResIdMap[id] = R.mipmap.hot_view_left06
                        resIdMap[id] = R.mipmap.hot_left_ex06
                    }
                }
                if (i != 2) {
                    id?.let { setClick(this, it) }
                }
            }
        }
        // Index 2 here is a LinearLayout with three child regions; 3, 4 and 5 are single views and
        // 6 or more take the else key.
        for (i in 0 until areaMiddle.childCount) {
            var id: Int? = null
            areaMiddle.getChildAt(i).apply {
                when (i) {
                    0 -> {
                        id = idMap["前保险杠"]
                        normalResIdMap[id] = R.mipmap.hot_view_middle00
                        resIdMap[id] = R.mipmap.hot_middle_ex00
                    }
                    1 -> {
                        id = idMap["引擎盖"]
                        normalResIdMap[id] = R.mipmap.hot_view_middle01
                        resIdMap[id] = R.mipmap.hot_middle_ex01
                    }
                    2 -> {
                        (areaMiddle.getChildAt(i) as LinearLayout).getChildAt(0)
                                .apply {
                                    id = idMap["左侧后视镜"]
                                    normalResIdMap[id] = R.mipmap.hot_view_middle02
                                    resIdMap[id] = R.mipmap.hot_middle_ex02
                                    id?.let { setClick(this, it) }
                                }
                        (areaMiddle.getChildAt(i) as LinearLayout).getChildAt(1)
                                .apply {
                                    id = idMap["前挡玻璃"]
                                    normalResIdMap[id] = R.mipmap.hot_view_middle03
                                    resIdMap[id] = R.mipmap.hot_middle_ex03
                                    id?.let { setClick(this, it) }
                                }
                        (areaMiddle.getChildAt(i) as LinearLayout).getChildAt(2)
                                .apply {
                                    id = idMap["右侧后视镜"]
                                    normalResIdMap[id] = R.mipmap.hot_view_middle04
                                    resIdMap[id] = R.mipmap.hot_middle_ex04
                                    id?.let { setClick(this, it) }
                                }
                        return@apply
                    }
                    3 -> {
                        id = idMap["车顶"]
                        normalResIdMap[id] = R.mipmap.hot_view_middle05
                        resIdMap[id] = R.mipmap.hot_middle_ex05
                    }
                    4 -> {
                        id = idMap["后挡玻璃"]
                        normalResIdMap[id] = R.mipmap.hot_view_middle06
                        resIdMap[id] = R.mipmap.hot_middle_ex06
                    }
                    5 -> {
                        id = idMap["后备箱盖"]
                        normalResIdMap[id] = R.mipmap.hot_view_middle07
                        resIdMap[id] = R.mipmap.hot_middle_ex07
                    }
                    else -> {
                        id = idMap["后保险杠"]
                        normalResIdMap[id] = R.mipmap.hot_view_middle08
                        resIdMap[id] = R.mipmap.hot_middle_ex08
                    }
                }
                if (i != 2) {
                    id?.let { setClick(this, it) }
                }
            }
        }
    }

    override fun onCancelView() {

    }

    override fun onFailedView(failObjects: MutableList<LocalMedia>) {
        // On confirm, waits 200 ms and then re-uploads only the failed items on the main thread.
        showAlert("有图片上传失败，请重新上传", "再次上传", OnAlertConfirm {
            Flowable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        this.filePresenter.reUpload(failObjects)
                    }
        })
    }

    override fun onSubmit(tem: Template?) {
        // The submitted template is stored in UserCache as the current category.
        UserCache.getInstance().category = tem
    }

    private fun onPictureTaken(media: LocalMedia) {
        val files = mutableListOf<LocalMedia>().apply {
            add(media)
        }
        // The preference is written before each upload; the value 3 is stored as given.
        SPUtil.putObject("inspectionType", 3)
        filePresenter.uploadFile(files)
    }

    private fun commitData(isDelete: Boolean) {
        // Only the first check item is answered: in delete mode the option with abnormalLevel 10
        // is chosen and the item's urlMedia cleared; otherwise options above 10 are chosen. Every
        // match writes the same key, so the last one wins, e.g. levels 10, 20, 30 give 30 normally
        // and 10 in delete mode; with no match an empty array is sent.
        val firstResult = SparseArray<Option>()
        // A null bean gives key 0 here and the text "null" as site id below; bean must have at
        // least one check item.
        val firstId = bean?.checkItems?.get(0)?.id ?: 0
        val options = bean?.checkItems?.get(0)?.options
        options?.forEach { option ->
            when (isDelete) {
                true -> if (option.abnormalLevel == 10) {
                    bean?.checkItems?.get(0)?.urlMedia?.clear()
                    firstResult.put(firstId, option)
                }
                false -> if (option.abnormalLevel > 10) {
                    firstResult.put(firstId, option)
                }
            }
        }
        // The commit id comes from the cached result, which is null for a site whose first commit
        // follows startInspectSite.
        inspectPresenter.uploadData(bean?.checkItems, bean?.id.toString(), firstResult, result?.commitId, mutableListOf())
    }

    /**
     * Reached after startInspectSite, so the first commit of a new site is never in delete mode.
     */
    override fun onStartView(data: SiteResult?) {
        isDelete = false
        commitData(false)
    }

    override fun onUploadView(data: SiteResult?) {
        if (data != null) {
            // Keeps the previous commit id when the server returns none, so later commits still
            // target the same record.
            if (data.commitId.isNullOrEmpty()) {
                data.commitId = result?.commitId
            }
            val siteId = bean?.id ?: 0
            UserCache.getInstance().siteResults?.apply {
                put(siteId, data)
            }
            // The first stored result moves preInspectionStatus from 0 to 1 and posts event 29
            // once; later results skip this.
            if (UserCache.getInstance().currentTask().preInspectionStatus == 0) {
                UserCache.getInstance().currentTask().preInspectionStatus = 1
                RxBus.getDefault().post(29)
            }
            // The region redraw reads the result just put into UserCache.
            setViewBg(viewMap[siteId], siteId)
            if (response?.snapshot == null) {
                tempPresenter.putTemplate(response?.templates?.get(0))
            }
        } else {
            // A null result shows the retry dialog after 400 ms instead of updating anything.
            view!!.findViewById<RecyclerView>(R.id.rvSite).postDelayed({
                showAlertView()
            }, 400)
        }
    }

    private fun showAlertView() {
        val alertView = AlertView("提示", "上传检测数据失败  是否重新上传?", "取消",
                arrayOf("再次上传"), null, mActivity, AlertView.Style.Alert, com.bigkoo.alertview.OnItemClickListener { _, pos ->
            if (pos == 0) {
                commitData(isDelete)
            } else {
                inspectPresenter.cancelInspection(bean?.id.toString())
            }
        })
        alertView.show()
    }

    /**
     * 拍照
     */
    fun takePhoto(mark: String?) {
        // The site name is stored before the camera opens; recording is disabled, so only photos
        // return.
        SPUtil.putObject("mark", mark)
        val picDir = FileUtils.getPicDir(taskNo)
        JCamera.getInstance()
                .setSaveDir(picDir)
                .allowRecord(false)
                .setMaxRecordTime(15)
                .setRecordQuality(10)
                .setCallback { path, imageCanvasPath, originalPath, type ->
                    val file = if (imageCanvasPath.isNullOrEmpty()) File(path) else File(imageCanvasPath)
                    val media = LocalMedia()
                    // For type 1 the raw path and, when given, the original path are kept beside
                    // the uploaded file.
                    if (type == 1) {                         //图片
                        media.originalPath = path
                        if (!originalPath.isNullOrEmpty()) {
                            media.realPath = originalPath
                        }
                    }
                    media.fileName = file.name
                    media.path = file.path
                    media.mimeType = PictureMimeType.getMimeType(file)
                    onPictureTaken(media)
                }
                .start(context)
    }

    override fun onUploadSuccess(infos: MutableList<MediaInfo>) {
        // The uploaded MediaInfo list is used as MediaBase entries and replaces the first check
        // item's urlMedia.
        val urlMedias = mutableListOf<MediaBase>().apply {
            addAll(infos as MutableCollection<out MediaBase>)
        }
        this.bean?.checkItems?.get(0)?.urlMedia = urlMedias
        // Without a cached result the site is started first and onStartView commits; otherwise the
        // commit happens directly in normal mode.
        if (this.result == null) {
            inspectPresenter.startInspectSite(bean?.id.toString())
        } else {
            isDelete = false
            commitData(false)
        }
    }
}
