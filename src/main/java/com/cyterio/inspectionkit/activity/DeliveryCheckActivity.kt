/*
 * Runs a vehicle delivery check screen that gathers check items, saved records and templates into
 * one title-keyed map, shows them in a list under a vehicle header, and saves them through a view
 * model. Loading follows a chain: a saved record (when the task status is not 0), then check
 * items, then a template, and rendering waits until the presenter's count reaches 0. Captured
 * media for each item lives in the media view model, keyed by item title, and is synced back into
 * the list whenever its display signature changes. Every save sets useType first, because the
 * save-result collectors set up in initView use it to choose between finishing, opening the report
 * or just clearing the dirty flag.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.DeliveryCheckAdapter
import com.cyterio.inspectionkit.databinding.ActivityDeliveryCheckBinding
import com.cyterio.inspectionkit.databinding.ViewDeliveryHeaderBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.dialog.ContentInputDialog
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.fragment.AddReworkFragment
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.model.DeliveryOption
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaCommitResult
import com.cyterio.inspectionkit.model.MediaListChange
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.syncMediaList
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.mvp.DeliveryPresenter
import com.cyterio.inspectionkit.network.mvp.DeliveryPresenterImp
import com.cyterio.inspectionkit.utils.Constants
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.DeliveryMediaViewModel
import com.cyterio.inspectionkit.view_model.DeliveryViewModel
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.random.Random

class DeliveryCheckActivity : BaseImageActivity(), BaseQuickAdapter.OnItemChildClickListener, DeliveryPresenter.DeliveryView,
    View.OnClickListener {
    /**
     * Binding of the header view placed above the list rows, which shifts every data index by one
     * row in the adapter.
     */
    private var binding: ViewDeliveryHeaderBinding? = null
    private var techUser: User? = null
    lateinit var actBinding: ActivityDeliveryCheckBinding
    internal lateinit var adapter: DeliveryCheckAdapter
    private lateinit var presenter: DeliveryPresenterImp
    private var viewModel: DeliveryViewModel? = null
    internal lateinit var mediaVM: DeliveryMediaViewModel

    /**
     * Data index of the last row child click, read later by updateMedia to find which item
     * captured photos belong to.
     */
    private var clickPos = -1
    private lateinit var taskNo: String
    /**
     * Counts consecutive failed saves started from the back key and picks which confirmation
     * handleBackSaveFailure shows.
     */
    private var backSaveFailureCount = 0
    /**
     * Read by the savedDelivery and saveDeliveryError collectors, so it must be set before
     * saveDeliveryRecord is called.
     */
    internal var useType = kUseTypeSaved
    /**
     * Merged items keyed by title string, filled by onRecordGot, onItemsView and onTemplateView,
     * and turned into list data by setData.
     */
    private val dataItems = hashMapOf<String, DeliveryItem>()

    internal var sceneType = "completion_check"

    companion object {
        const val kType = "scene_type"
        private const val AI_TASK_NO = "ai_task_no"
        const val kUseTypeBack = "back"
        const val kUseTypeCommit = "committed"
        const val kUseTypeSaved = "saved"

        /**
         * Also stores a sticker type in SPUtil after launching: completionDeliveryCheck for the
         * default scene, samplingDeliveryCheck for any other value.
         */
        fun startActivity(context: Context, type: String = "completion_check") {
            val intent = Intent(context, DeliveryCheckActivity::class.java)
            intent.putExtra(kType, type)
            intent.putExtra(AI_TASK_NO, AppCache.get().getTask()?.taskNo)
            context.startActivity(intent)

            val sticker = if (type == "completion_check") StickerType.completionDeliveryCheck else StickerType.samplingDeliveryCheck
            SPUtil.putObject(SPUtil.kStickerType, sticker)
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        AiContextManager.bind(this) { aiPageContext() }
        sceneType = intent.getStringExtra(kType) ?: "completion_check"

        // The view models and presenter are created before the observers below, which use them.
        viewModel = ViewModelProvider(this)[DeliveryViewModel::class.java]
        mediaVM = ViewModelProvider(this)[DeliveryMediaViewModel::class.java]
        taskNo = intent.getStringExtra(AI_TASK_NO).orEmpty()
        presenter = DeliveryPresenterImp(loading, taskNo, this)

        initToolBar()
        title = if (sceneType == "sampling_check") "完工抽检" else "竣工检验"
        setRightText("内返记录", this)

        techUser = UserCache.getCache().user
        initRecycleView()

        presenter.getConstructJob()

        val task = getTask()
        // Status 0 requests check items directly; any other status, including a missing task,
        // first loads the saved record, which then requests check items from onRecordGot.
        if (task?.deliveryCheckStatus == 0) {
            presenter.getCheckItems(sceneType)

        } else {
            loading?.showWithWhiteBack()
            viewModel?.getRecord(taskNo, sceneType)
        }

        actBinding.apply { 
            previewBtn.setOnClickListener(this@DeliveryCheckActivity)
            saveBtn.setOnClickListener(this@DeliveryCheckActivity)
            llPerson.setOnClickListener(this@DeliveryCheckActivity)
        }

        // A null or nonzero count keeps the loading cover shown; only a count of exactly 0 builds
        // the list, and it rebuilds every time the count returns to 0.
        presenter.count.observe(this) {
            if (it == null || it != 0) {
                loading?.showWithWhiteBack()
            } else {
                setData()
                hideLoading()
            }
        }

        viewModel?.deliveryBase?.observe(this) {
            it?.items?.let { data ->
                hasRecordItem = data.isNotEmpty()
                onRecordGot(data as MutableList<DeliveryItem>)
            }
        }

        lifecycleScope.launch {
            // Blank results are ignored; a non-blank result finishes after a back save, opens the
            // report after a preview save, or just clears the dirty flag after a plain save.
            viewModel?.savedDelivery?.collect {
                if (it.isNotBlank()) {
                    when (useType) {
                        kUseTypeBack -> {
                            finish()
                        }

                        kUseTypeCommit -> {
                            DeliveryReportActivity.startActivity(mActivity, sceneType)
                            adapter.isDirty = false
                        }

                        else -> {
                            adapter.isDirty = false
                        }
                    }

                }
            }
        }

        lifecycleScope.launch {
            // Errors from a back save go to the stepped retry and exit flow; any other error is
            // shown as a tip.
            viewModel?.saveDeliveryError?.collect {
                when (useType) {
                    kUseTypeBack -> handleBackSaveFailure()
                    else -> showTips(it)
                }
            }
        }
    }

    private fun aiPageContext(): AiPageContext? {
        // With no task number no page context is given to AiContextManager.
        if (taskNo.isBlank()) return null
        return AiPageContext("delivery_check", mapOf("taskNo" to taskNo))
    }

    override fun getRootView(): View {
        actBinding = ActivityDeliveryCheckBinding.inflate(layoutInflater)
        return actBinding.root
    }

    private fun initRecycleView() {
        // The header set at the end of this method puts adapter row n + 1 at data index n, which
        // is why refresh calls in this class add 1.
        adapter = DeliveryCheckAdapter(R.layout.item_delivery_check, arrayListOf())
        actBinding.rvCheckItems.apply {
            addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(10f), Color.parseColor("#f5f5f5")))
            layoutManager = LinearLayoutManager(mActivity)
            adapter = this@DeliveryCheckActivity.adapter
        }

        adapter.setOnItemChildClickListener(this)
        // Delete and retry are routed to the media view model by item title plus media id, not by
        // row position.
        adapter.onDeleteMedia = { item, media ->
            mediaVM.removeByKey(item.title, media.mediaId)
        }
        adapter.onRetryMedia = { item, media ->
            mediaVM.retryByKey(item.title, media.mediaId)
        }

        // VM 的媒体显示签名变化时，把状态同步到可见 item 并局部刷新。
        lifecycleScope.launch {
            // snapshotFlow emits only when the signature value changes, so the list is synced once
            // per real media state change.
            snapshotFlow { mediaVM.displaySignature() }.collect { syncDeliveryMedias() }
        }

        val identifyingView = LayoutInflater.from(this).inflate(R.layout.view_delivery_header, null)
        binding = ViewDeliveryHeaderBinding.bind(identifyingView)
        binding?.llServer?.visibility = View.GONE

        val user = UserCache.getCache().user
        val name = "质检员:${user?.name}"
        // The same "质检员:" label is stored under camera_user_name and shown; showChooseDialog later
        // replaces both together.
        SPUtil.putObject("camera_user_name",name)
        actBinding.deliveryPerson.text = name

        getTask()?.let {
            // Avoids repeating the brand: brand "A" with model "A B" shows "A B", while model "B"
            // shows "AB".
            val carName = if (it.vehicleModel?.contains("${it.vehicleBrandName}") == true) it.vehicleModel else "${it.vehicleBrandName}${it.vehicleModel}"
            binding?.carName?.text = carName
            binding?.carNumber?.text = it.licensePlateNo
            Glide.with(this).load(it.vehicleImageUrl).placeholder(R.mipmap.icon_default_car).into(binding?.ivImage!!)
        }

        binding?.editBtn?.setOnClickListener { showChooseDialog() }
        adapter.setHeaderView(identifyingView)
    }

    /**
     * Shows the first character of the user's name on a background from Constants.getBg; a null
     * name yields the text "null".
     */
    private fun setAvatar(user: User?) {
        binding?.avatar?.setBackgroundResource(Constants.getBg())
        binding?.avatar?.text = user?.name?.first().toString()
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        clickPos = pos

        val item = adapter.data[pos]
        when (view?.id) {
            R.id.take_photo ->  {
                // Gallery picking is turned off by passing the negation of
                // allowChooseMediaFromGallery.
                takePhoto(item.title, !item.allowChooseMediaFromGallery)
            }

            R.id.remark -> {
                // The remark goes to option 0 when the item is checked and to option 1 otherwise,
                // the same mapping setData uses when it builds default options.
                ContentInputDialog(mActivity,item.remark ?: "") { content ->
                    if (item.isChecked == true) item.option?.get(0)?.remark = content
                    else item.option?.get(1)?.remark = content
                    adapter.data[pos].remark = content

                    adapter.notifyItemChanged(pos + 1)
                    adapter.dirtied()
                }.show()
            }
            R.id.rollbackBtn , R.id.editRework-> {
                // Both rework buttons open the same fragment for this item; its callback marks the
                // list dirty and refreshes the row below the header.
                AddReworkFragment.newInstance(item){
                    adapter.dirtied()
                    adapter.notifyItemChanged(pos + 1)
                }.show(
                    supportFragmentManager,
                    "deliveryReturn"
                )
            }

            R.id.unChecked -> {

                // The reason is only asked for when the store config requires one; otherwise the
                // callback never runs and the item stays as it is.
                showUnacceptedReason {
                    item.unacceptedReason = it
                    adp.notifyItemChanged(pos + 1)
                }
            }

            R.id.deleteBtn -> {
                showAlert("确定要删除此交车项目吗？删除后可能无法恢复", "删除") {
                    // The item's media group is dropped by title before its row is removed, so the
                    // title has to be read while the position is still valid.
                    adapter.data.getOrNull(pos)?.title?.let { mediaVM.removeGroupByName(it) }
                    adapter.dirtied()
                    adp.remove(pos)
                }
            }
        }
    }

    private fun showUnacceptedReason(callBack: (reason: String) -> Unit) {
        val config = appCache.getStoreConfig()
        if (config?.requireDeliveryCheckUnacceptedReason == true) {
            val data = arrayListOf<String>()
            data.addAll(config.predefinedDeliveryCheckUnacceptedReasons ?: arrayListOf())
            IOSAlertView.Builder()
                .setStyle(IOSAlertView.Style.ActionSheet)
                .setContext(this)
                .setOthers(data.toTypedArray())
                .setTitle(null)
                .setCancelText("关闭")
                .setMessage(null)
                .setOnItemClickListener { _, position ->
                    if (position >= 0)
                        // Negative positions are ignored, so only a real entry from the predefined
                        // list reaches the callback.
                        callBack.invoke(data[position])
                }
                .build().show()
        }
    }

    override fun updateMedia(images: List<LocalMedia>) {
        // A stale or out-of-range clickPos, or an empty result, leaves everything unchanged; a
        // null title files the media under an empty key.
        val orNull = adapter.data.getOrNull(clickPos) ?: return
        if (images.isEmpty()) return
        mediaVM.addCapturedMedias(images, orNull.title ?: "")
        adapter.dirtied()
    }

    /* *************************** callback start ***************************** */
    override fun onItemsView(data: MutableList<DeliveryItem>?) {
        // Only titles that are not yet present are added, so record items loaded earlier keep
        // their data. Check items get sortOrder index + 50, for example the third one gets 52,
        // which places them after template items numbered from 1.
        data?.forEachIndexed { index, item ->
            if (!dataItems.containsKey(item.title)) {
                item.sortOrder = index + 50
                dataItems[item.title.toString()] = item
            }
        }

        // The template is requested only after check items arrive, so onTemplateView sees the
        // merged map.
        presenter.getTemplate(sceneType)
    }

    fun setData() {
        val data = ArrayList<DeliveryItem>()

        dataItems.entries.forEach {
            val item = it.value
            // Every rebuild gives each item a fresh random positive id in the range 1 to
            // Int.MAX_VALUE - 1.
            item.posId = abs(Random.nextInt(1, Int.MAX_VALUE))

            if (item.option.isNullOrEmpty()) {
                // Items with no options get a default pass and fail pair, with the item's remark
                // attached to pass when checked and to fail otherwise.
                val option = arrayListOf(DeliveryOption(), DeliveryOption())
                option[0].title = "检查合格"
                option[1].title = "不合格"
                option[0].isExpected = true
                option[1].isExpected = false

                if (item.isChecked == true) option[0].remark = item.remark
                else option[1].remark = item.remark

                item.option = option
            }

            data.add(item)
        }

        // Sorts ascending by subtraction: orders 3 and 51 give -48, so the item with 3 comes
        // first.
        data.sortWith { item1, item2 ->
            item1.sortOrder - item2.sortOrder
        }

        // An empty result shows a placeholder background and leaves the adapter's current rows in
        // place.
        if (data.isEmpty()) {
            actBinding.rvCheckItems.setBackgroundResource(R.mipmap.img_null)
        } else {
            actBinding.rvCheckItems.background = null
            adapter.setNewData(data)
        }

        for (item in data) {
            // Server media is seeded into the view model by title, which gives each item the group
            // that hasGroup checks later.
            mediaVM.seedNetworkMedias(item.title.orEmpty(), item.medias)
        }
    }

    override fun onJobView(data: HashMap<String, ConstructJob>) {
        adapter.setJobMap(data)
    }

    override fun onCommittedView(data: MutableList<DeliveryItem>) {
    }

    /**
     * Record items replace map entries by title before the check items are requested, and those
     * are merged in after them.
     */
    override fun onRecordGot(data: MutableList<DeliveryItem>) {
        for (item in data) {
            dataItems[item.title.toString()] = item
        }

        presenter.getCheckItems(sceneType)
    }

    private var hasRecordItem = false
    override fun onTemplateView(tempItems: MutableList<DeliveryItem>) {
        // Template order is 1-based. With a record, only items the record already has get the
        // template's order, options, removable flag and gallery flag, and template items missing
        // from the record are not added. Without a record, template items replace entries that
        // have the same title.
        tempItems.forEachIndexed() { index, item ->
            item.sortOrder = index + 1
            if (hasRecordItem) {
                val currentItem = dataItems[item.title.toString()]
                currentItem?.let { current ->
                    current.sortOrder = item.sortOrder
                    current.option = item.option
                    current.removable = item.removable
                    current.allowChooseMediaFromGallery = item.allowChooseMediaFromGallery
                }

            } else {
                dataItems[item.title.toString()] = item
            }
        }
    }

    override fun onDelete(success: Boolean) {
    }

    /* ************************* listener start  ***************************  */

    private fun showChooseDialog() {
        ChooseTechDialog.fastShow(this, onConfirm = {
            techUser = it
            val name = "质检员:${it.name}"
            SPUtil.putObject("camera_user_name",name)
            actBinding.deliveryPerson.text = name
        })
    }

    private var leavingDespiteUnfinished = false

    override fun onBackPressed() {
        // 未完成媒体的确认弹窗点"退出"后置位,此处一次性放行直接退出(用户已知情不完整),
        // 避免再次 isFinishedMedia 重复弹窗死循环。
        if (leavingDespiteUnfinished) {
            leavingDespiteUnfinished = false
            super.onBackPressed()
            return
        }
        // 返回键同样需确保媒体全部上传完成，未完成时弹窗确认
        // 有改动时先立即暂存再退出；无改动直接退出
        if (!isFinishedMedia(true)) return
        // A dirty list is saved first, and the exit then comes from the savedDelivery collector; a
        // clean list exits at once.
        when {
            adapter.isDirty -> saveBeforeBack(true)
            else -> super.onBackPressed()
        }
    }

    /**
     * 返回前立即暂存：写回已上传媒体 → 结果由 savedDelivery / saveDeliveryError 收集点处理（成功=退出，失败=阶梯确认）。
     */
    private fun saveBeforeBack(resetFailureCount: Boolean) {
        // A back press resets the count, while a retry keeps it so a second failure reaches the
        // exit-without-saving prompt.
        if (resetFailureCount) backSaveFailureCount = 0
        useType = kUseTypeBack
        writeBackUploadedMedias()
        viewModel?.saveDeliveryRecord(adapter.data, true, taskNo, sceneType)
    }

    /**
     * 暂存图片失败的阶梯确认：
     * - 第 1 次：重试
     * - 第 2 次：不暂存数据退出
     */
    private fun handleBackSaveFailure() {
        // The counter is raised before the check, so the first failure offers a retry and the
        // second and any later failure offer to leave without saving.
        backSaveFailureCount++
        when (backSaveFailureCount) {
            1 -> showAlert("暂存图片失败，是否重试？", "重试") {
                saveBeforeBack(false)
            }

            else -> showAlert("再次暂存失败，是否不暂存数据退出？\n不暂存退出会丢失数据", "不暂存退出") {
                adapter.isDirty = false
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter cleanup runs after the base class has done its own destroy work.
        presenter.clear()
    }

    /**
     * 校验媒体是否全部上传完成。VM 路径以 isFinished 判定;
     * 回填路径(hasGroup==false)按 url 非空或 status==2 判定。未完成时 exist=true 弹确认，false 仅提示。
     */
    private fun isFinishedMedia(exist: Boolean): Boolean {
        val firstOrNull = adapter.data.firstOrNull {
            if (!mediaVM.hasGroup(it.title)) {
                // Without a view model group, a media counts as done when its url is non-blank or
                // its status is 2; a blank url with status 0 keeps the item unfinished.
                it.medias.any { !(it.url?.isNotBlank() == true || it.status == 2) }
            } else {
                !mediaVM.isFinished(it.title)
            }
        }
        firstOrNull ?: return true
        if (exist) showAlert("${firstOrNull.title}有图片未上传完成,退出会丢失图片,是否继续？", "退出") {
            // 用户确认丢弃未完成媒体后退出，标记跳过二次校验避免再次弹窗死循环
            leavingDespiteUnfinished = true
            onBackPressed()
        }
        else showTips("${firstOrNull.title}有图片未上传完成")
        return false
    }

    override fun onClick(v: View) {
        // Rapid repeat clicks on the same view are dropped.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.ll_person -> {
                showChooseDialog()
            }
            // Preview saves even when nothing changed, and on success the collector opens the
            // report screen.
            R.id.previewBtn -> if (isFinishedMedia(false)) {
                writeBackUploadedMedias()
                useType = kUseTypeCommit
                viewModel?.saveDeliveryRecord(adapter.data, false, taskNo, sceneType)
            }
            R.id.saveBtn -> {
                // Saving is skipped when the list is clean or any media is still unfinished, and
                // in the unfinished case only a tip is shown.
                if(adapter.isDirty && isFinishedMedia(false)){
                    writeBackUploadedMedias()
                    useType = kUseTypeSaved
                    viewModel?.saveDeliveryRecord(adapter.data, true, taskNo, sceneType)
                }
            }
            R.id.tvRight -> {
                // The record screen gets the adapter's list itself, cast to ArrayList.
                ReworkRecordActivity.startActivity(this,adapter.data as ArrayList<DeliveryItem>)
            }
        }
    }

    /**
     * 预览/暂存前把 VM 中可提交的媒体写回各 item 的 medias。
     * 回填路径(hasGroup==false)的 item 保留原有 medias。
     */
    private fun writeBackUploadedMedias() {
        for (item in adapter.data) {
            if (!mediaVM.hasGroup(item.title)) continue
            // Only a Ready result replaces the item's media list; any other result leaves the list
            // as it was.
            when (val commit = mediaVM.committedMedias(item.title)) {
                is MediaCommitResult.Ready -> {
                    item.medias.clear()
                    item.medias.addAll(commit.medias)
                }
                else -> {}
            }
        }
    }

    /**
     * 把 VM 当前的媒体显示状态同步到各 item 的 medias:有变化时按变化类型用 payload 局部刷新
     * (status / structure)。仅 hasGroup 的 item 参与同步。
     */
    internal fun syncDeliveryMedias() {
        // The collector may fire before the adapter is assigned, so this returns without doing
        // anything in that case.
        if (!::adapter.isInitialized) return
        adapter.data.forEachIndexed { index, it ->
            if (!mediaVM.hasGroup(it.title)) return@forEachIndexed
            val change = syncMediaList(it.medias, mediaVM.displayStates(it.title))
            val type = when (change) {
                MediaListChange.Status -> "status"
                MediaListChange.Structure -> "structure"
                MediaListChange.None -> null
            }
            // Only the changed row is refreshed, offset by the header, with a PAYLOADS_TYPE
            // payload of "status" or "structure" so the adapter can apply a partial update.
            if (type != null) adapter.notifyItemChanged(index + 1, Bundle().apply { putString("PAYLOADS_TYPE", type) })
        }
    }
}
