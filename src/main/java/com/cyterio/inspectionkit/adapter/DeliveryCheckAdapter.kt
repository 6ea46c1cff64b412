/*
 * Binds each delivery check item to a row that shows its pass/fail choice, remark, rework record
 * and a horizontal media strip ending in a camera footer. onCreateDefViewHolder builds a
 * ViewHolder backed by view binding. convert registers the child-click ids and calls initData,
 * which fills the row and also writes default results back into the item. onBindViewHolder handles
 * partial updates whose first payload is a Bundle keyed by KEY_TYPE, sending them to addMedia,
 * notification or replaceMedias instead of rebinding the whole row. Edits made in a row set
 * isDirty through dirtied, and media deletions and retries are reported through the two callbacks.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemDeliveryCheckBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.ReworkRecord
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class DeliveryCheckAdapter(resId: Int, data: MutableList<DeliveryItem>) :
    BaseQuickAdapter<DeliveryItem, BaseViewHolder>(resId, data) {
    companion object {
        /**
         * KEY_TYPE names the Bundle entry read in onBindViewHolder. ADD_MEDIAS is used both as a
         * type value and as the key of the parcelable media list.
         */
        const val KEY_TYPE = "PAYLOADS_TYPE"
        const val ADD_MEDIAS = "add"
        const val PAYLOAD_STRUCTURE = "structure"
        const val PAYLOAD_STATUS = "status"

        // 接受的key
        const val RESULT_OK = "OK"
        // 不接受的key
        const val UNACCEPTED = "UNQUALIFIED"
    }

    /**
     * 删除媒体的回调
     */
    var onDeleteMedia: ((DeliveryItem, media: MediaBase) -> Unit)? = null
    /**
     * Invoked when the errorTip view of a media cell is tapped, with the row's current item and
     * that media.
     */
    var onRetryMedia: ((DeliveryItem, media: MediaBase) -> Unit)? = null

    /**
     * Set to true by pass/fail clicks, rework removal and media removal; nothing in this class
     * sets it back to false.
     */
    var isDirty = false
    /**
     * Only written by setJobMap; nothing in this class reads it.
     */
    private var jobStateMap: HashMap<String, ConstructJob>? = null

    /**
     * The four registered ids reach the library's onItemChildClickListener together with the row
     * position.
     */
    override fun convert(helper: BaseViewHolder, item: DeliveryItem) {
        helper.addOnClickListener(R.id.remark)
        helper.addOnClickListener(R.id.rollbackBtn)
        helper.addOnClickListener(R.id.deleteBtn)
        helper.addOnClickListener(R.id.editRework)

        (helper as ViewHolder).initData(item)
    }

    fun dirtied() {
        isDirty = true
    }

    /**
     * Holders are reused across rows, so currentItem is reassigned on every bind, while the media
     * adapter and its footer are created only once per holder.
     */
    inner class ViewHolder(val binding: ItemDeliveryCheckBinding) :
        BaseViewHolder(binding.root) {
        private var tips: View? = null
        private var cameraIcon: ImageView? = null
        private var currentItem: DeliveryItem? = null
        fun initData(item: DeliveryItem) {
            currentItem = item
            // Numbering comes from adapterPosition, so a row at position 3 titled "Wall" shows
            // "3.Wall".
            binding.jobName.text = "$adapterPosition.${item.title}"
            // When there is no result text, the first option flagged isExpected is copied into the
            // item with RESULT_OK. This changes the data itself, so the default stays in place on
            // later binds.
            if (item.resultText.isNullOrEmpty()) {
                val defaultCheck = item.option?.firstOrNull { it.isExpected }
                if (defaultCheck != null) {
                    item.isExpected = defaultCheck.isExpected
                    item.remark = defaultCheck.remark
                    item.resultText = defaultCheck.title
                    item.resultCode = RESULT_OK
                }
            }
            binding.checked.setOnClickListener {
                item.resultCode = RESULT_OK
                // Index 0 is treated as the passing option; get throws if the list is non-null but
                // empty.
                item.option?.get(0)?.also {
                    item.remark = it.remark
                    item.resultText = it.title
                }
                // A payload-free change reruns convert, so setState repaints the selection and the
                // remark.
                notifyItemChanged(adapterPosition)
                dirtied()
            }
            binding.unChecked.setOnClickListener {
                item.resultCode = UNACCEPTED
                // Index 1 is treated as the failing option, so a non-null list with fewer than two
                // entries throws here.
                item.option?.get(1)?.also {
                    item.remark = it.remark
                    item.resultText = it.title
                }
                // The click is forwarded to the child-click listener, with adapterPosition minus
                // one, only when the chosen text equals this literal.
                if (item.resultText == "不合格") {
                    onItemChildClickListener?.onItemChildClick(
                        this@DeliveryCheckAdapter,
                        it,
                        adapterPosition - 1
                    )
                }
                notifyItemChanged(adapterPosition)
                dirtied()
            }
            setState(item)
            initMedia(item)

            setRework(item.reworkRecords)
        }

        /**
         * Only the first record is shown; a null or empty list hides the whole rework block.
         */
        private fun setRework(data: List<ReworkRecord>?) {
            if (data.isNullOrEmpty()) {
                binding.llRework.isVisible = false
                return
            }

            val record = data.first()
            // 设置返工的责任人和备注
            binding.reworkInfo.text = "责任人：${record.responsiblePersonName}"
            if (!record.remarks.isNullOrBlank()) {
                binding.reworkInfo.append("，备注：${record.remarks}")
            }
            // 删除返工信息
            binding.deleteRework.delayClick {
                (data as ArrayList<ReworkRecord>).removeFirst()
                // The cast above requires the list to be an ArrayList. Removing from it changes
                // the item's own reworkRecords, so the rebind shows the next record, or hides the
                // block when none remain.
                notifyItemChanged(adapterPosition)
                dirtied()
            }

            val reworkMedias = record.medias
            // 设置返工图片
            if (!reworkMedias.isNullOrEmpty()) {
                // The grid adapter with four columns is created once per holder; later binds only
                // swap its data, and an empty list clears it.
                if (binding.rvReworkMedias.adapter == null) {
                    binding.rvReworkMedias.adapter = ShowMediaAdapter(
                        reworkMedias,
                        ShowMediaAdapter.width_75
                    )
                    binding.rvReworkMedias.layoutManager =
                        GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
                } else {
                    (binding.rvReworkMedias.adapter as ShowMediaAdapter).setNewData(record.medias)
                }
            } else {
                (binding.rvReworkMedias.adapter as? ShowMediaAdapter)?.setNewData(ArrayList())
            }

            binding.llRework.isVisible = true
        }

        private fun setState(item: DeliveryItem) {
            // Fixed labels are used when the options are missing.
            binding.checked.text = item.option?.get(0)?.title ?: "检查合格"
            binding.unChecked.text = item.option?.get(1)?.title ?: "不合格"
            // isChecked true selects the pass button, false selects the fail button, and null
            // leaves both unselected.
            binding.checked.isSelected = item.isChecked == true
            binding.unChecked.isSelected = item.isChecked == false
            // The delete button can appear only for items whose integerJobId is null or 0, and
            // then it follows removable.
            if (item.integerJobId == null || item.integerJobId == 0) {
                binding.deleteBtn.isVisible = item.removable
            } else {
                binding.deleteBtn.isVisible = false
            }
            binding.remark.text = item.remark
            // The reason is shown only for UNACCEPTED results that have a non-empty reason.
            if (item.resultCode == UNACCEPTED && !item.unacceptedReason.isNullOrEmpty()) {
                binding.unacceptedReason.isVisible = true
                binding.unacceptedReason.text = item.unacceptedReason
            } else {
                binding.unacceptedReason.isVisible = false
            }
        }

        /**
         * A red tint and visible tips mean a required photo is missing; otherwise the icon is grey
         * and the tips are hidden.
         */
        private fun setPhotoBtn(hasPic: Boolean = false) {
            if (hasPic) {
                cameraIcon?.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
                tips?.isVisible = true
            } else {
                cameraIcon?.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP)
                tips?.isVisible = false
            }
        }

        private fun initMedia(item: DeliveryItem) {
            // The first bind of a holder inflates the footer and wires its listeners; later binds
            // only refresh the footer state and swap the media list.
            if (binding.rvImages.adapter == null) {
                val footer =
                    LayoutInflater.from(mContext).inflate(R.layout.footer_horizental, null)
                tips = footer.findViewById(R.id.photoTips)
                cameraIcon = footer.findViewById<ImageView>(R.id.footerIcon)
                setPhotoBtn(item.medias.isEmpty() && item.requiresPhoto)
                footer.layoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(82.5f),
                    DensityUtil.dp2px(82.5f)
                )
                footer.delayClick {
                    // The footer's id is overwritten with take_photo so the outer listener can
                    // tell it apart from the other child views.
                    it?.id = R.id.take_photo
                    val position = adapterPosition - 1
                    onItemChildClickListener?.onItemChildClick(this@DeliveryCheckAdapter, it, position)
                }

                val adapter = BaseMediaAdapter(item.medias)
                adapter.addFooterView(footer, 0, LinearLayout.HORIZONTAL)

                binding.rvImages.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                binding.rvImages.adapter = adapter
                // This listener reads currentItem rather than the captured item, because it
                // outlives the first bind while the holder is rebound to other rows.
                adapter.setOnItemChildClickListener { _, view, position ->
                    currentItem ?: return@setOnItemChildClickListener
                    if (CommUtil.isFastClick()) return@setOnItemChildClickListener
                    val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
                    when(view.id) {
                        R.id.btn_close -> {
                            // The callback runs before the cell is removed; setFooter then checks
                            // again whether a required photo is now missing.
                            onDeleteMedia?.invoke(currentItem!!, item)
                            adapter.remove(position)
                            setFooter(currentItem!!, footer)
                            dirtied()
                        }

                        R.id.errorTip -> {
                            onRetryMedia?.invoke(currentItem!!, item)
                        }
                    }
                }
            } else {
                // getChildAt(0) is the footer that was added at index 0 on the first bind.
                setFooter(item, (binding.rvImages.adapter as BaseMediaAdapter).footerLayout.getChildAt(0))

                val adapter = (binding.rvImages.adapter as BaseMediaAdapter)
                adapter.setNewData(item.medias)
            }
        }

        /**
         * The tint depends only on whether the added list is empty: an empty list turns the icon
         * red and shows the tips.
         */
        fun addMedia(d: ArrayList<MediaBase>) {
            val adapter = (binding.rvImages.adapter as BaseMediaAdapter)
            adapter.addData(d)
            setPhotoBtn(d.isEmpty())
        }

        /**
         * Redraws the existing media cells without replacing their data.
         */
        fun notification() {
            (binding.rvImages.adapter as? BaseMediaAdapter)?.notifyDataSetChanged()
        }

        /**
         * Reloads the strip from currentItem's medias and refreshes the footer. It returns quietly
         * if the holder was never bound or has no media adapter.
         */
        fun replaceMedias() {
            currentItem ?: return
            val adapter = (binding.rvImages.adapter as? BaseMediaAdapter) ?: return
            adapter.setNewData(currentItem!!.medias)
            setFooter(currentItem!!, adapter.footerLayout?.getChildAt(0))
        }

        /**
         * Uses the same rule as setPhotoBtn but looks the views up in the given footer, so it
         * works on the footer kept by the adapter; a null footer is ignored.
         */
        private fun setFooter(item: DeliveryItem, footer: View?) {
            if (footer != null) {
                val tips = footer.findViewById<View>(R.id.photoTips)
                val cameraIcon = footer.findViewById<ImageView>(R.id.footerIcon)
                if (item.medias.isEmpty() && item.requiresPhoto) { //没有图片，必传
                    cameraIcon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
                    tips.isVisible = true
                } else {
                    cameraIcon.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP)
                    tips.isVisible = false
                }
            }
        }
    }

    /**
     * Only payloads[0] is read, and it must be a Bundle or the cast throws. "update" and
     * PAYLOAD_STATUS share the notification path, and an unknown type does nothing.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val arg = payloads[0] as Bundle
            if (arg.getString(KEY_TYPE) == ADD_MEDIAS) {
                val data = arg.getParcelableArrayList<MediaBase>(
                    ADD_MEDIAS
                )
                data?.also {
                    (holder as ViewHolder).addMedia(it)
                }
            } else if (arg.getString(KEY_TYPE) == "update"
                || arg.getString(KEY_TYPE) == PAYLOAD_STATUS
            ) {
                (holder as ViewHolder).notification()
            } else if (arg.getString(KEY_TYPE) == PAYLOAD_STRUCTURE) {
                (holder as ViewHolder).replaceMedias()
            }
        } else {
            // Without payloads, the full bind runs through the library, which ends in convert.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 工单状态map
     */
    fun setJobMap(m: HashMap<String, ConstructJob>) {
        jobStateMap = m
    }

    /**
     * Every row gets this ViewHolder; convert and onBindViewHolder cast to it without checking.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_delivery_check, null)
        val bind = ItemDeliveryCheckBinding.bind(view)
        return ViewHolder(bind)

    }
}
