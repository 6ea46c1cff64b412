/*
 * Bottom dialog for adding, editing or deleting a custom inspection issue in a task, with a
 * horizontal strip of photos that upload in the background. initView fills the form from the issue
 * argument if there is one, else from a draft stored in SPUtil under taskNo plus TAG, else with
 * empty defaults. The severity option picked in the popup sets the level fields of one shared
 * IssueRequest. Each added photo gets a random mediaId, and the upload success and failure
 * callbacks use it to find and update its row. Submitting goes through commitResult to IssueImp,
 * whose success callbacks clear the draft, post ADD_OR_UPDATE_CUSTOM_ISSUE on RxBus and dismiss.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.BaseMediaAdapter
import com.cyterio.inspectionkit.databinding.DialogCustomIssueBinding
import com.cyterio.inspectionkit.dialog.PermissionTipsDialog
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
import com.cyterio.inspectionkit.utils.SeverityBgUtil
import com.cyterio.inspectionkit.view.OptionPopup
import kotlin.random.Random

/**
 * 自定义部件项目
 */
class CustomIssueFragment() :
    BaseDialogFragment(R.layout.dialog_custom_issue), FilePresenter.MediaView, CustomIssuePresenter.IssueView,
    BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    // The issue and task number go into the arguments, so the fragment the framework rebuilds with
    // the no-arg constructor after a configuration change or process restore still has them.
    constructor(issue: CustomIssue? = null, taskNo: String?) : this() {
        arguments = bundleOf(ISSUE to issue, TASK_NO to taskNo)
    }

    /**
     * Both getters read the arguments on every access, so they return null when the fragment was
     * created without arguments.
     */
    val issue: CustomIssue? get() = arguments?.getParcelable(ISSUE)
    val taskNo: String? get() = arguments?.getString(TASK_NO)

    /**
     * Must be set by initRecycleView before initView calls setNewData on it, or the lateinit
     * access throws.
     */
    private lateinit var adapter: BaseMediaAdapter
    private lateinit var binding: DialogCustomIssueBinding

    /**
     * Used only as the suffix of the draft key, so each taskNo has exactly one stored draft.
     */
    private val TAG = Companion.javaClass.name

    private var isSystemSite: Boolean = false
    private var filePresenter: FilePresenterImp? = null
    private var issueImp: IssueImp? = null

    /**
     * One request object is filled in several places: levels by initView and the popup, text
     * fields by commitResult. onFailView resends this same object.
     */
    private lateinit var requestBean: IssueRequest
    private val pictures = arrayListOf<LocalMedia>()

    /**
     * The index of each option decides the level pair, both in the draft restore in initView and
     * in showUnitWindow, so reordering this list changes the levels.
     */
    private val options = listOf("急需处理", "建议处理", "轻微异常")

    companion object {
        const val ISSUE = "issue"
        const val TASK_NO = "taskNo"
    }

    override fun setDialog() {
        setDefaultBottomFullStyle(false)
    }

    override fun finishCreateView(state: Bundle?) {
        // initView uses binding right away, so it depends on the view existing at this point.
        view?.let { binding = DialogCustomIssueBinding.bind(it) }
        initView(state)
    }

    private fun initView(savedInstanceState: Bundle?) {
        val issue = issue
        // The presenters get this fragment as their view, so their callbacks come back to the
        // overrides below.
        requestBean = IssueRequest()
        filePresenter = FilePresenterImp(false, this)
        issueImp = IssueImp(taskNo, this)
        pictures.add(LocalMedia())
        initRecycleView()
        binding.siteState.setOnClickListener(this)
        binding.addBtn.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        // Read before the branches, but it is only used when no issue was passed; an existing
        // issue always wins over a draft.
        val last = SPUtil.getObject("${taskNo}${TAG}", "")
        // Editing mode: the buttons switch to update and delete, and the level pair is copied
        // unchanged from the issue.
        if (issue != null) {
            binding.addBtn.text = "更新"
            binding.deleteBtn.text = "删除"
            requestBean.abnormalLevel = issue.abnormalLevel
            requestBean.severityLevel = issue.severityLevel
            requestBean.referenceState = issue.referenceState
            // Every branch fills the adapter and the form directly. The fresh branch leaves the
            // adapter empty and sets a placeholder as the state text.
            adapter.setNewData(issue.medias)
            binding.name.setText(issue.siteName)
            binding.siteState.setText(issue.referenceState)
            binding.result.setText(issue.inspectionResult)
            binding.dealAdvice.setText(issue.maintenanceAdvice)
        } else if (last.isNotEmpty()) {
            val record: CustomIssueCache = Convert.fromJson(last, object : TypeToken<CustomIssueCache>() {}.type)
            binding.siteState.setText(record.referenceState)
            requestBean.referenceState = record.referenceState
            // The draft stores no level, so it is derived from the saved state text. An unknown
            // state leaves abnormalLevel 0, so commitResult refuses to submit until an option is picked.
            when (options.indexOf(record.referenceState)) {
                0 -> { requestBean.abnormalLevel = 100; requestBean.severityLevel = 100 }
                1 -> { requestBean.abnormalLevel = 50; requestBean.severityLevel = 80 }
                2 -> { requestBean.abnormalLevel = 50; requestBean.severityLevel = 40 }
                else -> { requestBean.abnormalLevel = 0; requestBean.severityLevel = 0 }
            }
            adapter.setNewData(record.process)
            binding.name.setText(record.name)
            binding.result.setText(record.result)
            binding.dealAdvice.setText(record.dealAdvice)
        } else {
            binding.siteState.text = "请选择故障等级"
            requestBean.referenceState = "请选择故障等级"
            requestBean.abnormalLevel = 0
            requestBean.severityLevel = 0
        }
        // For an existing issue, delete asks for confirmation and sends its id. For a new one the
        // button just closes the dialog without saving a draft.
        binding.deleteBtn.setOnClickListener {
            if (issue != null) {
                showAlert("确定要删除此故障吗？", "删除") {
                    issueImp?.deleteIssue(issue.id.toString())
                }
            } else dismiss()
        }
        val descriptions = resources.getStringArray(R.array.description)
        // The checked button picks an index into the description array: botton2 gives 1 and
        // botton5 gives 4. Any other id, including botton1, gives 0.
        binding.radioGroup.setOnCheckedChangeListener { _, b ->
            binding.remark.setText(
                descriptions[when (b) {
                    R.id.botton2 -> 1
                    R.id.botton3 -> 2
                    R.id.botton4 -> 3
                    R.id.botton5 -> 4
                    else -> 0
                }]
            )
        }
        // An existing description is mapped back to its button. A text not found in the array
        // (index -1) falls to botton5.
        if (!issue?.description.isNullOrEmpty()) {
            val index = descriptions.indexOf(issue?.description.toString())
            binding.radioGroup.check(
                when (index) {
                    0 -> R.id.botton1
                    1 -> R.id.botton2
                    2 -> R.id.botton3
                    3 -> R.id.botton4
                    else -> R.id.botton5
                    }
            )
            // Checking a button fires the listener above, which writes the array text into remark.
            // Setting the issue's own text afterwards keeps the saved wording, even when it
            // matched no entry.
            binding.remark.setText(issue?.description)
        }
        if (issue != null) {
            // Only an existing issue is coloured here. A restored draft keeps the default look
            // until a level is picked again.
            binding.siteState.setTextColor(SeverityBgUtil.getStrokeColor(issue.severityLevel))
            binding.siteState.background = SeverityBgUtil.getDrawable(issue.severityLevel)
        }
    }

    private fun initRecycleView() {
        adapter = BaseMediaAdapter(arrayListOf())
        binding.recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.recycleView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        // The footer tile starts taking a photo and passes the part name currently typed in the
        // form.
        adapter.setFooter(context = requireActivity()) {
            takePhoto(binding.name.text.toString())
        }
    }

    override fun updateMedia(images: List<LocalMedia>) {
        if (images.isNotEmpty()) {
            // Each picture gets status 1 and a random id between 1 and Int.MAX_VALUE - 1. The id
            // is also written back into the LocalMedia, so the upload callbacks can find the
            // matching row.
            val data = images.map {
                MediaBase().apply {
                    this.type = it.mimeType
                    this.localPath = it.path
                    this.status = 1
                    this.mediaId = Math.abs(Random.nextInt(1, Int.MAX_VALUE))
                    it.id = this.mediaId
                }
            }
            adapter.addData(data)
            // The rows are added before the upload starts, so the callbacks always have a row to
            // match.
            filePresenter?.uploadJobFile(images)
        }
    }

    private fun commitResult() {
        isSystemSite = false
        val name = binding.name.text.toString().trim()
        val result = binding.result.text.toString().trim()
        val deal = binding.dealAdvice.text.toString().trim()
        // The checks stop at the first failure. For example, the name "AB" has length 2 but no
        // Chinese character, so it is rejected. A one-character Chinese name fails the length
        // check.
        if (name.length < 2 || !CharUtils.hasChinese(name)) {
            CommUtil.showToastInfo("部件名称必须大于2个字符")
            return
        }
        if (result.length < 3 || !CharUtils.hasChinese(result)) {
            CommUtil.showToastInfo("故障形式必须大于3个字符")
            return
        }
        if (deal.length < 3 || !CharUtils.hasChinese(deal)) {
            CommUtil.showToastInfo("处理方案必须大于3个字符")
            return
        }
        requestBean.description = binding.remark.text.toString().trim()
        // The description comes from remark, which the radio buttons fill. An untouched new form
        // stays empty here and is refused.
        if (requestBean.description.isNullOrEmpty()) {
            CommUtil.showToastInfo("请选择故障描诉")
            return
        }
        // abnormalLevel stays 0 until a known option is chosen, so this check blocks the
        // placeholder state.
        if (requestBean.abnormalLevel == 0) {
            CommUtil.showToastInfo("请选择故障等级")
            return
        }
        requestBean.siteName = name
        requestBean.inspectionResult = result
        requestBean.maintenanceAdvice = deal
        requestBean.inspectionType = 1
        // Media are taken from the adapter rows at submit time, so rows deleted earlier are left
        // out.
        requestBean.medias = adapter.data.map { UIMedia.fromNetwork(it) }
        val issue = issue
        if (issue != null) {
            // The issue id decides between update and add. onFailView makes the same choice when
            // it retries.
            requestBean.id = issue.id
            issueImp?.updateIssue(requestBean)  //修改部件
        } else {
            issueImp?.addIssue(requestBean)
        }
    }

    //图片上传成功数据
    override fun onUploadSuccess(data: MutableList<MediaInfo>) {
        if (data.isNotEmpty()) {
            // Only the first returned item is matched. The loop stops at the first row whose
            // mediaId equals its mId, marks it status 2 and redraws just that row.
            val info = data.first()
            for ((index, m) in adapter.data.withIndex()) {
                if (info.mId == m.mediaId) {
                    m.status = 2
                    m.url = info.url
                    // When the response has no direct cover URL, the cover from extra is used.
                    m.coverUrl = info.coverUrl ?: info.extra?.cover
                    adapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    //图片上传失败
    override fun onFailedView(list: MutableList<LocalMedia>) {
        if (list.isNotEmpty()) {
            for ((index, m) in adapter.data.withIndex()) {
                // The failed list is kept on the row so that tapping errorTip can re-upload
                // exactly these files.
                if (list.first().id == m.mediaId) {
                    adapter.data[index].status = 3
                    adapter.data[index].failedMedia = list
                    adapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    //添加故障成功
    override fun onAddView(isSystem: Boolean) {
        // Adding and deleting both clear the draft and notify listeners through the same RxBus
        // event, so other screens refresh the same way either way.
        SPUtil.remove("${taskNo}${TAG}")
        RxBus.getDefault().post(EventType.ADD_OR_UPDATE_CUSTOM_ISSUE)
        dismiss()
    }

    override fun onDeleteView() {
        SPUtil.remove("${taskNo}${TAG}")
        RxBus.getDefault().post(EventType.ADD_OR_UPDATE_CUSTOM_ISSUE)
        dismiss()
    }

    override fun onFailView() {
        showAlert("上传数据失败,请重试？", "重试") {
            // Posting through a view with a 300 ms delay lets the alert close first. Then the
            // request filled by the last commitResult is sent again.
            binding.name.postDelayed({
                if (issue != null) {
                    issueImp?.updateIssue(requestBean)
                } else {
                    issueImp?.addIssue(requestBean)
                }
            }, 300)
        }
    }

    private fun showTipsDialog() {
        val name = binding.name.text.toString().trim()
        val result = binding.result.text.toString().trim()
        val deal = binding.dealAdvice.text.toString().trim()
        // The prompt appears only when some photo or text exists. An empty form just closes.
        if (adapter.data.size > 0 || result.isNotEmpty() || name.isNotEmpty() || deal.isNotEmpty()) {
            // The old draft is removed before the prompt. Cancel therefore leaves no draft, and
            // confirm writes a new one.
            SPUtil.remove("${taskNo}${TAG}")
            PermissionTipsDialog(requireActivity(), "是否保存当前项目,并关闭页面？", "保存",
                object : OnDialogChildClickListener {
                    override fun onChildClick(v: View) {
                        when (v.id) {
                            R.id.cancelBtn -> dismiss()
                            R.id.confirmBtn -> {
                                val record = CustomIssueCache()
                                // Only the state text is saved, not the level numbers. initView
                                // works the levels out again from this text.
                                record.referenceState = binding.siteState.text.toString().trim()
                                record.process = adapter.data
                                record.name = name
                                record.result = result
                                record.dealAdvice = deal
                                val json = Convert.formatJson(record)
                                SPUtil.putObject("${taskNo}${TAG}", json)
                                dismiss()
                            }
                        }
                    }
                }).show()
        } else {
            dismiss()
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // Assumes every adapter row is a MediaBase. The cast throws on anything else.
        val data = adp.data[pos] as MediaBase
        when (view.id) {
            R.id.btn_close -> {
                adp.remove(pos)
            }
            R.id.errorTip -> {
                // Retrying sets the row back to status 1 before re-uploading the stored failed
                // files, tagged with the parentId of the first file.
                data.status = 1
                adp.notifyItemChanged(pos)
                val images = data.failedMedia
                if (images != null) {
                    filePresenter?.uploadJobFile(images, images.first().parentId)
                }
            }
        }
    }

    private fun showUnitWindow() {
        hideKeyBoard(binding.dealAdvice)
        hideKeyBoard(binding.result)
        hideKeyBoard(binding.remark)
        // The level pairs are 100/100, 50/80 and 50/40 for the options in list order. For example,
        // choosing the second option sets abnormalLevel 50 and severityLevel 80, and the colour is
        // taken from 80.
        OptionPopup(requireContext(), options) {
            val index = options.indexOf(it)
            // A returned text not found in options leaves the request and the colours unchanged.
            if (index > -1) {
                requestBean.referenceState = options[index]
                binding.siteState.text = options[index]
                //["急需处理", "建议处理", "轻微异常"]
                when (index) {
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
                binding.siteState.setTextColor(SeverityBgUtil.getStrokeColor(requestBean.severityLevel))
                binding.siteState.background = SeverityBgUtil.getDrawable(requestBean.severityLevel)
            }
        }.show(binding.siteState)
    }

    /**
     * A null view is ignored, so the method can be called for any field.
     */
    private fun hideKeyBoard(v: EditText?) {
        if (v == null) return
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onClick(v: View) {
        // Taps that come too soon after the previous one on the same view are ignored, which stops
        // a double submit.
        if (CommUtil.isFastClick(v)) return
        when (v.id) {
            R.id.addBtn -> {
                // Submitting waits until adapter.finishedAll() is true. Otherwise only a tip is
                // shown and nothing is sent.
                if (adapter.finishedAll()) {
                    commitResult()
                } else {
                    showTips("有图片未上传完成")
                }
            }
            R.id.btn_close -> {
                // A new issue goes through the save-draft prompt. An existing issue skips drafts
                // and only checks for unfinished uploads.
                if (issue == null) showTipsDialog()
                else onBackPressed()
            }
            R.id.siteState -> {
                showUnitWindow()
            }
        }
    }

    override fun onBackPressed() {
        // super.dismiss is called, which bypasses any override of dismiss in this class.
        if (adapter.finishedAll()) super.dismiss()
        else showAlert("有图片未上传完成,确定要退出吗？", "确定") { super.dismiss() }
    }

    override fun onDestroy() {
        // Both presenters are cleared before the fragment goes away, so later callbacks do not
        // reach a destroyed view.
        filePresenter?.clear()
        issueImp?.clear()
        super.onDestroy()
    }

}
