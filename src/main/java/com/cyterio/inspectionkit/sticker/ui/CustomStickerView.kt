/*
 * Shows a captured photo as the background of a sticker canvas and lets the user add text
 * stickers, rotate the photo and save the result. setBitmap (from a Bitmap or a Glide-loaded URL)
 * sizes the canvas for the rotation, may queue a default tag sticker, and enables the confirm and
 * rotation buttons. Confirm runs createPicture, which renders the canvas on an io thread, encodes
 * annotation metadata, saves the image, passes the result to CameraXConfig.callback and finishes
 * the activity. The init block registers a window layout listener that keeps the text input panel
 * above the soft keyboard, and only onDestroy removes it.
 */
package com.cyterio.inspectionkit.sticker.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.databinding.ViewCustomStickerBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.sticker.StickerColorResolver
import com.cyterio.inspectionkit.sticker.metadata.AnnotationMetadataCodec
import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * mContext must be an Activity because its window hosts the layout listener and createPicture
 * finishes it. onClick receives the cancel, retake and save views. A null annotationConfig turns
 * off the tag menu and the configured default option.
 */
class CustomStickerView(
    val mContext: Activity,
    val mark: String?,
    val onClick: (View) -> Unit,
    private val annotationConfig: AnnotationEditorConfig? = null,
) : FrameLayout(mContext) {

    /**
     * Last measured visible window height. It starts at 0, so the first layout pass always applies
     * padding, and after that padding changes only when the height changes.
     */
    private var mUsableHeightPrevious = 0
    /**
     * Total rotation applied to the background. setBitmap resets it to the initial rotation and
     * rotationBackground adds 90 on each call. Whether it is a multiple of 180 decides between
     * portrait and landscape canvas sizing.
     */
    private var rotationDegree = 0f
    private val typeText = 5
    private val typeLabel = 6
    private var path = ""
    /**
     * Decides how onInputDone passes the typed text. typeText passes null, so addTextSticker reads
     * the field itself without trimming. Any other value passes the trimmed text.
     */
    private var editType = -1
    /**
     * Kept in a field so that onDestroy can remove the same listener instance that init added.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        possiblyResizeChildOfContent()
    }
    private lateinit var binding: ViewCustomStickerBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_sticker, null)
        binding = ViewCustomStickerBinding.bind(view)
        addView(view)
        initSticker()
        mContext.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
            onGlobalLayoutListener
        )
        // Outside the "taskMission" camera type, the label strip and the text input panel are
        // hidden.
        if (CameraXConfig.CameraType != "taskMission") {
            binding.labels.visibility = GONE
            binding.editLayout.root.visibility = GONE
        }
    }

    fun removerAllSticker() {
        binding.stickerView.removeStickers()
    }

    private fun initSticker() {
        // Starts with portrait sizing until setBitmap recomputes it for the actual rotation.
        setStickerSize(true)
        initLabels()
        binding.editLayout.tvDone.delayClick { onInputDone() }
        binding.editLayout.tvCancel.delayClick {
            hideSoftKeyboard(mContext)
            binding.editLayout.root.visibility = GONE
        }
        binding.editLayout.etText.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE)
        // The keyboard's done action runs the same path as the Done button. Returning true
        // consumes the action.
        binding.editLayout.etText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onInputDone()
                return@setOnEditorActionListener true
            }
            false
        }
        // Cancel and retake clear the canvas background before delegating to onClick. Save
        // delegates without clearing it.
        binding.cancelBtn.setOnClickListener {
            binding.stickerView.setBackgroundColor(Color.TRANSPARENT)
            onClick.invoke(it)
        }
        binding.reTakePhoto.delayClick {
            binding.stickerView.setBackgroundColor(Color.TRANSPARENT)
            onClick.invoke(it)
        }
        binding.savedToLocal.delayClick { onClick.invoke(it) }

        binding.stickerView.addWaterMark(mark ?: "")
        // Tapping a sticker opens the tag menu only when resultSelectionEnabled is true.
        binding.stickerView.onStickerSelected = { sticker ->
            if (annotationConfig?.resultSelectionEnabled == true) {
                showTagOptionMenu(sticker)
            }
        }
    }

    /**
     * Hides the keyboard and the panel, adds the sticker, then clears the field. The clear must
     * come last because addTextSticker may read the field.
     */
    private fun onInputDone() {
        hideSoftKeyboard(context as Activity)
        binding.editLayout.root.visibility = GONE
        if (editType == typeText) {
            addTextSticker(null)
        } else {
            addTextSticker(binding.editLayout.etText.text.toString().trim())
        }
        binding.editLayout.etText.setText("")
    }

    /**
     * Moves the input panel above the soft keyboard. The gap between the root view's height and
     * the visible frame height is treated as keyboard height once it exceeds 200 px. Example: root
     * 2400 and visible 1500 give a gap of 900, so the bottom padding becomes 900. Otherwise every
     * side gets 12dp.
     */
    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        val rootView = binding.editLayout.root

        if (usableHeightNow != mUsableHeightPrevious) {
            val heightDifference = rootView.rootView.height - usableHeightNow
            val marginPx = DensityUtil.dp2px(12f)
            if (heightDifference > 200) {
                rootView.setPadding(marginPx, marginPx, marginPx, heightDifference)
            }else{
                rootView.setPadding(marginPx, marginPx, marginPx, marginPx)
            }
            mUsableHeightPrevious = usableHeightNow
        }
    }

    /**
     * 获取布局可用高度
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        val rootView = binding.editLayout.root
        rootView.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    private fun initLabels() {
        // Any label other than "添加" becomes a sticker at once. "添加" opens the input panel in
        // typeLabel mode and shows the keyboard.
        binding.labels.setListener {
            val tv = it as TextView
            if (tv.text.toString() != "添加") {
                addTextSticker(tv.text.toString())
            } else {
                editType = typeLabel
                //展示输入布局
                binding.editLayout.root.visibility = VISIBLE
                binding.editLayout.etText.requestFocus()
                showInput(binding.editLayout.etText)
            }
        }
        binding.labels.setOnColorChange { color ->
            binding.stickerView.setStickerColor(color)
        }
    }

    /**
     * The canvas width is the screen width and its height is the width divided by the ratio.
     * Example: at 1080 px wide, portrait (0.75) gives 1440 and landscape (4/3) gives 810.
     */
    private fun setStickerSize(isVertical: Boolean) {
        val vWidth = if (isVertical) 3.0 / 4.0 else 4.0 / 3.0
        val rootWidth = ScreenUtil.getScreenWidth(context)
        val layoutParams = binding.stickerView.layoutParams
        layoutParams.width = rootWidth
        layoutParams.height = (rootWidth / vWidth).toInt()
        binding.stickerView.layoutParams = layoutParams
    }


    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard(activity: Activity) {
        // If nothing has focus, a null window token is passed.
        val view = activity.currentFocus
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            view?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 显示软键盘
     */
    private fun showInput(et: EditText?) {
        et?.requestFocus()
        val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes with a
     * sample size equal to the larger of the rounded width and height ratios against the screen.
     * Example: 4000x3000 on a 1080x2340 screen gives ratios 4 and 1, so inSampleSize is 4.
     */
    private fun decodeBitmap(path: String): Bitmap {
        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opt)
        val sourceWidth = opt.outWidth
        val sourceHeight = opt.outHeight
        val maxWidth = ScreenUtil.getScreenWidth(context)
        val maxHeight = ScreenUtil.getScreenHeight(context)

        opt.inSampleSize = if (sourceWidth > maxWidth || sourceHeight > maxHeight) {
            val widthRatio = (sourceWidth * 1.0f / maxWidth).roundToInt()
            val heightRatio = (sourceHeight * 1.0f / maxHeight).roundToInt()
            max(widthRatio, heightRatio)
        } else {
            1
        }
        opt.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, opt)
    }

    internal fun createPicture() {
        // The confirm listener is detached so that taps during a save cannot start a second one.
        // onError re-arms it.
        binding.confirmBtn.setOnClickListener(null)
        binding.stickerView.hideAllBorder()
        // Assigned inside the emitter on the io thread before onNext is emitted, then read in
        // onNext on the main thread.
        var generatedMetadata: String? = null
        val observable = Observable.create<String> {
            val file = FileUtil.getCacheFile(context, GalleryUtil.getDirectory(), GalleryUtil.getFileName())
            val bitmap = binding.stickerView.createBitmap()
            generatedMetadata = AnnotationMetadataCodec.encode(
                binding.stickerView.buildAnnotationMetadata(path)
            )
            // If saveBitmap returns null or empty, the source path is emitted instead. onNext then
            // continues only if that file exists.
            val resultPath = FileUtil.saveBitmap(file, bitmap, 100)
            if (!resultPath.isNullOrEmpty()) {
                it.onNext(resultPath)
            } else {
                it.onNext(path)
            }
            it.onComplete()
        }

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                // Delivers a one-item list with a count of 1 to the global callback, then closes
                // the hosting activity.
                override fun onNext(t: String) {
                    if (File(t).exists()) {
                        CameraXConfig.callback?.onAnnotatedPhotoTake(
                            listOf(
                                AnnotatedMediaResult(
                                    t,
                                    generatedMetadata,
                                )
                            ),
                            1
                        )
                        mContext.finish()
                    }
                }

                // Exceptions thrown inside the emitter arrive here. After the toast, confirm is
                // re-armed so the user can retry.
                override fun onError(e: Throwable) {
                    CommUtil.showToastInfo("保存失败")
                    binding.confirmBtn.delayClick {
                        try {
                            createPicture()
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onComplete() {
                }

            },
        )
    }

    /**
     * A null str means the edit field's untrimmed text is used, and empty text gets a toast and no
     * sticker. The color comes from the option through StickerColorResolver, or else from the
     * label strip's current color.
     */
    internal fun addTextSticker(str: String?, option: AnnotationTagOption? = null) {
        val tagOption = str ?: binding.editLayout.etText.text.toString()
        if (tagOption.isEmpty()) {
            CommUtil.showToastInfo("文字内容不能为空")
            return
        }

        val color = option?.let { StickerColorResolver.resolve(it) } ?: binding.labels.color
        val sticker = TextSticker(context, tagOption, color, option)
        binding.stickerView.addSticker(sticker)
    }

    /**
     * Without selectable options, nothing opens. The popup preselects the sticker's current option
     * id, and a selection applies that option and its resolved color to the sticker.
     */
    private fun showTagOptionMenu(sticker: TextSticker) {
        val options = annotationConfig?.selectableTagOptions.orEmpty()
        if (options.isEmpty()) {
            return
        }
        AnnotationTagOptionPopup(
            context = context,
            options = options,
            selectedOptionId = sticker.tagOption?.id,
            onSelect = { option ->
                sticker.applyOption(option, StickerColorResolver.resolve(option))
            }
        ).show(sticker)
    }

    /**
     * A rotation that is a multiple of 180 sizes the canvas as portrait. For example, 90 gives
     * landscape sizing and rotates the bitmap by 90.
     */
    fun setBitmap(bit: Bitmap?, rotation: Int) {
        var bitmap = bit
        rotationDegree = rotation.toFloat()
        setStickerSize(rotation % 180 == 0)
        if (rotation != 0) {
            bitmap = rotateImage(bit, rotation.toFloat())
        }

        val defaultOption = annotationConfig?.defaultTagOption
        // The default tag text comes from the config's label, then from the stored
        // "defaultAnnotation" value, then falls back to empty. Only in taskMission is it posted to
        // stickerView with a 50 ms delay.
        val defaultStr = defaultOption?.label
            ?: SPUtil.getObject("defaultAnnotation", "") as String? ?: ""
        if (defaultStr.isNotBlank() && CameraXConfig.CameraType == "taskMission") {
            binding.stickerView.postDelayed({ addTextSticker(defaultStr, defaultOption) }, 50)
        }
        if (bitmap != null) {
            binding.parent.setBackgroundColor(Color.BLACK)
            binding.stickerView.background = BitmapDrawable(context.resources, bitmap)
            // The confirm and rotation buttons are armed only when a bitmap is present.
            binding.confirmBtn.delayClick {
                try {
                    createPicture()
                } catch (e: Exception) {
                }
            }
            binding.rotationBtn.delayClick { rotationBackground() }
        }
    }

    fun setBitmap(url: String, rotation: Int) {
        // Stores the source path for buildAnnotationMetadata and as the save fallback. Everything
        // else matches the Bitmap overload but runs when Glide delivers the image, so a failed
        // load leaves the buttons unarmed.
        path = url
        rotationDegree = rotation.toFloat()
        setStickerSize(rotation % 180 == 0)
        Glide.with(context).asBitmap().load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bit: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    var bitmap: Bitmap? = bit
                    if (rotation != 0) {
                        bitmap = rotateImage(bitmap, rotation.toFloat())
                    }
                    val defaultOption = annotationConfig?.defaultTagOption
                    val defaultStr = defaultOption?.label
                        ?: SPUtil.getObject("defaultAnnotation", "") as String? ?: ""
                    if (defaultStr.isNotBlank() && CameraXConfig.CameraType == "taskMission") {
                        binding.stickerView.postDelayed({ addTextSticker(defaultStr, defaultOption) }, 50)
                    }
                    if (bitmap != null) {
                        binding.parent.setBackgroundColor(Color.BLACK)
                        binding.stickerView.background = BitmapDrawable(context.resources, bitmap)
                        binding.confirmBtn.delayClick {
                            try {
                                createPicture()
                            } catch (e: Exception) {
                            }
                        }
                        binding.rotationBtn.delayClick { rotationBackground() }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

            })
    }

    /**
     * Rotates the current background by 90 and re-sizes the canvas. Example: going from 0 to 90 is
     * not a multiple of 180, so landscape sizing is used. rotationDegree changes only when a
     * rotated bitmap was produced.
     */
    fun rotationBackground() {
        val drawable = binding.stickerView.background
        drawable?.let {
            val bitmap = it.toBitmap()
            bitmap?.let {
                val rotateImage = rotateImage(bitmap, 90f)
                rotateImage?.let {
                    rotationDegree += 90
                    setStickerSize(rotationDegree % 180 == 0f)
                    binding.stickerView.background = BitmapDrawable(context.resources, rotateImage)
                }
            }
        }
    }

    /**
     * The owner must call this to remove the listener registered in init.
     */
    fun onDestroy() {
        mContext.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(
            onGlobalLayoutListener
        )
    }

    /**
     * A null input returns null. Only positive degrees are added to the matrix, so zero or
     * negative values keep the identity matrix. Filtering is enabled for the transform.
     */
    internal fun rotateImage(bitmap: Bitmap?, degree: Float): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val matrix = Matrix()
        if (degree > 0) {
            matrix.postRotate(degree)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
