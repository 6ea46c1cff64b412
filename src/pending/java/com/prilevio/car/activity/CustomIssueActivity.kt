/*
 * Lets the user create, edit or delete a custom inspection issue for one task, in a dialog-like
 * window pinned to the bottom of the screen. Pictures go through a ConcatAdapter: slot 0 shows the
 * media an edited issue already has, and slot 1 holds newly picked pictures followed by a trailing
 * add-photo entry. FilePresenter uploads each new picture, and its results accumulate in the
 * shared requestBean. The state popup and commitResult then fill the rest of that bean before
 * CustomIssuePresenter adds or updates it. An unsaved new issue can be kept as a JSON draft in
 * SPUtil under taskNo + TAG, and initView restores it on the next open.
 */
package com.prilevio.car.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.BaseMediaAdapter
import com.prilevio.car.adapter.ChosePicAdapter
import com.prilevio.car.adapter.PopupWindowAdapter
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.CustomIssue
import com.prilevio.car.model.CustomIssueCache
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.model.request.IssueRequest
import com.prilevio.car.network.Convert
import com.prilevio.car.network.mvp.CustomIssuePresenter
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.network.mvp.IssueImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.ViewUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_custom_issue.*
import kotlinx.android.synthetic.main.view_store_window.view.*
import java.util.concurrent.TimeUnit

class CustomIssueActivity : BaseImageActivity(), FilePresenter.MediaView, CustomIssuePresenter.IssueView,
    BaseQuickAdapter.OnItemChildClickListener {
    private val TAG = CustomIssueActivity.javaClass.name

    companion object {
        /**
         * Opens the screen to create an issue for taskNo, setting both inspectionType and
         * sticker_type to 1 in SPUtil.
         */
        fun startActivity(taskNo: String?, context: Context) {
            SPUtil.putObject("inspectionType", 1)
            val intent = Intent(context, CustomIssueActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            SPUtil.putObject("sticker_type", 1)
        }

        /**
         * Opens the screen to edit an existing issue; passing the issue as an extra is what
         * switches initView, the close button and commitResult into update mode.
         */
        fun startActivity(issue: CustomIssue, context: Context) {
            SPUtil.putObject("inspectionType", 1)
            val intent = Intent(context, CustomIssueActivity::class.java)
            intent.putExtra("taskNo", issue.taskNo)
            intent.putExtra("issue", issue)
            context.startActivity(intent)
            SPUtil.putObject("sticker_type", 1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_issue
    }

    /**
     * Backs the ChosePicAdapter; initView seeds it with one empty LocalMedia, which stays last as
     * the add-photo entry.
     */
    private val pictures = ArrayList<LocalMedia>()

    private lateinit var adapter: ConcatAdapter
    var headSize = 0//图片数量记录
    private lateinit var filePresenter: FilePresenter
    private lateinit var issueImp: CustomIssuePresenter

    private var taskNo = ""

    /**
     * Null for a new issue; set only from the "issue" extra, and every create-versus-update branch
     * tests it.
     */
    private var issue: CustomIssue? = null
    /**
     * Shared request built up over the screen's life: levels and state come from initView or the
     * popup, medias from uploads, and text fields from commitResult.
     */
    private lateinit var requestBean: IssueRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it already holds false while that call runs.
        isPortrait = false
        super.onCreate(savedInstanceState)
    }

    private fun initWindow() {
        val window: Window = this@CustomIssueActivity.window
        val lp: WindowManager.LayoutParams = window.attributes
        // Stretches the window to the full screen width and anchors it to the bottom edge.
        lp.width = ViewUtils.getScreenInfo(mActivity).widthPixels
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    override fun initView(onSaveInstance: Bundle?) {
        requestBean = IssueRequest()
        issue = intent.getParcelableExtra<CustomIssue>("issue")
        taskNo = intent.getStringExtra("taskNo")
        filePresenter = FilePresenterImp(loading, this)
        issueImp = IssueImp(loading, taskNo, this)
        initWindow()
        // Added before initPic so the picture list starts with just the add-photo entry.
        pictures.add(LocalMedia())
        // Must run before the branches below, because they read the lateinit adapter it creates.
        initPic()
        initUnit()
        siteState.setOnClickListener {
            showUnitWindow(siteState)
        }

        addBtn.setOnClickListener {
            commitResult()
        }

        btn_close.setOnClickListener {
            //新建时询问是否暂存数据
            if (issue == null) {
                showTipsDialog()
            } else {
                finish()
            }
        }

        //取出暂存数据
        val json = SPUtil.getObject(taskNo + TAG, "")
        if (issue != null) {
            addBtn.text = "更新"
            requestBean.abnormalLevel = issue?.abnormalLevel ?: 0
            requestBean.severityLevel = issue?.severityLevel ?: 0
            val adapter = adapter.adapters[0] as (BaseMediaAdapter)
            // Edit mode shows the issue's stored media in slot 0 and keeps its own levels rather
            // than deriving them from the state text.
            adapter.setNewData(issue?.medias)
            name.setText(issue?.siteName)
            siteState.text = issue?.referenceState
            result.setText(issue?.inspectionResult)
            dealAdvice.setText(issue?.maintenanceAdvice)
            description.setText(issue?.description)
        } else {
            if (json.isNotEmpty()) {
                // The draft stores no levels, so a restored draft gets the levels that match its
                // saved state text, with 50/40 when the text is not one of the states.
                val cache: CustomIssueCache = Convert.fromJson(json, object : TypeToken<CustomIssueCache>() {}.type) as CustomIssueCache
                val adapter = adapter.adapters[1] as (ChosePicAdapter)
                adapter.setNewData(cache.process)
                val restored = ArrayList<LocalMedia>()
                // Skips entries with a null or empty path, such as the add-photo placeholder, so
                // only pictures the user actually picked are uploaded again.
                cache.process?.forEach { if (!it.path.isNullOrEmpty()) restored.add(it) }
                if (restored.isNotEmpty()) {
                    filePresenter.uploadFile(restored)
                }
                siteState.text = cache.referenceState
                //这里是保存状态，默认轻微异常
                requestBean.referenceState = cache.referenceState
                // indexOf returns -1 for text not in data, which falls into the else branch.
                when (data.indexOf(cache.referenceState?.trim())) {
                    1 -> {
                        requestBean.abnormalLevel = 50
                        requestBean.severityLevel = 80
                    }
                    2 -> {
                        requestBean.abnormalLevel = 100
                        requestBean.severityLevel = 100
                    }
                    else -> {
                        requestBean.abnormalLevel = 50
                        requestBean.severityLevel = 40
                    }
                }
                name.setText(cache.name)
                result.setText(cache.result)
                dealAdvice.setText(cache.dealAdvice)
                description.setText(cache.description)
            } else {
                // A fresh issue starts at the first state with the matching 50/40 levels.
                siteState.text = data[0]
                //这里是保存状态，默认轻微异常
                requestBean.referenceState = data[0]
                requestBean.abnormalLevel = 50
                requestBean.severityLevel = 40
            }
        }

        deleteBtn.setOnClickListener {
            // The delete button does nothing while creating a new issue.
            if (issue != null) {
                issueImp.deleteIssue(issue!!.id.toString())
            }
        }
    }

    private fun initPic() {
        //增加项
        val picAdapter = ChosePicAdapter(R.layout.item_image_60dp, pictures)
        val mediaAdapter = BaseMediaAdapter(R.layout.item_image_60dp, ArrayList())
        // Order matters: slot 0 is the existing-media adapter and slot 1 is the picked-picture
        // adapter, and other methods cast them by these indexes.
        adapter = ConcatAdapter(mediaAdapter, picAdapter)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recycleView.adapter = adapter
        picAdapter.setOnItemChildClickListener(this)
        mediaAdapter.setOnItemChildClickListener(this)
    }

    /**
     * Called with each new picture; it is inserted before the last item so the add-photo entry
     * stays at the end, and then uploaded on its own.
     */
    override fun updateMedia(local: LocalMedia) {
        val list = ArrayList<LocalMedia>()
        list.add(local)
        if (list.isNotEmpty()) {
            val adapter = adapter.adapters[1] as ChosePicAdapter
            adapter.addData(adapter.itemCount - 1, list)
        }
        filePresenter.uploadFile(list)
    }

    private fun commitResult() {
        val name = name.text.toString().trim()
        val result = result.text.toString().trim()
        val dealAdvice = dealAdvice.text.toString().trim()
        val description = description.text.toString().trim()
        // Description is optional; name, result and advice are required.
        if (name.isNotEmpty() && result.isNotEmpty() && dealAdvice.isNotEmpty()) {
            // A level of 0 means no state was ever applied, for example an edited issue stored
            // without levels, so the first state and its levels are used.
            if (requestBean.abnormalLevel == 0) {
                requestBean.abnormalLevel = 50
                requestBean.severityLevel = 40
                requestBean.referenceState = data[0]
            }
            requestBean.siteName = name
            requestBean.inspectionResult = result
            requestBean.maintenanceAdvice = dealAdvice
            requestBean.description = description
            requestBean.inspectionType = 1
            if (issue != null) {
                //带上原有图片，清除其id
                val adapter = adapter.adapters[0] as (BaseMediaAdapter)
                // Existing media are sent again with id and cid cleared; objects already in the
                // list are skipped, so a second submit does not add the same one twice.
                adapter.getData().forEach { base ->
                    if (base != null && !requestBean.medias.contains(base)) {
                        base.id = null
                        base.cid = null
                        requestBean.medias.add(base)
                    }
                }
                // Falls back to id 0 if the issue has no id.
                requestBean.id = issue?.id ?: 0
                issueImp.updateIssue(requestBean)
            } else {
                issueImp.addIssue(requestBean)
            }
        } else {
            ViewUtils.showToastInfo("请完整填写数据")
        }
    }

    /**
     * Uploaded media accumulate in the request. Deleting a picture from the list removes its
     * upload again, matched by localPath.
     */
    override fun onUploadSuccess(data: MutableList<MediaInfo>) {
        requestBean.medias.addAll(data)
    }

    override fun onFailedView(failObjects: MutableList<LocalMedia>) {
        showAlert("有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                // Waits 200 ms before reuploading only the failed items, and runs the retry on the
                // main thread.
                Flowable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        filePresenter.reUpload(failObjects)
                    })
            }
        })
    }

    override fun onAddView() {
        // On success the draft for this task is dropped, event 34 is posted on RxBus and the
        // window closes.
        setResult(Activity.RESULT_OK, intent)
        SPUtil.remove(taskNo + TAG)
        RxBus.getDefault().post(34)
        finish()
    }

    override fun onDeleteView() {
        SPUtil.remove(taskNo + TAG)
        RxBus.getDefault().post(34)
        finish()
    }

    override fun onFailView() {
        showAlert("上传数据失败,请重试？", "重试", object : OnAlertConfirm {
            override fun onConfirm() {
                // After 300 ms the retry repeats add or update with the same requestBean, so
                // uploads and fields already collected are kept.
                name.postDelayed({
                    if (issue != null) {
                        issueImp.updateIssue(requestBean)
                    } else {
                        issueImp.addIssue(requestBean)
                    }
                }, 300)
            }
        })
    }

    private fun showTipsDialog() {
        val picAdapter = adapter.adapters[1] as (ChosePicAdapter)
        val pics = picAdapter.getData()
        val name = name.text.toString().trim()
        val result = result.text.toString().trim()
        val dealAdvice = dealAdvice.text.toString().trim()
        val description = description.text.toString().trim()
        //没有填写任何内容，直接关闭页面
        if (pics.size <= 1 && result.isEmpty() && name.isEmpty() && dealAdvice.isEmpty() && description.isEmpty()) {
            finish()
            return
        }
        AlertView("提示", "是否保存当前项目,并关闭页面？", "取消", arrayOf("保存"), null, mActivity, AlertView.Style.Alert, object : OnItemClickListener {
            override fun onItemClick(o: Any?, position: Int) {
                // Position 0 is the "保存" button, and any other position discards the draft.
                if (position == 0) {
                    //修改了数据，保存修改内容
                    val cache = CustomIssueCache()
                    cache.referenceState = siteState.text.toString().trim()
                    // The whole picture list is stored, including the add-photo placeholder;
                    // initView filters it out again before reuploading.
                    cache.process = pics
                    cache.name = name
                    cache.result = result
                    cache.dealAdvice = dealAdvice
                    cache.description = description
                    val json = Convert.formatJson(cache)
                    SPUtil.putObject(taskNo + TAG, json)
                    finish()
                } else {
                    SPUtil.remove(taskNo + TAG)
                    //不保存当前的缓存，同时移除暂存数据
                    finish()
                }
            }
        }).show()
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        //拍照
        var position = pos
        // Tapping the last entry of the picked-picture adapter is the add-photo action, so the
        // camera opens and no preview or removal happens.
        if (adp === adapter.adapters[1] && position == adp.itemCount - 1) {
            takePhoto(taskNo, name.text.toString())
            return
        }
        val headA = adapter.adapters[0] as (BaseMediaAdapter)
        // Records how many existing media are shown at the moment of each click.
        headSize = headA.getData().size
        var path = ""
        var type = ""
        //新添加的图片
        if (adp === adapter.adapters[1]) {
            // Picked pictures preview from their local path, while existing media are shown
            // through an annotation image URL built by URLUtils.
            val media = adp.data[position] as LocalMedia
            path = media.path
            type = media.mimeType
        } else {//回显数据
            val base = adp.data[position] as MediaBase
            path = URLUtils.getAnnotationImageUrl(base)
            type = base.type!!
        }
        when (view.id) {
            // These view ids come from the item layout's own resource package, not from this app's
            // R.
            com.cyterio.inspectionkit.R.id.main_pic -> {
                showMedia(path, type)
            }
            com.cyterio.inspectionkit.R.id.btn_close -> {
                // An uploaded picture also leaves the request; its upload carries the path it was
                // picked from.
                requestBean.medias.firstOrNull { it.localPath == path }?.let { requestBean.medias.remove(it) }
                adp.remove(position)
            }
        }
    }

    private fun showMedia(path: String, mimeType: String) {
        // Only "video/mp4" opens the video player; every other type is shown as a single image.
        if (mimeType == "video/mp4") {
            val intent = Intent(mActivity, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            startActivity(intent)
        } else {
            val intent = Intent(mActivity, ShowImageActivity::class.java)
            val images = ArrayList<String>()
            images.add(path)
            intent.putStringArrayListExtra("data", images)
            this.startActivity(intent)
        }
    }

    //pop window crl
    /**
     * 弹窗的布局
     */
    private lateinit var windowView: View
    private lateinit var winAdapter: PopupWindowAdapter
    private lateinit var popuWindow: PopupWindow
    /**
     * Index order matters: 0 maps to levels 50/40, 1 to 50/80 and 2 to 100/100, both in this popup
     * and when a draft is restored.
     */
    val data = arrayOf("轻微异常", "建议处理", "急需处理")
    private fun initUnit() {
        // The popup content is inflated once and reused by every PopupWindow that showUnitWindow
        // creates.
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        // Rv
        val labels: RecyclerView = windowView.rvLabels
        labels.isNestedScrollingEnabled = false  //关闭惯性
        labels.layoutManager = LinearLayoutManager(mActivity)
        winAdapter = PopupWindowAdapter(R.layout.item_popup_window, ArrayList())
        labels.adapter = winAdapter
        winAdapter.setOnItemClickListener { adp, v, pos ->
            if (this::popuWindow.isInitialized) {
                popuWindow.dismiss()
            }
            // Picking a state updates the label, referenceState and both levels together.
            requestBean.referenceState = data[pos]
            siteState.text = data[pos]
            when (pos) {
                0 -> {
                    requestBean.abnormalLevel = 50
                    requestBean.severityLevel = 40
                }
                1 -> {
                    requestBean.abnormalLevel = 50
                    requestBean.severityLevel = 80
                }
                2 -> {
                    requestBean.abnormalLevel = 100
                    requestBean.severityLevel = 100
                }
            }
        }
    }

    /**
     * 显示状态选择弹窗
     */
    private fun showUnitWindow(v: TextView) {
        val text = siteState.text.toString()
        // Highlights the current state; text not in data yields -1, so no row is selected.
        val index = data.indexOf(text.trim())
        winAdapter.setSelect(index)
        winAdapter.setNewData(data.toList())
        // A new PopupWindow is built on each show, sized to the anchor's measured width.
        popuWindow = PopupWindow()
        popuWindow.contentView = windowView
        popuWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        popuWindow.width = v.measuredWidth
        popuWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popuWindow.isOutsideTouchable = true
        // Being focusable and outside touchable, the popup is dismissed by a tap outside it.
        popuWindow.isFocusable = true
        popuWindow.showAsDropDown(v)
    }
}
