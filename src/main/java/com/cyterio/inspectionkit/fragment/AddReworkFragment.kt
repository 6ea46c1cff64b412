/*
 * Records a rework entry for one delivery inspection item inside a full-height bottom dialog. It
 * reads the item from its arguments and fills the header from the item and the current task.
 * Photos and videos live in DeliveryMediaViewModel under groupName. The fragment seeds that group
 * with the record's saved medias, then re-syncs its own list whenever the view model's display
 * signature changes. On confirm it copies task and check fields into the record, stores the record
 * back on the item, and invokes the callback.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.BaseMediaAdapter
import com.cyterio.inspectionkit.databinding.DialogDelivryReturnBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaCommitResult
import com.cyterio.inspectionkit.model.MediaListChange
import com.cyterio.inspectionkit.model.ReworkRecord
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.syncMediaList
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.DeliveryMediaViewModel
import kotlinx.coroutines.launch

class AddReworkFragment : BaseDialogFragment(R.layout.dialog_delivry_return), View.OnClickListener {

    override fun setDialog() {
        setDefaultBottomFullStyle(false)
    }

    private lateinit var binding: DialogDelivryReturnBinding

    private var record: ReworkRecord? = null
    private var item: DeliveryItem? = null

    companion object {

        /**
         * Bundle key that newInstance writes the item under and finishCreateView reads it back
         * from.
         */
        const val kItem = "delivery_item"

        fun newInstance(
            arm: DeliveryItem,
            callBack: (Any?) -> Unit
        ): AddReworkFragment {
            val fragment = AddReworkFragment()
            // The callback is set on the instance rather than in the bundle, and confirm invokes
            // it with null.
            fragment.callBack = callBack
            val bundle = Bundle()
            bundle.putParcelable(kItem, arm)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: BaseMediaAdapter
    val mediaVM: DeliveryMediaViewModel by lazy {
        ViewModelProvider(this).get(DeliveryMediaViewModel::class.java)
    }
    private val displayMedias = ArrayList<MediaBase>()
    /**
     * Lazy, so it must first be read after item is assigned in finishCreateView; reading it
     * earlier would build the group from a null title and cache that value.
     */
    private val groupName by lazy { DeliveryMediaViewModel.reworkGroup(item?.title) }

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = DialogDelivryReturnBinding.bind(it)
        }
        initToolBar()
        setTitle("内返记录")
        setRightClick {
            onBackPressed()
        }
        arguments?.let {
            val arm = it.getParcelable<DeliveryItem>(kItem)
            if (arm != null) {
                item = arm
                // Only the first existing rework record is edited; when the item has none, a fresh
                // ReworkRecord is used.
                record = arm.reworkRecords?.firstOrNull() ?: ReworkRecord()
                // A missing timestamp is filled with the current epoch millis, which changes the
                // item object itself and makes the time label show now.
                if (arm.timestamp.isNullOrEmpty()) {
                    arm.timestamp = System.currentTimeMillis().toString()
                }
                binding.itemName.text = "检验项目：" + arm.title
                // toLong throws on a non-numeric timestamp; the exception is caught and the time
                // label is left unset.
                try {
                    binding.time.text =
                        "检验时间：" + TimeUtil.formatTime2(arm.timestamp!!.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The item's technician name wins, and the cached user's name is the fallback.
                binding.deliverySever.text =
                    "检验人员：" + (arm.technicianName ?: UserCache.getCache().getUser()?.name)
            }
        }
        getTask()?.let {
            binding.plateNo.text = it.licensePlateNo
            binding.vehicleName.text = it.vehicleName
            binding.mileage.text = it.vehicleMileage.toString() + "KM"
            binding.server.text = "业务员：" + it.serviceAgentName
            binding.serviceTime.text = "服务次数：" + it.serviceRecordCount
            GlideUtil.getInstance().glideLoad(mContext, it.vehicleBrandLogo, binding.mainPic)
        }
        initRecycleView()
        // Seeding happens after initRecycleView, so renderUploads passes its adapter check on the
        // first emission.
        mediaVM.seedNetworkMedias(groupName, record?.medias ?: emptyList())
        // Re-render the media list whenever the upload state signature changes
        viewLifecycleOwner.lifecycleScope.launch {
            // snapshotFlow emits the current signature at once and again only when it changes, so
            // each emission rebuilds displayMedias from the view model's states.
            snapshotFlow { mediaVM.displaySignature() }.collect {
                renderUploads()
            }
        }
        binding.chooseBtn.setOnClickListener(this)
        binding.cancelBtn.setOnClickListener(this)
        binding.confirmBtn.setOnClickListener(this)
        binding.remark.setText(record?.remarks)
        if (record?.responsiblePersonName.isNullOrEmpty()) {
            binding.chargePerson.text = "责任人员:（未知）"
            binding.chooseBtn.text = "选择责任人"
        } else {
            binding.chargePerson.text = "责任人员:${record?.responsiblePersonName}"
            binding.chooseBtn.text = "修改"
        }
    }

    private fun initRecycleView() {
        adapter = BaseMediaAdapter(displayMedias).also { ret ->
            ret.setFooter(context = requireContext()) {
                // The footer tile starts a capture, and the captured files come back through
                // updateMedia.
                takePhoto("")
            }
        }
        binding.rvImages.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.rvImages.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (CommUtil.isFastClick()) return@setOnItemChildClickListener
            when (view.id) {
                // Remove and retry address media by mediaId rather than by position, so a shifting
                // list cannot hit the wrong entry.
                R.id.btn_close -> mediaVM.removeByKey(groupName, item.mediaId)
                R.id.errorTip -> mediaVM.retryByKey(groupName, item.mediaId)
            }
        }
    }

    fun renderUploads() {
        if (!::adapter.isInitialized) return
        // Nothing is rendered while the view model has no group and the list is already empty.
        if (!mediaVM.hasGroup(groupName) && displayMedias.isEmpty()) return
        // syncMediaList changes displayMedias in place, and the adapter holds that same list, so
        // it only needs a notify.
        val change = syncMediaList(displayMedias, mediaVM.displayStates(groupName))
        if (change != MediaListChange.None) adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        dismiss()
    }


    override fun updateMedia(medias: List<LocalMedia>) {
        // New captures join the same group, and the display refreshes through the signature
        // collector.
        mediaVM.addCapturedMedias(medias, groupName)
    }


    private fun showChooseDialog() {
        ChooseTechDialog.fastShow(requireContext(), { it: User ->
            val text = "责任人员：${it.name}"
            record?.responsiblePersonName = it.name
            // The picked user's string id is stored as an int on the record.
            record?.responsiblePersonId = Integer.parseInt(it.id!!)
            binding.chargePerson.text = text
        })
    }

    override fun onClick(v: View?) {
        if (CommUtil.isFastClick(v)) return
        when (v?.id) {
            R.id.chooseBtn -> showChooseDialog()

            R.id.cancelBtn -> onBackPressed()

            R.id.confirmBtn -> {
                // A responsiblePersonId of 0 counts as no one chosen. When record is null this
                // check is false.
                if (record?.responsiblePersonId == 0) {
                    return showTips("请选择责任人")
                }
                // Incomplete means some media is still uploading, so confirm stops with a tip;
                // Ready carries the finished list.
                val medias = when (val commit = mediaVM.committedMedias(groupName)) {
                    is MediaCommitResult.Incomplete -> return showTips("有照片或视频还在上传中，请完成后再试！")
                    is MediaCommitResult.Ready -> commit.medias
                }
                if (medias.isEmpty()) return showTips("请上传相关照片或视频！")
                // Vehicle and order fields come from the task and check fields from the item, so
                // the record holds its own copy of them.
                record?.apply {
                    getTask()?.let {
                        licensePlateNo = it.licensePlateNo
                        vehicleMileage = it.vehicleMileage
                        vehicleBrandName = it.vehicleBrandName
                        vehicleName = it.vehicleName
                        vehicleModel = it.vehicleModel
                        serviceAgentName = it.serviceAgentName
                        serviceAgentId = it.serviceAgentId
                        serviceCount = it.serviceRecordCount
                        orderedAt = it.createdAt
                    }
                    checkTitle = item?.resultText
                    checkTime = item?.checkedAt
                    checkAuthorId = item?.technicianId ?: 0
                    checkAuthorName = item?.technicianName
                    remarks = binding.remark.text.toString()
                    this.medias = ArrayList(medias)
                }
                // The item's rework list is replaced by a one-entry list. The caller sees the
                // change through the same item object it passed to newInstance.
                record?.let { rec ->
                    item?.reworkRecords = arrayListOf(rec)
                }
                callBack.invoke(null)
                onBackPressed()
            }
        }
    }

}
