/*
 * Lets the user place text stickers on a batch of photos and hands the resulting file paths to the
 * camera callback. prepareMedia copies content-URI media into the cache off the main thread.
 * initRecycleView then lists the media in a horizontal strip that ends in a blank item acting as
 * the add button. The selected image is decoded with Glide, rotated by the degrees held in its
 * duration field, and set as the sticker view's background. Before switching or confirming,
 * createPicture flattens any stickers into a file. dealPicture then gathers one path per image,
 * dispatches them and finishes.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.lgh.uvccamera.utils.FileUtil
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.StickerImageAdapter
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.camerax.MarkParam
import com.cyterio.inspectionkit.camerax.UserCameraActivity
import com.cyterio.inspectionkit.databinding.ActivityMutilStickerBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.sticker.StickerColorResolver
import com.cyterio.inspectionkit.sticker.metadata.AnnotationMetadataCodec
import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption
import com.cyterio.inspectionkit.sticker.ui.AnnotationTagOptionPopup
import com.cyterio.inspectionkit.sticker.ui.TextSticker
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.SelectMediaUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiStickerActivity : VBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityMutilStickerBinding
    private var mEditText: EditText? = null
    private var updatePath = ""
    /**
     * Chooses what the edit panel's done button does with the typed text. The shown code only ever
     * assigns typeLabel here.
     */
    private var editType = -1
    private val typeText = 5
    private val typeLabel = 6
    /**
     * Reading this lazy value also fills markString from the intent extra, with an empty string
     * when the extra is absent. Any code that needs markString must touch markParam first.
     */
    private val markParam by lazy {
        val mark = intent.getStringExtra("com.cyterio.inspectionkit.mark")
        markString = mark ?: ""
        MarkParam.get(markString)
    }
    /**
     * Null when the intent carries no editor config. Every use goes through safe calls, so tag
     * selection is simply off in that case.
     */
    private val annotationConfig by lazy {
        intent.getParcelableExtra<AnnotationEditorConfig>("com.cyterio.inspectionkit.AnnotationEditorConfig")
    }
    /**
     * Maps each flattened output path to its encoded annotation metadata. dispatchCapturedPaths
     * looks up every returned path here, so unedited paths get null metadata.
     */
    private val annotationMetadataByPath = mutableMapOf<String, String?>()
    /**
     * Output directory for saved bitmaps, read from the intent in onCreate. It is used as the
     * parent of every file that createPicture and dealPictureCallback write.
     */
    var derictory: String? = null
    private var markString: String = ""
    lateinit var adapter: StickerImageAdapter
    /**
     * Index of the image shown in the sticker view. It must never point at the trailing add item;
     * setBitmap refuses that index.
     */
    var currentPos = 0
    /**
     * Setup runs only when the intent holds media. The strip is built only after localization
     * succeeds, so setBitmap(0) always sees a populated adapter.
     */
    override fun initView(onSaveInstance: Bundle?) {
        initView()
        getInitialMedia(intent)
            .takeIf(List<LocalMedia>::isNotEmpty)
            ?.let { media ->
                prepareMedia(media) { preparedMedia ->
                    initRecycleView(preparedMedia)
                    setBitmap(0)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no media the activity is finished at once. super.onCreate still runs, and initView
        // also skips building the adapter for an empty list.
        if (getInitialMedia(intent).isEmpty()) finish()
        super.onCreate(savedInstanceState)
        derictory = intent.extras?.getString("com.cyterio.inspectionkit.OutputPathDir")
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the system UI is hidden again after returning from the
        // picker, the crop screen or the keyboard.
        CommUtil.hideSystemUi(window)
    }

    override fun getRootView(): View {
        // The binding is created here, so every binding access elsewhere depends on this being
        // called before initView.
        binding = ActivityMutilStickerBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun initView() {
        setStatusColor(Color.TRANSPARENT)
        ScreenUtil.setTranslucent(window)
        // Pan mode keeps the text field visible above the keyboard without resizing the sticker
        // canvas.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mEditText = findViewById(R.id.et_text)
        initLabels()
        setEditLayout()
        binding.arrow.setColorFilter(-0x1)
        binding.cancelBtn.setOnClickListener(this)
        binding.rotationBtn.setOnClickListener(this)
        binding.hideBtn.setOnClickListener(this)
        binding.cutBtn.setOnClickListener(this)
        binding.systemLabel.setOnClickListener(this)
        // Forces the lazy markParam so that markString holds the intent's mark before it is drawn
        // as a watermark on the next line.
        markParam
        binding.stickerView.addWaterMark(markString)
        // Tapping a sticker opens the tag picker only when the editor config explicitly enables
        // result selection.
        binding.stickerView.onStickerSelected = { sticker ->
            if (annotationConfig?.resultSelectionEnabled == true) {
                showTagOptionMenu(sticker)
            }
        }
    }

    private var confirmBtn: View? = null
    private var editViewGroup: View? = null
    private var cancelBtn: View? = null

    /**
     * Wires the inline text editor. Both buttons hide the keyboard and the panel. Done also turns
     * the typed text into a sticker and clears the field for the next entry.
     */
    private fun setEditLayout() {

        confirmBtn = findViewById(R.id.tv_done)
        editViewGroup = findViewById(R.id.edit_layout)
        cancelBtn = findViewById(R.id.tv_cancel)
        confirmBtn?.delayClick {
            hideSoftKeyboard(mActivity)
            editViewGroup?.visibility = View.GONE
            // In label mode the typed text is passed on. addLabelSticker rejects null or empty
            // text with a toast, so a blank field adds nothing.
            when (editType) {
                typeText -> addLabelSticker(null)
                else -> addLabelSticker(mEditText?.text.toString())
            }
            mEditText?.setText("")
        }
        cancelBtn?.delayClick {
            hideSoftKeyboard(mActivity)
            editViewGroup?.visibility = View.GONE
        }

    }

    /**
     * A sticker view with more than one child is treated as holding unsaved edits. The current
     * image is flattened first, and createPicture then calls dealPicture because pos equals
     * currentPos.
     */
    private fun addMark() {
        showLoading()
        if (binding.stickerView.childCount > 1) {
            createPicture(currentPos)
        } else {
            dealPicture()
        }
    }

    /**
     * Builds the final path list. Each image contributes exactly one path: its existing watermark
     * path, a re-saved copy, or the source path when decoding or saving fails. The result is
     * dispatched when the count reaches the number of real images.
     */
    private fun dealPicture() {
        val photo = arrayListOf<String>()
        // Drops the trailing add item, so adapter.data.size equals the number of real images and
        // can serve as the completion count below.
        adapter.data.removeLast()
        adapter.data.forEach {
            // Images that already carry a watermark path are taken as they are and skip decoding.
            // return@forEach only moves on to the next item.
            if (it.isWatermarkPath) {
                photo.add(it.watermarkPath)
                if (photo.size == adapter.data.size) {
                    dispatchCapturedPaths(photo)
                    AppManager.get().finishActivity(UserCameraActivity::class.java)
                    finish()
                }
                return@forEach
            } else {
                val screenWidth = ScreenUtil.getScreenWidth(this).toFloat()
                try {
                    val path = it.availablePath
                    // Decoding is asynchronous, so paths are appended as each decode finishes. A
                    // failed decode adds the unedited source path instead.
                    decodeBitmap(path, dealPictureCallback(it, screenWidth, photo))
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * 保存未编辑的图片，全部完成后回传结果
     */
    private fun dealPictureCallback(media: LocalMedia, screenWidth: Float, photo: ArrayList<String>) =
        object : BitmapCallBack {
            // Called once per decoded image. The completion check runs after each addition, so
            // whichever image finishes last triggers the dispatch.
            override fun onReady(bit: Bitmap) {
                // The duration field holds the rotation in degrees. For example, 90 rotates the
                // bitmap a quarter turn, while 0 or 360 keeps the decoded bitmap as it is.
                val bitmap = if (media.duration % 360 != 0L) {
                    adjustPhotoRotation(bit, media.duration.toFloat())
                } else {
                    bit
                }
                val savedPath: String? =
                    FileUtil.saveBitmap(File(derictory, GalleryUtil.getFileName()), bitmap, 90)
                // Saves at JPEG quality 90. A null or empty result falls back to the unedited
                // source path, so the image is still counted.
                photo.add(if (savedPath.isNullOrEmpty()) media.availablePath else savedPath)
                if (photo.size == adapter.data.size) {
                    dispatchCapturedPaths(photo)
                    AppManager.get().finishActivity(UserCameraActivity::class.java)
                    finish()
                }
            }

            // A failed decode still adds a path, so one bad image cannot leave the batch waiting
            // forever.
            override fun onFailed(error: Throwable?) {
                photo.add(media.availablePath)
                if (photo.size == adapter.data.size) {
                    dispatchCapturedPaths(photo)
                    AppManager.get().finishActivity(UserCameraActivity::class.java)
                    finish()
                }
            }
        }

    /**
     * Decodes any path Glide can load into a bitmap that fits within 1080 by 1080 while keeping
     * its aspect ratio. If the activity is already destroyed, it returns without calling either
     * callback method.
     */
    private fun decodeBitmap(path: String, callback: BitmapCallBack) {
        if(lifecycle.currentState == Lifecycle.State.DESTROYED) return
        Glide.with(this)
                .asBitmap()
                .load(path)
                .override(MAX_BITMAP_EDGE, MAX_BITMAP_EDGE)
                .fitCenter()
                .listener(decodeRequestListener(path, callback))
                .into(decodeTarget(callback))
    }

    /**
     * Logs the failure, shows a cause-specific toast and reports it through onFailed. Returning
     * false lets Glide continue its normal failure handling on the target.
     */
    private fun decodeRequestListener(path: String, callback: BitmapCallBack) =
        object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                Log.e(TAG, "Failed to load image: $path", e)
                CommUtil.showToastInfo(getGlideLoadErrorMessage(e))
                callback.onFailed(e)
                return false
            }

            // Returning false lets Glide deliver the bitmap to the target, and the target forwards
            // it to onReady.
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = false
        }

    /**
     * Forwards only successful loads. The bitmap is not held after onLoadCleared, so callers must
     * not keep using a cleared resource.
     */
    private fun decodeTarget(callback: BitmapCallBack) = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.onReady(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * The order of the checks matters. FileNotFoundException is a subclass of IOException, so it
     * must be tested before the general IOException branch. Anything unmatched, including a null
     * error, gets the format-or-corrupt message.
     */
    private fun getGlideLoadErrorMessage(error: GlideException?): String {
        val rootCauses = error?.rootCauses.orEmpty()
        return when {
            rootCauses.any { it is SecurityException } -> "无法访问该图片，请重新选择"
            rootCauses.any { it is FileNotFoundException } -> "图片不存在或云端原图尚未下载完成"
            rootCauses.any { it is IOException } -> "图片下载或读取失败，请检查网络后重试"
            else -> "图片格式不支持或图片已损坏"
        }
    }

    private fun chooseImage() {
        // Passes only whether the camera type equals "dashBoard" to the picker helper, which
        // decides the selection limit.
        val maxSelectNum = CameraXConfig.CameraType == "dashBoard"
        SelectMediaUtil.selectImage(this, maxSelectNum)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Picked media go through the same cache copying as the initial batch before
                    // they join the strip.
                    prepareMedia(result) { preparedMedia -> onChosenMedia(preparedMedia) }
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * 将新选择的图片插入到添加按钮之前
     */
    private fun onChosenMedia(preparedMedia: ArrayList<LocalMedia>) {
        // Rotations are cleared before insertion, because duration is reused here as a rotation
        // angle.
        resetMediaRotations(preparedMedia)
        // Inserting at lastIndex places the new items just before the add item, which stays last.
        // For example, with [A, B, +], two new picks give [A, B, C, D, +].
        adapter.addData(adapter.data.lastIndex, preparedMedia)
        // The count excludes the trailing add item.
        binding.confirmBtn.text = "确定(${adapter.data.size - 1})"
    }

    /**
     * Appends a blank LocalMedia as the add button and marks the first image checked. Click
     * handling relies on the add item always being the last index.
     */
    private fun initRecycleView(data: ArrayList<LocalMedia>) {
        resetMediaRotations(data)
        data.add(LocalMedia())
        data[0].isChecked = true
        adapter = StickerImageAdapter(data)
        binding.rvImages.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = adapter
        // The item is read at currentPos before any switching, so the compressed check refers to
        // the image on screen rather than the one tapped.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[currentPos]
            when (view.id) {
                R.id.main_pic -> {
                    // When stickers are present, the shown image is flattened first.
                    // createPicture's onNext then performs the actual switch to position.
                    if (binding.stickerView.childCount > 1) {
                        if (!item.isCompressed()) {
                            createPicture(position)
                        }
                    }
                    if (position == adapter.data.lastIndex) {
                        chooseImage()
                    } else if (currentPos != position) {
                        // The immediate switch happens only when no stickers remain. Otherwise the
                        // switch is left to the asynchronous flatten above.
                        if (binding.stickerView.childCount < 2) {
                            setBitmap(position)
                            currentPos = position
                        }
                    }
                }
                // Keeps currentPos pointing at the same logical image after a removal, or picks a
                // neighbour when the shown image itself is removed.
                R.id.btn_close -> {
                    adapter.remove(position)
                    // Removing an item before the shown one shifts the shown image left by one.
                    if (position < currentPos) {
                        currentPos -= 1
                    } else if (position == 0) {
                        setBitmap(currentPos)
                    } else if (currentPos == position) {
                        // Prefers the image that slid into the same slot. If that slot is now the
                        // add item, it steps back one. For example, with [A, B, C, +] and C shown,
                        // removing C gives [A, B, +] and p becomes 1, so B is shown.
                        var p = position
                        if (p >= adapter.data.lastIndex) {
                            p = position - 1
                            if (p < 0) {
                                p = 0
                            }
                        }
                        currentPos = p
                        setBitmap(p)
                    }
                    // Only the add item remains, so the canvas is emptied of background and
                    // stickers.
                    if (adapter.data.size == 1) {
                        binding.stickerView.background = null
                        binding.stickerView.removeStickers()
                    } else {
                        adapter.setSelection(currentPos)
                    }
                    binding.confirmBtn.text = "确定(${data.size - 1})"
                }
            }
        }
        binding.confirmBtn.text = "确定(${data.size - 1})"
    }

    /**
     * Rotates about the origin with filtering. createBitmap returns a bitmap with the rotated
     * dimensions, so 90 degrees swaps width and height.
     */
    private fun adjustPhotoRotation(bm: Bitmap, degree: Float): Bitmap {
        val m = Matrix()
        m.postRotate(degree)
        return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
    }

    /**
     * duration doubles as the rotation angle in this activity, so freshly loaded media start
     * unrotated.
     */
    private fun resetMediaRotations(data: List<LocalMedia>) {
        data.forEach { it.duration = 0L }
    }

    /**
     * Pads the root below the status bar and the label bar above the navigation bar. Tapping the
     * "添加" label opens the text editor instead of adding that label.
     */
    private fun initLabels() {
        val statusBarHeight = ScreenUtil.getStatusBarHeight()
        binding.root.setPadding(0, statusBarHeight, 0, 0)
        val navigationBarHeight = ScreenUtil.getNavigationBarHeight(this)
        val padding = DensityUtil.dp2px(5f)
        binding.labels.setPadding(padding, 0, padding, navigationBarHeight)
        binding.labels.setListener { view ->
            val txt = (view as TextView).text.toString()
            if (txt != "添加") {
                addLabelSticker(view.text.toString())
            } else {
                editType = typeLabel
                editViewGroup?.visibility = View.VISIBLE
                mEditText?.requestFocus()
                showInput(mEditText)
            }
        }
        // A palette change recolours stickers through the sticker view.
        binding.labels.setOnColorChange {
            binding.stickerView.setStickerColor(it)
        }
    }

    /**
     * The sticker colour comes from the tag option when one is given, otherwise from the label
     * bar's current colour.
     */
    private fun addLabelSticker(labelTxt: String?, tagOption: AnnotationTagOption? = null) {
        if (labelTxt.isNullOrEmpty()) {
            CommUtil.showToastInfo("文字内容不能为空")
        } else {
            val textSticker = TextSticker(
                mContext = mActivity,
                labelStr = labelTxt,
                color = tagOption
                    ?.let(StickerColorResolver::resolve)
                    ?: binding.labels.getColor(),
                tagOption = tagOption
            )
            binding.stickerView.addSticker(textSticker)
        }
    }

    /**
     * Does nothing when the config offers no options. Picking an option only replaces the
     * sticker's tagOption, and the currently selected id is pre-marked.
     */
    private fun showTagOptionMenu(sticker: TextSticker) {
        val options = annotationConfig?.selectableTagOptions.orEmpty()
        if (options.isEmpty()) return
        AnnotationTagOptionPopup(
            context = this,
            options = options,
            selectedOptionId = sticker.tagOption?.id,
            onSelect = { option -> sticker.tagOption = option }
        ).show(sticker)
    }

    /**
     * scale is width divided by height. The canvas takes the full screen width, and its height is
     * width divided by scale. For example, a 4000 by 3000 photo on a 1080-pixel-wide screen gives
     * a height of 810, centred. A 3000 by 4000 photo gives a height of 1440, centred only
     * horizontally.
     */
    private fun setStickerSize(scale: Double) {
        val width = ScreenUtil.getScreenWidth(mActivity)
        val params = binding.stickerView.layoutParams as RelativeLayout.LayoutParams
        params.width = width
        params.height = (width / scale).toInt()

        // Both rules are cleared first so that exactly one centring rule applies after each image
        // change.
        params.removeRule(RelativeLayout.CENTER_IN_PARENT)
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        if (scale > 1) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        binding.stickerView.layoutParams = params
    }


    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard(activity: Activity) {
        // currentFocus can be null, in which case a null window token is passed.
        val view = activity.currentFocus
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 显示软键盘
     */
    private fun showInput(et: EditText?) {
        et?.requestFocus()
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(et, 1)
    }

    override fun onClick(v: View) {
        // Rapid repeat taps are ignored before any action runs.
        if(isFastClick(v)) return
        when (v.id) {
            R.id.cancelBtn -> {
                finish()
            }
            R.id.rotationBtn -> {
                if (adapter.hasElement()) {
                    val item = adapter.data[currentPos]
                    // Adds a quarter turn and wraps at 360. For example, 270 becomes 0. The image
                    // is then redrawn from its source with the new angle.
                    val rotationAngle = (item.duration + 90) % 360
                    item.duration = rotationAngle
                    drawBitmap(item)     //获取当前的显示图片,重新加载

                }
            }
            R.id.cutBtn -> {
                if (adapter.hasElement()) {
                    val item = adapter.data[currentPos]
                    // An image is cropped at most once. The result comes back in onActivityResult.
                    if (!item.isCut()) {
                        val availablePath = item.availablePath
                        // Content and http paths are already URI strings. Plain file paths must be
                        // wrapped with Uri.fromFile.
                        val uri = if (PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(
                                availablePath
                            )
                        ) {
                            Uri.parse(availablePath)
                        } else {
                            Uri.fromFile(File(availablePath))
                        }
                        CameraUtil.startCrop(this, uri)
                    }
                }

            }
            R.id.confirmBtn -> {

                if (adapter.hasElement()) {
                    addMark()
                }

            }
            // Toggles the bottom strip based on whether the image list is currently visible.
            R.id.hideBtn -> {
                val rvImages = binding.rvImages
                if (rvImages.visibility == View.VISIBLE) {
                    hideBottomView()
                } else {
                    showBottomView()
                }
            }
            R.id.systemLabel -> addCustomLabel()
        }
    }

    /**
     * Opens the text editor in label mode, so done turns the typed text into a sticker.
     */
    private fun addCustomLabel() {
        editType = typeLabel
        editViewGroup?.visibility = View.VISIBLE
        mEditText?.requestFocus()
        showInput(mEditText)
    }

    /**
     * 绘制预览图片
     */
    private fun drawBitmap(m: LocalMedia) {
        // Redraws from availablePath and applies the item's stored rotation in the callback. A
        // failed decode leaves the previous background in place.
        val availablePath = m.availablePath
        decodeBitmap(availablePath, drawBitmapCallback(m))
    }

    private fun drawBitmapCallback(media: LocalMedia) = object : BitmapCallBack {
        override fun onReady(bit: Bitmap) {
            val bitmap = if (media.duration % 360 != 0L) {
                adjustPhotoRotation(bit, media.duration.toFloat())
            } else {
                bit
            }
            // The canvas is resized to the rotated bitmap's aspect ratio before the bitmap becomes
            // its background.
            setStickerSize(bitmap.width.toDouble() / bitmap.height)
            binding.stickerView.background = BitmapDrawable(resources, bitmap)
        }
    }

    /**
     * Flattens the sticker view into a file on the io scheduler. On success it records metadata
     * for the new path. It then switches to image pos, or, when pos equals currentPos, continues
     * to dealPicture.
     */
    private fun createPicture(pos: Int) {
        binding.confirmBtn.setOnClickListener(null)
        binding.stickerView.hideAllBorder()
        // The confirm listener stays detached until setBitmap or onError re-attaches it, so a second confirm
        // can't start another flatten meanwhile. hideAllBorder runs first so selection borders are
        // not drawn into the saved bitmap.
        Observable.create { emitter: ObservableEmitter<String> ->
            val file = File(derictory, GalleryUtil.getFileName())
            // The sticker view is rendered, background and stickers together, and saved at quality
            // 90.
            val editPath: String? =
                FileUtil.saveBitmap(file, binding.stickerView.createBitmap(), 90)

            if (!editPath.isNullOrEmpty()) {
                // The metadata's origin is the originUri from the intent's metadata extra when
                // that is non-blank. Otherwise it falls back to the path of the image at pos.
                annotationMetadataByPath[editPath] = AnnotationMetadataCodec.encode(
                    binding.stickerView.buildAnnotationMetadata(
                        originUri = intent.getStringExtra(EXTRA_ANNOTATION_METADATA)
                            ?.let(AnnotationMetadataCodec::decode)
                            ?.originUri
                            ?.takeIf(String::isNotBlank)
                            ?: adapter.data[pos].availablePath
                    )
                )
                emitter.onNext(editPath)
            } else {
                // If the save yields no path, an error is emitted.
                emitter.onError(IOException("Failed to save edited bitmap"))
            }
            // After onError, this completion is not delivered downstream, so the observer sees
            // either onNext or onError.
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // Registered so that onDestroy can dispose an unfinished flatten.
                    rxManager.add(d)
                }

                // The flattened file replaces the shown image. Its rotation is reset because the
                // saved bitmap already has the rotation drawn into it.
                override fun onNext(editPath: String) {
                    if (File(editPath).exists()) {
                        adapter.data[currentPos].isCompressed = true
                        adapter.data[currentPos].watermarkPath = editPath
                        adapter.data[currentPos].duration = 0L
                        // A different pos means the user tapped another image. The add item is
                        // never selected; setBitmap redraws and re-attaches the confirm listener.
                        // An equal pos means confirm, so the batch is finalised.
                        if (currentPos != pos) {
                            if (pos != adapter.data.lastIndex) {
                                currentPos = pos
                            }
                            setBitmap(currentPos)
                            adapter.notifyItemChanged(currentPos)
                        } else {
                            dealPicture()
                        }
                    } else {
                        // If the saved file is missing, loading is stopped and confirm is
                        // re-enabled without changing any item.
                        hideLoading()
                        binding.confirmBtn.setOnClickListener(this@MultiStickerActivity)
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "Failed to create edited picture", e)
                    hideLoading()
                    binding.confirmBtn.setOnClickListener(this@MultiStickerActivity)
                    CommUtil.showToastInfo("图片保存失败，请重试")
                }
                override fun onComplete() {}
            })
    }

    /**
     * Shows the image at pos and restores the confirm listener that createPicture detached.
     */
    fun setBitmap(pos: Int) {
        // Accepts only real images. For example, with three images plus the add item (size 4),
        // valid positions are 0 to 2.
        if (pos < 0 || pos >= adapter.data.size - 1) return
        val item = adapter.data[pos]
        val availablePath = item.availablePath
        updatePath = availablePath
        drawBitmap(item)
        binding.confirmBtn.isClickable = true
        binding.confirmBtn.setOnClickListener(this)
    }


    /**
     * Confirm, rotate and crop are disabled and loading is shown while media are copied on the IO
     * dispatcher. Any failure aborts the whole batch with a toast, and onSuccess is then never
     * called.
     */
    private fun prepareMedia(source: List<LocalMedia>, onSuccess: (ArrayList<LocalMedia>) -> Unit) {
        lifecycleScope.launch {
            setMediaActionsEnabled(false)
            showLoading()
            try {
                val prepared = withContext(Dispatchers.IO) {
                    source.mapTo(ArrayList(source.size), ::localizeMedia)
                }
                onSuccess(prepared)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Log.e(TAG, "Failed to prepare selected media", exception)
                CommUtil.showToastInfo("图片下载失败，请检查网络后重试")
            } finally {
                hideLoading()
                setMediaActionsEnabled(true)
            }
        }
    }

    /**
     * Copies a content-URI image into the cache and records the copy as the item's sandboxPath.
     * Media with no path or a non-content path are returned untouched.
     */
    private fun localizeMedia(media: LocalMedia): LocalMedia {
        val sourcePath = media.availablePath ?: return media
        if (!PictureMimeType.isContent(sourcePath)) return media

        val sourceUri = Uri.parse(sourcePath)
        // The file extension follows the resolver's MIME type and defaults to "jpg" when it is
        // unknown or blank.
        val extension = contentResolver.getType(sourceUri)
            ?.let { mimeType -> MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) }
            ?.takeIf(String::isNotBlank)
            ?: "jpg"

        val cacheDirectory = File(cacheDir, MEDIA_CACHE_DIRECTORY).apply { mkdirs() }
        // A random UUID name keeps repeated picks of the same source from overwriting one another.
        val targetFile = File(cacheDirectory, "${UUID.randomUUID()}.$extension")

        try {
            contentResolver.openInputStream(sourceUri)?.use { input ->
                FileOutputStream(targetFile).use { output -> input.copyTo(output) }
            } ?: throw IOException("Unable to open media uri: $sourceUri")

            // A copy that produced no bytes counts as a failure.
            if (!targetFile.exists() || targetFile.length() <= 0L) {
                throw IOException("Downloaded media is empty: $sourceUri")
            }
        } catch (exception: Exception) {
            // The partial copy is removed before rethrowing, so failed attempts leave no files in
            // the cache.
            targetFile.delete()
            throw exception
        }

        media.sandboxPath = targetFile.absolutePath
        return media
    }

    /**
     * Gates only the confirm, rotation and crop buttons. The image strip stays clickable.
     */
    private fun setMediaActionsEnabled(isEnabled: Boolean) {
        binding.confirmBtn.isEnabled = isEnabled
        binding.rotationBtn.isEnabled = isEnabled
        binding.cutBtn.isEnabled = isEnabled
    }


    /**
     * 隐藏底部视图动画
     */
    private fun hideBottomView() {
        // The strip and buttons are hidden only after the slide-out ends, so they stay visible
        // while the animation plays.
        val animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out)
        binding.functionArea.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.rvImages.visibility = View.GONE
                binding.llbutton.visibility = View.GONE
                binding.arrow.rotation = 180f
                binding.tvClose.text = "展开"
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * 显示底部视图动画
     */
    private fun showBottomView() {
        // Views become visible when the animation starts so they can slide in. The arrow resets
        // only at the end.
        val animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in)
        binding.functionArea.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.rvImages.visibility = View.VISIBLE
                binding.llbutton.visibility = View.VISIBLE
                binding.tvClose.text = "收起"
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.arrow.rotation = 0f
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Disposes any flatten subscriptions that are still running, so their callbacks cannot touch
     * views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        rxManager.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data && resultCode == RESULT_OK) {
            when(requestCode){
                REQUEST_CROP->{
                    // The crop output is read from CameraUtil rather than from the result intent.
                    // It becomes the item's cutPath, and the image is redrawn.
                    val outPutPath = CameraUtil.outputFile?.absolutePath
                    if (outPutPath != null) {
                        adapter.data[currentPos].apply {
                            cutPath = outPutPath
                            isCut = true
                        }
                        setBitmap(currentPos)
                    }
                }
            }
        }
    }

    /**
     * Pairs every path with its recorded metadata, or null. Without a registered callback nothing
     * is sent, but callers still finish the activity.
     */
    private fun dispatchCapturedPaths(paths: List<String>) {
        val stickerCallback = CameraXConfig.callback ?: return
        stickerCallback.onAnnotatedPhotoTake(
            paths.map { outputPath ->
                AnnotatedMediaResult(outputPath, annotationMetadataByPath[outputPath])
            },
            1
        )
    }

    /**
     * Only onReady must be implemented. onFailed defaults to doing nothing, which
     * drawBitmapCallback relies on.
     */
    fun interface BitmapCallBack {
        fun onReady(bit: Bitmap)
        fun onFailed(error: Throwable?) {}
    }

    companion object {
        const val EXTRA_ANNOTATION_METADATA = "ANNOTATION_METADATA"
        const val EXTRA_IMAGE_URI = "IMAGE_URI"
        /**
         * Edge limit for Glide decoding. Decoded bitmaps fit within this square with their aspect
         * ratio kept.
         */
        private const val MAX_BITMAP_EDGE = 1080
        private const val TAG = "MultiStickerActivity"
        private const val MEDIA_CACHE_DIRECTORY = "selected_media"

        // 裁剪页面的请求码
        private const val REQUEST_CROP = 69

        /**
         * Uses the typed extra getter on API 33 and above and the deprecated untyped one below. A
         * missing extra becomes an empty list, so callers never see null.
         */
        @Suppress("DEPRECATION")
        private fun getInitialMedia(intent: Intent): ArrayList<LocalMedia> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(EXTRA_IMAGE_URI, LocalMedia::class.java)
            } else {
                intent.getParcelableArrayListExtra(EXTRA_IMAGE_URI)
            } ?: ArrayList()
        /**
         * The bundle is copied into the intent as it is, so it must carry EXTRA_IMAGE_URI for the
         * activity to stay open.
         */
        fun startActivity(context: Context, b: Bundle) {
            val intent = Intent(context, MultiStickerActivity::class.java)
            intent.putExtras(b)
            context.startActivity(intent)
        }
    }
}
