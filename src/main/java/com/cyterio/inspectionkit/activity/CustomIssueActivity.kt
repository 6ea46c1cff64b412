/*
 * Runs a bottom-anchored form for creating, editing or deleting a custom fault record tied to a
 * task, with a horizontal strip of photos or videos that upload in the background. initView fills
 * the shared IssueRequest from a passed CustomIssue, from a saved JSON draft, or from blank
 * defaults. showUnitWindow and the form fields change that request later, and commitResult
 * validates it and sends it through IssueImp. FilePresenterImp uploads media and reports back
 * through onUploadSuccess and onFailedView, which find the adapter row by mediaId. The add, update
 * and delete callbacks clear the per-task draft, post ADD_OR_UPDATE_CUSTOM_ISSUE on RxBus and
 * close the screen.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.alertview.AlertView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.BaseMediaAdapter
import com.cyterio.inspectionkit.databinding.DialogCustomIssueBinding
import com.cyterio.inspectionkit.dialog.PermissionTipsDialog
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.interfaces.OnDialogChildClickListener
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.CustomIssueCache
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.request.IssueRequest
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.mvp.CustomIssuePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenterImp
import com.cyterio.inspectionkit.network.mvp.IssueImp
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.CharUtils
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.SeverityBgUtil
import com.cyterio.inspectionkit.utils.UserCache
import androidx.core.util.valueIterator
import kotlin.math.abs
import kotlin.random.Random

/**
 * Acts as the view for both presenters and as the click listener for the media rows and the
 * buttons, so every callback lands in this class.
 */
class CustomIssueActivity : BaseImageActivity(), FilePresenter.MediaView, CustomIssuePresenter.IssueView,
    BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private val TAG = Companion.javaClass.name
    private val pictures = arrayListOf<LocalMedia>()
    private lateinit var binding: DialogCustomIssueBinding
    private lateinit var adapter: BaseMediaAdapter
    /**
     * Non-null only when the activity is launched with an existing issue. It switches the screen
     * into edit mode and decides between addIssue and updateIssue.
     */
    private var issue: CustomIssue? = null
    /**
     * Built once in initView, then changed by the level picker and by commitResult. onFailView
     * resends this same object on retry.
     */
    private lateinit var requestBean: IssueRequest
    private var filePresenter: FilePresenterImp? = null
    private var issueImp: IssueImp? = null
    private var isSystemSite = false

    /**
     * Fault level labels. A label's index picks the abnormalLevel and severityLevel pair: 100/100,
     * 50/80 or 50/40.
     */
    private val data = arrayOf("急需处理", "建议处理", "轻微异常")

    companion object {
        const val TASK_NO = "taskNo"
        const val ISSUE = "issue"

        // Launches the form for a new issue. The sticker type is stored in SPUtil before the
        // intent starts, and the screen slides in from the bottom.
        fun startActivity(taskNo: String?, context: Activity) {
            SPUtil.putObject(SPUtil.kStickerType, StickerType.inspection)
            val intent = Intent(context, CustomIssueActivity::class.java)
            intent.putExtra(TASK_NO, taskNo)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.bottom_in, 0)
        }

        /**
         * @param issue 不可为空
         */
        fun startActivity(issue: CustomIssue, context: Context) {
            // Edit entry. The issue goes in as a parcelable extra, and its taskNo is used as the
            // task number.
            SPUtil.putObject(SPUtil.kStickerType, StickerType.inspection)
            val intent = Intent(context, CustomIssueActivity::class.java)
            intent.putExtra(TASK_NO, issue.taskNo)
            intent.putExtra(ISSUE, issue)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.bottom_in, 0)
        }
    }

    /**
     * Stays empty until initView copies the task extra. It also prefixes the SPUtil draft key
     * taskNo + TAG, so each task keeps at most one draft.
     */
    private var taskNo = ""

    override fun getRootView(): View {
        binding = DialogCustomIssueBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both steps run before super.onCreate, so they take effect before any setup the base
        // class does there.
        lockPortrait = false
        SPUtil.remove("defaultAnnotation")
        super.onCreate(savedInstanceState)
        initWindow()
    }

    override fun onStart() {
        super.onStart()
        CommUtil.hideSystemUi(window)
    }

    /**
     * Stretches the window to screen width and pins it to the bottom. Together with the bottom_in
     * and bottom_out animations, this makes the screen act as a bottom sheet.
     */
    private fun initWindow() {
        val window = window
        window.navigationBarColor = Color.WHITE
        val attr = window.attributes
        attr.width = ScreenUtil.getScreenWidth(this)
        attr.gravity = Gravity.BOTTOM
        window.attributes = attr
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Edit mode is fixed here: issue stays null unless the caller used the CustomIssue
        // overload.
        issue = intent.getParcelableExtra(ISSUE)
        taskNo = intent.getStringExtra(TASK_NO).toString()
        requestBean = IssueRequest()
        filePresenter = FilePresenterImp(false, this)
        issueImp = IssueImp(taskNo, this)

        pictures.add(LocalMedia())
        initRecycleView()
        binding.siteState.setOnClickListener(this)
        binding.addBtn.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)

        // The draft is read up front but only used when no issue was passed, so editing never
        // loads a draft.
        val jsonCache = SPUtil.getObject("$taskNo$TAG", "")
        if (issue != null) {
            binding.addBtn.text = "更新"
            binding.deleteBtn.text = "删除"
            issue?.let {
                // Levels and reference state are copied into the request, so an update keeps them
                // unless the level picker changes them.
                requestBean.abnormalLevel = it.abnormalLevel
                requestBean.severityLevel = it.severityLevel
                requestBean.referenceState = it.referenceState
                adapter.setNewData(it.medias as MutableList<MediaBase>)

                binding.name.setText(it.siteName)
                binding.siteState.text = it.referenceState
                binding.result.setText(it.inspectionResult)
                binding.dealAdvice.setText(it.maintenanceAdvice)
            }
        } else {
            if (jsonCache.isNotEmpty()) {
                val cache=Convert.fromJson<CustomIssueCache>(jsonCache,object : TypeToken<CustomIssueCache>(){}.type)
                binding.siteState.text =cache.referenceState
                requestBean.referenceState =cache.referenceState
                cache.process?.let { adapter.setNewData(it.toMutableList()) }
                // A restored draft gets the same values as the saved level text in
                // showUnitWindow, or 0 when no level was picked.
                when (data.indexOf(cache.referenceState)) {
                    0 -> {
                        requestBean.abnormalLevel = 100
                        requestBean.severityLevel = 100
                    }
                    1 -> {
                        requestBean.abnormalLevel = 50
                        requestBean.severityLevel = 80
                    }
                    2 -> {
                        requestBean.abnormalLevel = 50
                        requestBean.severityLevel = 40
                    }
                    else -> {
                        requestBean.abnormalLevel = 0
                        requestBean.severityLevel = 0
                    }
                }

                binding.name.setText(cache.name)
                binding.result.setText(cache.result)
                binding.dealAdvice.setText(cache.dealAdvice)
            } else {
                // With no draft, the prompt text doubles as the reference state and both levels
                // are 0. commitResult rejects that until a level is picked.
                binding.siteState.text = "请选择故障等级"
                requestBean.referenceState = "请选择故障等级"
                requestBean.abnormalLevel = 0
                requestBean.severityLevel = 0
            }
        }

        // For a new issue this button just closes without touching the draft. For an existing one
        // it asks first and deletes by id, and onDeleteView then closes the screen.
        binding.deleteBtn.setOnClickListener {
            if (issue != null) {
                showAlert("确定要删除此故障吗？", "删除") {
                    issueImp?.deleteIssue(issue!!.id.toString())
                }
            } else {
                finish()
            }
        }

        val description = resources.getStringArray(R.array.description)
        // Each radio button fills the remark field with the matching entry of R.array.description.
        // An unknown id falls back to the first entry.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val index = when (checkedId) {
                R.id.botton1 -> 0
                R.id.botton2 -> 1
                R.id.botton3 -> 2
                R.id.botton4 -> 3
                R.id.botton5 -> 4
                else -> 0
            }
            binding.remark.setText(description[index])
        }
        // Checking a button fires the listener above, which writes the array entry into remark, so
        // the saved description is written again afterwards. A description not found in the array
        // gives index -1 and checks the fifth button, yet remark still shows the saved text.
        if (!issue?.description.isNullOrEmpty()) {
            val index = description.indexOf(issue?.description.toString())
            val checkID = when (index) {
                0 -> R.id.botton1
                1 -> R.id.botton2
                2 -> R.id.botton3
                3 -> R.id.botton4
                else -> R.id.botton5
            }
            binding.radioGroup.check(checkID)
            binding.remark.setText(issue?.description)
        }

        // Colors the level chip from the stored severityLevel. New issues and restored drafts are
        // colored only once showUnitWindow runs.
        issue?.let {
            binding.siteState.setTextColor(SeverityBgUtil.getStrokeColor(it.severityLevel))
            binding.siteState.background = SeverityBgUtil.getDrawable(it.severityLevel)
        }
    }

    private fun initRecycleView() {
        adapter = BaseMediaAdapter(arrayListOf())
        binding.recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.recycleView.adapter = adapter
        adapter.onItemChildClickListener = this
        // The footer starts takePhoto with the current component name, and the picked files come
        // back through updateMedia.
        adapter.setFooter(context = this) {
            takePhoto(binding.name.text.toString())
        }
    }


    override fun updateMedia(images: List<LocalMedia>) {
        if (images.isNotEmpty()) {
            val list = arrayListOf<MediaBase>()
            images.forEach { media ->
                media.id = abs(Random.nextInt(1, Integer.MAX_VALUE))
                val base = MediaBase()
                base.localPath = media.path
                base.status = 1 //状态为正在上传
                base.type = media.mimeType
                base.mediaId = media.id
                list.add(base)
            }
            // Rows are added before the upload starts, so they already exist when onUploadSuccess
            // or onFailedView searches for them.
            adapter.addData(list)
            filePresenter?.uploadJobFile(images)
        }
    }

    private fun commitResult() {
        isSystemSite = false
        val name = binding.name.text.toString().trim()
        val result = binding.result.text.toString().trim()
        val dealAdvice = binding.dealAdvice.text.toString().trim()
        // Checks run in order and stop at the first failure with a toast. Each text must be long
        // enough and pass CharUtils.hasChinese: the name needs at least 2 characters, and the
        // result and advice at least 3. So a two-character name passes but a one-character one
        // does not.
        if (name.length < 2 || !CharUtils.hasChinese(name)) {
            CommUtil.showToastInfo("部件名称必须大于2个字符")
            return
        }
        if (result.length < 3 || !CharUtils.hasChinese(result)) {
            CommUtil.showToastInfo("故障形式必须大于3个字符")
            return
        }
        if (dealAdvice.length < 3 || !CharUtils.hasChinese(dealAdvice)) {
            CommUtil.showToastInfo("处理方案必须大于3个字符")
            return
        }
        requestBean.description = binding.remark.text.toString().trim()
        if (requestBean.description.isNullOrEmpty()) {
            CommUtil.showToastInfo("请选择故障描述")
            return
        }

        // 0 means no level was chosen. initView sets it when there is no issue, or when the
        // draft's label is not in data.
        if (requestBean.abnormalLevel == 0) {
            CommUtil.showToastInfo("请选择故障等级")
            return
        }
        requestBean.siteName = name
        requestBean.inspectionResult = result
        requestBean.maintenanceAdvice = dealAdvice
        requestBean.inspectionType = 1 //自定义上传type==1

        // Every adapter row is sent, whatever its status. onClick only reaches this method when
        // adapter.finishedAll() is true.
        requestBean.medias = adapter.data.map { UIMedia.fromNetwork(it) }

        if (issue == null) {
            // Only new issues look up a site. Each entry of the sites SparseArray becomes
            // "name-id", and the first one containing the entered name supplies its id. For a site
            // named X with id 12 the text is X-12, the last split part is 12, and siteId becomes
            // 12. With no match, siteId and itemName are not set here.
            for (src in UserCache.cache.sites.valueIterator().asSequence().map { "${it.name}-${it.id}" }) {
                if (src.contains(name)) {
                    val array = src.split("-")
                    requestBean.siteId = array.last().toInt()
                    requestBean.itemName = "自定义"
                    break
                }
            }
            issueImp?.addIssue(requestBean)
        } else {
            // Updates reuse the filled request with the existing issue id.
            requestBean.id = issue!!.id
            issueImp?.updateIssue(requestBean)
        }
    }

    /**
     * Only the first MediaInfo is matched, by comparing mId with mediaId. Status 2 marks the row
     * uploaded, and the cover falls back to extra.cover when coverUrl is null. The return inside
     * forEachIndexed leaves the whole method after the first match.
     */
    override fun onUploadSuccess(data: List<MediaInfo>) {
        if (data.isNotEmpty()) {
            val media = data.first()
            adapter.data.forEachIndexed { index, base ->
                if (media.mId == base.mediaId) {
                    base.status = 2
                    base.url = media.url
                    base.coverUrl = media.coverUrl ?: media.extra?.cover
                    adapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * Marks the row of the first failed file with status 3 and keeps the failed list, so the
     * errorTip retry in onItemChildClick can upload it again.
     */
    override fun onFailedView(list: List<LocalMedia>) {
        if (list.isNotEmpty()) {
            adapter.data.forEachIndexed { index, base ->
                if (list.first().id == base.mediaId) {
                    adapter.data[index].status = 3
                    adapter.data[index].failedMedia = list
                    adapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * A successful add clears this task's draft and tells RxBus listeners before closing.
     * onDeleteView does the same after a delete.
     */
    override fun onAddView(isSystem: Boolean) {
        SPUtil.remove(taskNo + TAG)
        RxBus.getDefault().post(EventType.ADD_OR_UPDATE_CUSTOM_ISSUE)
        finish()
    }

    override fun onDeleteView() {
        SPUtil.remove(taskNo + TAG)
        RxBus.getDefault().post(EventType.ADD_OR_UPDATE_CUSTOM_ISSUE)
        finish()
    }

    override fun onFailView() {
        // The retry resends requestBean as it stood at the failed call. It runs after 300 ms on
        // the main thread through the name field's handler and chooses update or add from issue,
        // as commitResult did.
        showAlert("上传数据失败,请重试？", "重试") {
            binding.name.postDelayed({
                if (issue != null) {
                    issueImp?.updateIssue(requestBean)
                } else {
                    issueImp?.addIssue(requestBean)
                }
            }, 300)
        }
    }

    /**
     * 显示提示dialog
     */
    private fun showTipsDialog() {
        val name = binding.name.text.toString().trim()
        val result = binding.result.text.toString().trim()
        val dealAdvice = binding.dealAdvice.text.toString().trim()

        // A draft is offered only if something was entered. The old draft is removed first, so
        // choosing cancel leaves the task with no draft at all.
        if (adapter.data.size > 0 || result.isNotEmpty() || name.isNotEmpty() || dealAdvice.isNotEmpty()) {
            SPUtil.remove(taskNo + TAG)
            PermissionTipsDialog(
                mActivity,
                "是否保存当前项目,并关闭页面？",
                "保存",
                object : OnDialogChildClickListener {
                    override fun onChildClick(view: View) {
                        when (view.id) {
                            R.id.confirmBtn -> {
                                // Saves the fields initView restores: the chip label (which maps
                                // back to levels by its index in data), the media rows and the
                                // three texts.
                                val cache = CustomIssueCache()
                                cache.referenceState =binding.siteState.text.toString().trim()
                                cache.process = adapter.data
                                cache.name = name
                                cache.result = result
                                cache.dealAdvice = dealAdvice
                                val jsonCache = Convert.formatJson(cache)
                                SPUtil.putObject(taskNo + TAG, jsonCache)
                                finish()
                            }
                            R.id.cancelBtn -> {
                                finish()
                            }
                        }
                    }
                }
            ).show()
        } else {
            finish()
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adp.data[position] as MediaBase
        when (view.id) {
            // Retry sets the row back to uploading (status 1) and resends the stored failed files
            // under the first file's parentId.
            R.id.errorTip -> { //错误重试
                item.status = 1
                adp.notifyItemChanged(position)
                item.failedMedia?.let {
                    filePresenter?.uploadJobFile(it, it.first().parentId)
                }
            }

            // Removing a row only changes the list. Because commitResult maps adapter.data, the
            // removed media is no longer sent with the issue.
            R.id.btn_close -> adp.remove(position)
        }
    }

    /**
     * Back skips the draft dialog that the close button shows. It only asks for confirmation when
     * adapter.finishedAll() is false.
     */
    override fun onBackPressed() {
        if (adapter.finishedAll()) {
            super.onBackPressed()
        } else {
            showAlert("有图片未上传完成,确定要退出吗？", "确定") {
                super.onBackPressed()
            }
        }
    }

    /**
     * The bottom_out exit animation is applied right after super.finish, on every path that calls
     * finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    private fun showUnitWindow() {
        // The soft keyboard is closed for these fields before the sheet opens.
        hideKeyBoard(binding.dealAdvice)
        hideKeyBoard(binding.result)
        hideKeyBoard(binding.remark)
        val alertView = AlertView.Builder()
            .setStyle(AlertView.Style.ActionSheet)
            .setContext(mActivity)
            .setOthers(data)
            .setCancelText("关闭")
            .setTitle("选择故障等级")
            .setMessage(null)
            .setOnItemClickListener { _, position ->
                if (position > -1) {
                    // Negative positions, such as the cancel entry's, change nothing. The chosen
                    // label becomes both the chip text and referenceState, and its index sets the
                    // level pair; for example, position 1 gives abnormalLevel 50 and severityLevel
                    // 80.
                    requestBean.referenceState = data[position]
                    binding.siteState.text = data[position]
                    when (position) {
                        0 -> {
                            requestBean.abnormalLevel = 100
                            requestBean.severityLevel = 100
                        }

                        1 -> {
                            requestBean.abnormalLevel = 50
                            requestBean.severityLevel = 80
                        }

                        2 -> {
                            requestBean.abnormalLevel = 50
                            requestBean.severityLevel = 40
                        }
                    }
                    // Chip colors follow severityLevel, so 100, 80 and 40 each get their own
                    // SeverityBgUtil stroke color and drawable.
                    binding.siteState.setTextColor(SeverityBgUtil.getStrokeColor(requestBean.severityLevel))
                    binding.siteState.background = SeverityBgUtil.getDrawable(requestBean.severityLevel)
                }
            }
            .build()
        alertView.show()
    }

    private fun hideKeyBoard(v: EditText?) {
        if (v == null) return
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. A null field is
        // ignored.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onClick(v: View) {
        // Taps that isFastClick rejects are dropped before any branch runs, so a quick second tap
        // does not repeat the action.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.btn_close -> {
                // A new issue may be kept as a draft, while an issue being edited closes without
                // one.
                if (issue == null) {
                    showTipsDialog()
                } else {
                    finish()
                }
            }

            R.id.addBtn -> {
                // Submitting waits for every upload; until then only a tip is shown.
                if (adapter.finishedAll()) {
                    commitResult()
                } else {
                    showTips("有图片未上传完成")
                }
            }

            R.id.siteState -> showUnitWindow()
        }
    }

    override fun onDestroy() {
        // Both presenters were given this activity as their view in initView, so they are cleared
        // here before super.onDestroy.
        filePresenter?.clear()
        issueImp?.clear()
        super.onDestroy()
    }
}
