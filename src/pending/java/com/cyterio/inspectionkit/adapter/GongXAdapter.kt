/*
 * Shows a list of GongXBean procedures as cards with a name, 1-based index, example count, move
 * and delete buttons, and a horizontal strip of JobData media run by a nested JobDataAdapter with
 * a take-photo footer tile. Clicks from the card, the footer and the strip's error tip all reach
 * this adapter's item-child-click listener; picture taps open a player or image viewer through
 * showMedia, and close taps remove the media. Callers update one card's strip with a payload
 * Bundle from getBundle: type ADD_MEDIAS appends a parcelable JobData list stored under the same
 * key, and type "update" refreshes the strip.
 */
package com.cyterio.inspectionkit.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.databinding.ItemConstructBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.utils.DensityUtil

class GongXAdapter(data: MutableList<GongXBean>) :
    BaseQuickAdapter<GongXBean, GongXAdapter.ViewHolder>(data) {
    companion object {
        /**
         * Serves both as the payload type value and as the Bundle key of the appended JobData
         * list.
         */
        const val ADD_MEDIAS = "add"
        const val KEY_TYPE = "PAYLOADS_TYPE"
    }

    override fun convert(holder: ViewHolder, item: GongXBean) {
        holder.initRecycleView(item)
        holder.addOnClickListener(R.id.deleteBtn)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vb = ItemConstructBinding.bind(
            View.inflate(
                LayoutInflater.from(mContext).context,
                R.layout.item_construct,
                null
            )
        )
        return ViewHolder(vb)
    }

    inner class ViewHolder(val binding: ItemConstructBinding) : BaseViewHolder(binding.root) {

        /**
         * Holds the listener that was set when this holder was created; a listener set later does
         * not reach existing holders.
         */
        var itemListener = onItemChildClickListener
        fun initRecycleView(item: GongXBean) {
            if (!item.procedureStdImages.isNullOrEmpty()) {
                binding.procedureMediasCount.visibility = View.VISIBLE
                binding.procedureMediasCount.text = "示例(${item.procedureStdImages!!.size})"
            } else {
                binding.procedureMediasCount.visibility = View.GONE
            }
            // The bean records its position at bind time.
            item.index = adapterPosition
            binding.itemName.text = item.name
            binding.index.text = (adapterPosition + 1).toString()
            val footerView = View.inflate(mContext, R.layout.footer_view, null)
            footerView.layoutParams = LinearLayout.LayoutParams(
                DensityUtil.dp2px(95f),
                DensityUtil.dp2px(82.5f)
            )
            // The footer gets the take_photo id so the shared listener can tell its clicks apart
            // by view id.
            footerView.id = R.id.take_photo
            footerView.delayClick {
                // adapterPosition is -1 when the holder is no longer bound to a position; it is
                // clamped to 0 before being reported with the outer adapter.
                val index = if (adapterPosition < 0) 0 else adapterPosition
                itemListener?.onItemChildClick(this@GongXAdapter, it, index)
            }
            if (binding.rvImages.adapter == null) {
                val adapter = JobDataAdapter(item.netWorkMedias)
                binding.rvImages.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                // The footer tile is attached only when the nested adapter is first created.
                adapter.setFooterView(footerView, 0, 0)
                adapter.setOnItemChildClickListener { mAdapter, view, position ->
                    when (view.id) {
                        R.id.main_pic -> {
                            showMedia(position, adapter.data)
                        }
                        R.id.btn_close -> {
                            mAdapter.remove(position)
                            view.clearFocus()
                        }
                        R.id.errorTip -> {
                            (mAdapter.data[position] as JobData).status = 1
                            mAdapter.notifyItemChanged(position)
                            itemListener?.onItemChildClick(mAdapter, view, position)
                        }
                        else -> {

                        }
                    }
                }
                binding.rvImages.adapter = adapter
            } else {
                val adapter = binding.rvImages.adapter as JobDataAdapter
                adapter.setNewData(item.netWorkMedias)
            }
            // Move buttons hide at the ends: with three cards, card 0 hides up, card 2 hides down,
            // and a single card hides both.
            if (adapterPosition == 0) {
                binding.moveUpBtn.visibility = View.GONE
            } else {
                binding.moveUpBtn.visibility = View.VISIBLE
            }
            if (adapterPosition == mData.lastIndex) {
                binding.moveDownBtn.visibility = View.GONE
            } else {
                binding.moveDownBtn.visibility = View.VISIBLE
            }
            addOnClickListener(R.id.moveDownBtn)
            addOnClickListener(R.id.moveUpBtn)
            addOnClickListener(R.id.procedureMediasCount)
            if (item.removable) {
                binding.deleteBtn.visibility = View.VISIBLE
            } else {
                binding.deleteBtn.visibility = View.GONE
            }
        }

        /**
         * Redraws every media tile in this card's strip.
         */
        fun notification() {
            val adapter = binding.rvImages.adapter as JobDataAdapter
            adapter.notifyDataSetChanged()
        }

        /**
         * Appends to the strip through the nested adapter, which also lays out the new tiles.
         */
        fun addItem(data: List<JobData>) {
            val adapter = binding.rvImages.adapter as JobDataAdapter
            adapter.addData(data)
        }
    }


    /**
     * Videos play one file; images open a viewer over every image item in this strip. With data
     * [image a, video v, image b], tapping b gives the path list [a, b] and start index 1.
     */
    private fun showMedia(pos: Int, data: MutableList<JobData>) {
        val bean = data[pos]
        val hasVideo = PictureMimeType.isHasVideo(bean.type)
        // Unlike JobDataAdapter's path order, url wins over localPath here.
        val url = bean.url ?: bean.localPath.toString()
        if (hasVideo) {
            PlayActivity.startActivity(url, mContext)
        } else {//否则就是照片
            val mp1 = data.filter { PictureMimeType.isHasImage(it.type) }
            val imagePath = arrayListOf<String>()
            mp1.forEach {
                val path = it.url ?: it.localPath.toString()
                imagePath.add(path)
            }
            ShowImageActivity.startActivity(
                mContext,
                imagePath,
                imagePath.indexOf(bean.url ?: bean.localPath)
            )
        }
    }

    /**
     * Only the first payload is read, and it is expected to be a Bundle from getBundle; an empty
     * payload list falls back to a full bind through convert.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        try {
            if (payloads.isNotEmpty()) {
                val bundle = payloads[0] as Bundle
                val string = bundle.getString(KEY_TYPE)
                if (string == ADD_MEDIAS) {
                    val netWorkMedias =
                        bundle.getParcelableArrayList<JobData>(ADD_MEDIAS)
                    netWorkMedias?.let { holder.addItem(it) }
                } else if (string == "update") {
                    holder.notification()
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sets only the type; callers add any JobData list themselves, under ADD_MEDIAS.
     */
    fun getBundle(key: String): Bundle {
        val bundle = Bundle()
        bundle.putString(KEY_TYPE, key)
        return bundle
    }
}
