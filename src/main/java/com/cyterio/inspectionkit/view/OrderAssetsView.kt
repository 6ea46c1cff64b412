/*
 * Builds one form field for an extended property whose value is a list of media URLs. The init
 * block inflates the layout, defaults the limit to 10, renders the title and required marker, then
 * sets up the reference attachments and an editable media grid seeded from the first option's
 * value list. Tapping the add footer opens the camera, and captured files come back through
 * onPhotoTake. They are shown as pending grid items and handed to FilePresenterImp for upload.
 * Upload callbacks find the grid item by mediaId and mark it uploaded or failed; on success the
 * URL is appended to def.options, so def holds the field's current value.
 */
package com.cyterio.inspectionkit.view

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.AssetsAdapter
import com.cyterio.inspectionkit.adapter.BaseMediaAdapter
import com.cyterio.inspectionkit.databinding.ItemPropertyAssetsBinding
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.Attachment
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.network.mvp.FilePresenter
import com.cyterio.inspectionkit.network.mvp.FilePresenterImp
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.ToastUtil
import java.io.File
import kotlin.random.Random

/**
 * mContext must be an Activity because it launches activities and reads currentFocus. The class
 * receives camera results as a PhotoCallback and upload results as a MediaView.
 */
class OrderAssetsView(val mContext: Activity, val def: ExtendedPropertyDef) : LinearLayout(mContext), PhotoCallback,
    FilePresenter.MediaView {

    /**
     * Set in initImage; its data size is checked against def.limit before the camera opens and
     * when the file count is chosen.
     */
    private var adapter: BaseMediaAdapter? = null
    /**
     * Created lazily on the first capture, so a field that never adds media builds no presenter.
     */
    private var fileUtil: FilePresenterImp? = null

    init {
        val view = ItemPropertyAssetsBinding.inflate(LayoutInflater.from(context))
        // The default is written back into def, which is what lets the footer click and takePhoto
        // use def.limit!! later.
        if (def.limit == null) {
            def.limit = 10
        }
        // The limit hint sits inside a grey font tag, so Html.fromHtml must parse it rather than
        // setting plain text.
        val name =
            "${def.name}<font color='#999999' size=\"1\"> (不超过${def.limit}个)</font>"
        view.title.text = Html.fromHtml(name)
        // INVISIBLE keeps the icon's space, so the title sits in the same place whether or not the
        // field is required.
        view.requiredIcon.visibility = if (def.required) View.VISIBLE else View.INVISIBLE
        initAttachments(view, def.attachments)
        initImage(view)
        addView(view.root)
    }


    private fun initAttachments(binding: ItemPropertyAssetsBinding, data: List<Attachment>?) {
        // A null list leaves the icon as laid out, while an empty list reaches the else branch and
        // hides it.
        if (data == null) return
        if (data.size == 1) {
            val attachment = data.first()
            // Any other type keeps the layout's default icon and attaches no click handler.
            when (attachment.type) {
                "image" -> {
                    binding.attachmentsIcon.setImageResource(R.drawable.icon_image)
                    binding.attachmentsIcon.delayClick {
                        ShowImageActivity.startActivity(mContext, attachment.content.toString())
                    }
                }

                "video" -> {
                    binding.attachmentsIcon.setImageResource(R.drawable.icon_movie)
                    binding.attachmentsIcon.delayClick {
                        PlayActivity.startActivity(attachment.content, mContext)
                    }
                }

                "qrcode" -> {
                    binding.attachmentsIcon.setImageResource(R.drawable.icon_qrcode)
                    binding.attachmentsIcon.delayClick {
                        ShowImageActivity.startActivity(mContext, attachment.content.toString())
                    }
                }

            }
        } else if (data.size > 1) {
            // This is true as soon as any attachment's content contains ".mp4"; for example, one
            // video among three images switches to the inline grid mode.
            val videoOnly = data.firstOrNull {
                it.content.toString().contains(".mp4")
            } != null
            val resId = if (videoOnly)
                R.drawable.icon_videos
            else
                R.drawable.icon_imgs
            binding.attachmentsIcon.setImageResource(resId)
            val urls = arrayListOf<String>()
            data.forEach { urls.add(it.content.toString()) }
            val adapter = AssetsAdapter(R.layout.item_show_image, urls)
            binding.rvAttachments.adapter = adapter
            binding.rvAttachments.layoutManager = GridLayoutManager(mContext, 4)
            // In video mode the icon toggles the inline grid; otherwise it opens the image viewer
            // on all URLs, starting at index 0.
            binding.attachmentsIcon.delayClick {
                if (videoOnly) {
                    // Hiding restores the blue tint with no background, and showing adds the blue
                    // rounded background with a white tint, so the icon reflects the grid's state.
                    if (binding.rvAttachments.visibility == View.VISIBLE) {
                        it.background = null
                        (it as ImageView).setColorFilter(
                            mContext.getColor(R.color.colorBlue),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        binding.rvAttachments.visibility = View.GONE
                    } else {
                        it.setBackgroundResource(R.drawable.round_bg_blue)
                        (it as ImageView).setColorFilter(
                            Color.WHITE,
                            PorterDuff.Mode.SRC_ATOP
                        )
                        binding.rvAttachments.visibility = View.VISIBLE
                    }
                } else {
                    ShowImageActivity.startActivity(mContext, urls, 0)
                }

            }
        } else {
            binding.attachmentsIcon.visibility = View.GONE
        }

    }

    private fun initImage(binding: ItemPropertyAssetsBinding) {
        val dataList = arrayListOf<MediaBase>()
        // Only the first option's value is read, and only when it is an ArrayList; each element's
        // string form becomes an item URL.
        def.options?.firstOrNull()?.value?.let {
            if (it is ArrayList<*>) {
                it.forEach { url ->
                    val mb = MediaBase()
                    mb.url = url.toString()
                    // Any URL without ".jpg" is typed as video; for example, a .png URL becomes
                    // "video".
                    mb.type = if (url.toString().contains(".jpg")) "image" else "video"
                    dataList.add(mb)
                }
            }
        }

        adapter = BaseMediaAdapter(dataList, "creation", R.layout.item_image_50dp)
        val footer = ImageView(context)
        footer.scaleType = ImageView.ScaleType.CENTER_CROP
        footer.setImageResource(R.drawable.icon_add)
        footer.setBackgroundResource(R.drawable.round_line_gray2)
        footer.setPadding(
            DensityUtil.dp2px(10f),
            DensityUtil.dp2px(10f),
            DensityUtil.dp2px(10f),
            DensityUtil.dp2px(10f)
        )
        val layoutParams = LayoutParams(
            DensityUtil.dp2px(50f),
            DensityUtil.dp2px(50f)
        )
        layoutParams.setMargins(0, DensityUtil.dp2px(7.5f), 0, 0)
        footer.layoutParams = layoutParams


        // The add button is a footer, so it always follows the media items in the grid.
        adapter?.addFooterView(footer, 0, 1)
        footer.delayClick {
            // The count includes pending and failed items, so with limit 10 and 10 items of any
            // status only the toast is shown.
            if (adapter!!.data.size < def.limit!!) {
                takePhoto()
                footer.requestFocus()
            } else {
                ToastUtil.showShort("可添加文件数量达到上限")
            }
        }
        binding.rvImage.adapter = adapter
        binding.rvImage.layoutManager = GridLayoutManager(context, 4)

        // Deleting removes the item from the grid and removes the value entry equal to the item's
        // url from the first option's list.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_close) {
                val delItem: MediaBase = adapter.data[position] as MediaBase
                adapter.remove(position)
                def.options?.firstOrNull()?.let {
                    if (it.value is ArrayList<*>) {
                        (it.value as ArrayList<*>).remove(delItem.url)
                    }
                }
            }
        }

    }

    private fun takePhoto() {
        // Focus is cleared before the camera opens, and the footer requests focus after the call
        // returns.
        mContext.currentFocus?.clearFocus()
        // The camera may return at most 9 files and never more than the slots left; limit 10 with
        // 3 items gives 7, and limit 20 with 2 items gives 9.
        CameraUtil.openCamera(
            mContext,
            this,
            "assets",
            fileNum = if (def.limit!! - adapter!!.data.size > 9) 9 else def.limit!! - adapter!!.data.size
        )
    }

    /**
     * A single capture is wrapped in a list so both callbacks share the batch path below.
     */
    override fun onPhotoTake(path: String, requestCode: Int) {
        val paths = arrayListOf<String>()
        paths.add(path)
        this.onPhotoTake(paths, requestCode)
    }

    override fun onPhotoTake(paths: List<String>, requestCode: Int) {
        //处理媒体文件，处理成LocalMedia数据，更新到UI界面
        val mediaList = ArrayList<LocalMedia>()
        for (path in paths) {
            val file = File(path)
            // One missing file aborts the whole batch before anything is shown or uploaded.
            if (!file.exists()) {
                ToastUtil.showShort("文件已损坏")
                return
            }
            val local = LocalMedia()
            local.originalPath = path
            local.fileName = file.name
            local.path = file.path
            local.mimeType = PictureMimeType.getMimeType(file)
            mediaList.add(local)
        }
        //更新UI界面
        val mediaBaseList = arrayListOf<MediaBase>()
        mediaList.onEach {
            // A random positive id is set on both the LocalMedia and its MediaBase, and the upload
            // callbacks use it to find the matching grid item. Status 1 marks the item as pending.
            it.id = Math.abs(Random.nextInt(1, Int.MAX_VALUE))
            MediaBase().apply {
                localPath = it.path
                status = 1
                type = it.mimeType
                mediaId = it.id
                mediaBaseList.add(this)
            }
        }
        // Items appear in the grid before the upload starts, so the user sees them while they are
        // pending.
        adapter?.addData(mediaBaseList)

        //处理上传文件
        if (fileUtil == null) {
            fileUtil = FilePresenterImp(false, this)
        }
        fileUtil?.uploadJobFile(mediaList)
    }

    /**
     * Only the first MediaInfo is applied per callback. The item whose mediaId equals its mId gets
     * the remote URLs and status 2.
     */
    override fun onUploadSuccess(data: List<MediaInfo>) {
        val mediaInfo = data.first()
        adapter?.data?.onEachIndexed { index, mb ->
            if (mb.mediaId == mediaInfo.mId) {
                mb.url = mediaInfo.url
                mb.coverUrl = mediaInfo.coverUrl
                mb.extra = mediaInfo.extra
                mb.status = 2
                adapter?.notifyItemChanged(index)
                // With no options, a new option holding a one-URL list is created. Otherwise the
                // URL is appended to the first option's list, or it replaces a value that is not a
                // list.
                if (def.options.isNullOrEmpty()) {
                    def.options = arrayListOf()
                    val option = PropertyOption()
                    val opValue = arrayListOf<String>()
                    opValue.add(mediaInfo.url.toString())
                    option.value = opValue
                    def.options?.add(option)
                } else {
                    if (def.options!!.isNotEmpty()) {
                        def.options?.first()?.let {
                            if (it.value is ArrayList<*>) {
                                (it.value as ArrayList<String>).add(mediaInfo.url.toString())

                            } else {
                                it.value = arrayListOf(mediaInfo.url.toString())
                            }
                        }
                    }

                }
                // This return leaves onUploadSuccess itself after the first match, because
                // onEachIndexed is inline.
                return
            }
        }

    }

    /**
     * The first failed LocalMedia's id selects the grid item, which gets status 3 and keeps the
     * whole failed list in failedMedia.
     */
    override fun onFailedView(failObjects: MutableList<LocalMedia>?) {
        if (!failObjects.isNullOrEmpty()) {
            val media = failObjects.first()
            adapter?.data?.onEachIndexed() { index, mb ->
                if (mb.mediaId == media.id) {
                    mb.status = 3
                    mb.failedMedia = failObjects
                    adapter?.notifyItemChanged(index)
                    // This return leaves onFailedView after the first match, so at most one item
                    // is marked per callback.
                    return
                }
            }
        }
    }

}
