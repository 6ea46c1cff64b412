/*
 * Shows a photo as the background of a sticker canvas, lets the user add coloured text stickers
 * from preset labels or typed input, and renders the canvas with its stickers into a saved image.
 * A caller hands over the photo through one of the setBitmap overloads. Each overload sizes the
 * canvas to a portrait or landscape ratio, rotates the image if asked, and only then wires the
 * confirm and rotate buttons. Confirm runs createPicture, which saves the image on an IO thread.
 * Back on the main thread, if the file exists, it reports the path through CameraXConfig.callback
 * and finishes the activity. A global layout listener on the activity window pads the text editor
 * above the soft keyboard, and onDestroy must be called to remove it.
 */
package com.cyterio.inspectionkit.view.sticker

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
import kotlin.math.roundToInt

/**
 * mark is passed to the sticker canvas as its watermark during setup. onClick receives the views
 * of the cancel, retake and save-to-local buttons, so the host can tell them apart.
 */
class CustomStickerView constructor(
    val mContext: Activity,
    val mark: String?,
    val onClick: (View) -> Unit,
) : FrameLayout(mContext) {
    internal lateinit var binding: ViewCustomStickerBinding
    /**
     * Last visible window height seen by the layout listener. Starting at 0 means the first layout
     * pass with a non-zero height applies padding.
     */
    private var mUsableHeightPrevious = 0
    /**
     * Orientation of the current background in degrees. It is 0 for a portrait load and 90 for any
     * non-zero load rotation, then goes up by 90 with each tap on the rotate button.
     */
    private var rotationDegree = 0f
    /**
     * Source URL stored by the string overload of setBitmap. createPicture emits it when saving
     * the rendered bitmap returns no path.
     */
    private var path = ""

    /**
     * Set to typeLabel when the add label opens the editor. onInputDone reads it to choose whether
     * the typed text is trimmed.
     */
    private var editType = -1
    private val typeText = 5
    private val typeLabel = 6

    /**
     * Kept in a field so that onDestroy can remove the same instance that init registers.
     */
    private val mOnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { possiblyResizeChildOfContent() };

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_sticker, null)
        binding = ViewCustomStickerBinding.bind(view)
        addView(view)
        initSticker()
        // The listener is attached to the activity's decor view, not to this view, so it stays
        // registered until onDestroy removes it.
        mContext.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
            mOnGlobalLayoutListener
        )

        if (CameraXConfig.CameraType != "taskMission") {
            binding.labels.visibility = View.GONE
            binding.editLayout.root.visibility = View.GONE
        }
    }

    fun removerAllSticker() {
        binding.stickerView.removeStickers()
    }

    private fun initSticker() {
        setStickerSize(true)
        initLabels()
        // The Done button and the keyboard's done action both go to onInputDone, so the two paths
        // behave the same.
        binding.editLayout.tvDone.delayClick {
            onInputDone()
        }
        binding.editLayout.tvCancel.delayClick {
            hideSoftKeyboard(mContext)
            binding.editLayout.root.visibility = View.GONE
        }
        with(binding.editLayout.etText) {
            setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE)
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInputDone()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
        // Cancel and retake clear the canvas background before passing the view to the host.
        // Save-to-local passes the view on unchanged.
        binding.cancelBtn.setOnClickListener {
            binding.stickerView.setBackgroundColor(Color.TRANSPARENT)
            onClick(it)
        }
        binding.reTakePhoto.delayClick {
            binding.stickerView.setBackgroundColor(Color.TRANSPARENT)
            onClick(it)
        }
        binding.savedToLocal.delayClick {
            onClick(it)
        }
        binding.stickerView.addWaterMark(mark)
    }

    private fun onInputDone() {
        hideSoftKeyboard(context as Activity)
        binding.editLayout.root.visibility = View.GONE
        // With typeText, addTextSticker(null) reads the raw field text. Otherwise the text is
        // trimmed first, so input of only spaces becomes empty and is rejected with a toast. The
        // field is cleared in both cases.
        if (editType == typeText) {
            addTextSticker(null)
        } else {
            addTextSticker(binding.editLayout.etText.text.toString().trim())
        }
        binding.editLayout.etText.setText("")
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != mUsableHeightPrevious) {
            // The keyboard height is taken as the root view height minus the visible frame. For
            // example, a root of 2340 px with 1500 px visible gives 840 px, which becomes the
            // editor's bottom padding so the panel sits above the keyboard.
            val keyboardSize = binding.editLayout.root.rootView.height - usableHeightNow
            val dp12 = DensityUtil.dp2px(12f)
            // Differences of 200 px or less are treated as no keyboard, and the editor returns to
            // the uniform 12 dp padding.
            if (keyboardSize > 200) {
                binding.editLayout.root.setPadding(dp12, dp12, dp12, keyboardSize)
            } else {
                binding.editLayout.root.setPadding(dp12, dp12, dp12, dp12)
            }
            mUsableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        binding.editLayout.root.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top // visible height
    }

    private fun initLabels() {
        binding.labels.setListener {
            val textView = it as TextView
            // A label with any text other than "添加" becomes a sticker right away. That label
            // instead opens the editor and shows the keyboard.
            if (textView.text.toString() != "添加") {
                addTextSticker(textView.text.toString())
            } else {
                editType = typeLabel
                binding.editLayout.root.visibility = View.VISIBLE
                binding.editLayout.etText.requestFocus()
                showInput(binding.editLayout.etText)
            }
        }
        // A colour change recolours the stickers already on the canvas. New stickers read their
        // colour from labels.getColor() in addTextSticker.
        binding.labels.setOnColorChange {
            binding.stickerView.setStickerColor(it)
        }
    }

    private fun setStickerSize(isVertical: Boolean) {
        // 长宽比，横 3 : 4 竖12 : 9
        val radio = if (isVertical) 9.0 / 12.0 else 4.0 / 3.0
        val width = ScreenUtil.getScreenWidth(context)
        binding.stickerView.layoutParams.apply {
            this.width = width
            // With a 1080 px screen width, portrait gives 1080 / 0.75 = 1440 px of height, and
            // landscape gives 1080 / (4/3) = 810 px.
            height = (width / radio).toInt()
            binding.stickerView.layoutParams = this
        }
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    private fun hideSoftKeyboard(activity: Activity) {
        //如果软键盘已经显示，则隐藏
        val currentFocus = activity.currentFocus
        val inputManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from whichever view currently has focus in the activity.
        inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 2)
    }

    /**
     * 显示软键盘
     *
     * @param et
     */
    private fun showInput(et: EditText?) {
        et?.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 根据图片的路径获得Bitmap对象
     *
     * @param path
     * @return
     */
    private fun decodeBitmap(path: String): Bitmap {
        val op = BitmapFactory.Options()
        // inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,opts.outHeight;
        op.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, op) // 获取尺寸信息
        // op中的outWidth和outHeight就是原始图片的宽和高
        val realHeight = op.outHeight
        val realWidth = op.outWidth
        // 获取屏幕的宽和高
        val screenHeight = ScreenUtil.getScreenHeight(context)
        val screenWidth = ScreenUtil.getScreenWidth(context)
        var be = 1
        // For a 4000×3000 image on a 1080×2340 screen, 4000/1080 rounds to 4 and 3000/2340 rounds
        // to 1, so the sample size is 4. An image that fits in both dimensions keeps a sample size
        // of 1.
        if (realWidth > screenWidth || realHeight > screenHeight) {
            //使用长宽缩放比较大的那个值
            be = (realWidth * 1.0f / screenWidth).roundToInt()
                .coerceAtLeast((realHeight * 1.0f / screenHeight).roundToInt())
        }
        /*设置缩放比例*/
        op.inSampleSize = be
        //inJustDecodeBounds设置为false
        op.inJustDecodeBounds = false

        return BitmapFactory.decodeFile(path, op)
    }

    internal fun createPicture() {
        // The confirm listener is cleared so that repeated taps cannot start a second save while
        // one is running. Each outcome other than success wires it again.
        binding.confirmBtn.setOnClickListener(null)
        // Selection borders are hidden before createBitmap renders the canvas, so they do not
        // appear in the saved image.
        binding.stickerView.hideAllBorder()
        Observable.create<String> {
            val file = FileUtil.getCacheFile(
                context,
                GalleryUtil.getDirectory(),
                GalleryUtil.getFileName()
            )
            val savePath = FileUtil.saveBitmap(
                file,
                binding.stickerView.createBitmap(),
                100
            )
            // If saving yields no path, the stored source URL is emitted instead, and onNext then
            // decides based on whether that file exists.
            if (savePath.isNullOrEmpty()) {
                it.onNext(path)
            } else {
                it.onNext(savePath)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(editPath: String) {
                    val file = File(editPath)
                    // The callback fires and the activity closes only if the reported file exists.
                    // Otherwise the confirm button is wired again and the screen stays open.
                    if (file.exists()) {
                        CameraXConfig.callback?.onPhotoTake(editPath, 1)
                        mContext.finish()
                    } else {
                        binding.confirmBtn.delayClick { try { createPicture() } catch (e: Exception) {} }
                    }
                }

                // Exceptions thrown inside the create block, such as a failure while saving,
                // arrive here on the main thread. A toast is shown and confirm is re-enabled.
                override fun onError(e: Throwable) {
                    CommUtil.showToastInfo("保存失败")
                    binding.confirmBtn.delayClick { try { createPicture() } catch (e: Exception) {} }
                }

                override fun onComplete() {}
            })
    }

    internal fun addTextSticker(str: String?) {
        // A null argument means the text comes from the edit field without trimming. An empty
        // result shows a toast and adds nothing.
        val content = str ?: binding.editLayout.etText.text.toString()
        if (content.isEmpty()) {
            CommUtil.showToastInfo("文字内容不能为空")
            return
        }
        val color = binding.labels.getColor()
        val stick = TextSticker(context, content, color)
        binding.stickerView.addSticker(stick)
    }

    /**
     * 设置图片处理
     * @param rotation Int 旋转角度
     * rotation为0时是竖向图片
     *
     */
    fun setBitmap(bit: Bitmap?, rotation: Int) {
        // Any non-zero rotation is treated as landscape and recorded as 90 degrees, so a rotation
        // of 270 also sets rotationDegree to 90.
        setStickerSize(rotation == 0)
        rotationDegree = if (rotation == 0) 0f else 90f
        var bitmap = bit
        if (rotation != 0) {
            bitmap = rotateImage(bit, rotation.toFloat())
        }
        //默认注释
        val defaultAnnotation = SPUtil.getObject("defaultAnnotation", "")
        // The saved default annotation is added only in "taskMission" mode. It is posted on the
        // canvas with a 50 ms delay, so it is added after this call returns.
        if (defaultAnnotation.isNotBlank() && CameraXConfig.CameraType == "taskMission") {
            binding.stickerView.postDelayed({
                addTextSticker(defaultAnnotation)
            }, 50)
        }
        // The buttons are wired only when there is a bitmap. A null input leaves confirm and
        // rotate without listeners.
        bitmap?.let {
            binding.parent.setBackgroundColor(Color.BLACK)
            binding.stickerView.background = BitmapDrawable(context.resources, it)
            binding.confirmBtn.delayClick {
                try {
                    createPicture()
                } catch (e: Exception) {
                }
            }
            binding.rotationBtn.delayClick {
                rotationBackground()
            }
        }
    }

    /**
     * 设置图片处理
     * @param rotation Int 旋转角度
     * rotation为0时是竖向图片
     *
     */
    fun setBitmap(url: String, rotation: Int) {
        // The URL is kept before loading so that createPicture can fall back to it.
        path = url
        setStickerSize(rotation == 0)
        rotationDegree = if (rotation == 0) 0f else 90f
        // Glide loads the image asynchronously. The canvas size and rotationDegree are set now,
        // while the background, default annotation and buttons wait for onResourceReady.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(bit: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmap =
                        if (rotation != 0) {
                            rotateImage(bit, rotation.toFloat())
                        } else bit

                    //默认注释
                    var defaultAnnotation = SPUtil.getObject("defaultAnnotation", "")
                    if (defaultAnnotation.isNotBlank() && CameraXConfig.CameraType == "taskMission") {
                        binding.stickerView.postDelayed({
                            addTextSticker(defaultAnnotation)
                        }, 50)
                    }

                    bitmap?.let {
                        binding.parent.setBackgroundColor(Color.BLACK)
                        binding.stickerView.background = BitmapDrawable(context.resources, it)
                        binding.confirmBtn.delayClick {
                            try {
                                createPicture()
                            } catch (e: Exception) {
                            }
                        }
                        binding.rotationBtn.delayClick {
                            rotationBackground()
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                // On a failed load nothing is wired, so the confirm and rotate buttons keep
                // whatever listeners they had before.
                override fun onLoadFailed(errorDrawable: Drawable?) {}
            })
    }

    fun rotationBackground() {
        // The current background drawable is converted to a bitmap, rotated by 90 degrees and set
        // back, so repeated taps build on each other.
        binding.stickerView.background?.let {
            var bitmap = it.toBitmap()
            bitmap?.let {
                var b = rotateImage(bitmap, 90f)
                b?.let {
                    // rotationDegree starts from the loaded orientation and adds the 90° taps made here. At 90 or 270 the landscape
                    // ratio is used, and at 0 or 180 the vertical one.
                    rotationDegree += 90f
                    setStickerSize(rotationDegree % 180 == 0f)
                    binding.stickerView.background = BitmapDrawable(context.resources, b)
                }
            }
        }
    }

    fun onDestroy() {
        // Removes the listener that init added to the activity window. Without this call, the
        // window keeps a reference to this view.
        mContext.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(
            mOnGlobalLayoutListener
        );
    }

    /**
     * 图片旋转
     *
     * @param bitmap
     * @param degree
     * @return
     */
    internal fun rotateImage(bitmap: Bitmap?, degree: Float): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val m = Matrix()
        // A degree of zero or less leaves the matrix as identity, so the result has the source's
        // width and height with no rotation.
        if (degree > 0) {
            m.postRotate(degree)
        }
        val width = bitmap.width
        val height = bitmap.height
        // With a 90 degree matrix, width and height swap in the result, and the final true turns
        // on filtering during the transform.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true)
    }
}
