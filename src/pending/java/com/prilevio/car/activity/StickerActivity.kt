/*
 * Loads a photo from a file path given in the intent, lets the user place shapes, free text and
 * preset labels on it as stickers, and sends the finished image back through the camera callback.
 * initView sizes the sticker surface to the photo's aspect ratio, builds the label bar from a
 * saved inspection type, and fills the watermark fields from the current task and user. Each
 * shape, text and label button adds a sticker to stickerView, and a shared integer type code ties
 * each sticker to the annotation JSON built for it. Confirming writes the rendered view to the
 * save path on an IO thread, then reports the original path, the edited path and the annotation
 * JSON on the main thread before closing.
 */
package com.prilevio.car.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lgh.uvccamera.utils.FileUtil
import com.valnoro.jcamera.JCamera
import com.valnoro.jcamera.config.CameraConfig
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.utils.AnnotationHelper
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TimeUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.MyCanvas
import com.prilevio.car.view.sticker.DrawableSticker
import com.prilevio.car.view.sticker.LabelSticker
import com.prilevio.car.view.sticker.StickerLabelView
import com.prilevio.car.view.sticker.TextSticker

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

import kotlinx.android.synthetic.main.activity_sticker.*

import me.kareluo.imaging.view.IMGColorGroup

class StickerActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private lateinit var mColorGroup: IMGColorGroup
    private lateinit var mEditText: EditText
    private val MAX_WIDTH = 1024
    private val MAX_HEIGHT = 1024
    private var path: String? = null
    /**
     * Type codes stored on each sticker; createPicture switches on the same values to pick an
     * annotation builder, so they must stay in step with the types set on DrawableSticker and
     * LabelSticker.
     */
    private val typeCircle = 1
    private val typeRect = 2
    private val typeArrow = 3
    private val typeText = 5
    val typeLabel = 6
    /**
     * Set before the text editor opens, so tv_done knows whether to add a coloured free-text
     * sticker (typeText) or a white label sticker.
     */
    var editType = -1
    /**
     * One label set is shown, chosen by the saved sticker_type; the "添加" entry opens the text
     * editor instead of adding itself as a label.
     */
    private val labelPreCheck = arrayOf("划痕", "凹陷", "掉漆", "破损", "进水", "脏污", "添加")
    private val labelInspection = arrayOf("漏液", "脏污", "损坏", "故障", "开裂", "老化", "添加")
    private val labelConstruct = arrayOf("新件", "旧件", "修复前", "修复后", "添加")
    private val labelDelivery = arrayOf("检查合格", "达到上限", "已修复", "已更换", "添加")
    companion object {
        val EXTRA_IMAGE_URI = "IMAGE_URI"
        val EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH"
        const val TYPE_PRECHECK = 0 // 预检
        const val TYPE_INSPECTION = 1 // 质检
        const val TYPE_CONSTRUCT = 2 // 施工
        const val TYPE_DELIVERY = 3 // 交车
    }

    private lateinit var mMediaScanner: MediaScannerConnection
    override fun initView(onSaveInstance: Bundle?) {
        changeStatusTextColor(Color.BLACK, false)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The ratio is width over height, so a 4000x3000 photo gives 1.333, and on a 1080 px wide
        // screen setStickerSize makes the surface 1080x810.
        val bitmap = getBitmap()
        if (bitmap == null) {
            finish()
        }
        val rt = (bitmap?.width ?: 0).toDouble() / (bitmap?.height
                ?: 0)
        setStickerSize(rt)
        main_pic.setImageBitmap(bitmap)
        mColorGroup = findViewById(R.id.cg_colors)
        mColorGroup.setOnCheckedChangeListener(this)
        mEditText = findViewById(R.id.et_text)

        initLabels()

        // Hides the keyboard and editor first, adds the sticker for the current editType, then
        // clears the field so the next edit starts empty.
        tv_done.setOnClickListener {
            hideSoftKeyboard(this)
            editLayout.visibility = View.GONE
            if (editType == typeText) {  //文字
                addTextSticker()
            } else {
                addLabelSticker(mEditText.text.toString())
            }
            mEditText.setText("")
        }
        tv_cancel.setOnClickListener {
            hideSoftKeyboard(this)
            editLayout.visibility = View.GONE
        }
        confirmBtn.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
        addArrow.setOnClickListener(this)
        addCircle.setOnClickListener(this)
        addRect.setOnClickListener(this)
        addText.setOnClickListener(this)
        reTakePhoto.setOnClickListener(this)
        initMark()
        //添加默认批注
        val default: String? = SPUtil.getObject("defaultAnnotation", "")
        if (!default.isNullOrEmpty()) addLabelSticker(default)
    }

    private fun initLabels() {
        labels.removeAllViews()
        // Only 0, 1 and 2 pick a specific set; any other value, including the default -1, shows
        // the delivery labels.
        val l = when (SPUtil.getObject<Int>("sticker_type", -1)) {
            0 -> labelPreCheck
            1 -> labelInspection
            2 -> labelConstruct
            else -> labelDelivery
        }
        l.forEach {
            val labelView = StickerLabelView(mActivity)
            labelView.text = it
            labels.addView(labelView)
            // Zero width with weight 1 gives every label an equal share of the bar's width.
            val layoutParams = LinearLayout.LayoutParams(0, -1)
            layoutParams.weight = 1f
            labelView.layoutParams = layoutParams
            labelView.setOnClickListener {
                // Matched on the shown text, so a preset label with the same text as "添加" would
                // open the editor too.
                if (labelView.text.toString() != "添加") {
                    addLabelSticker(labelView.text.toString())
                } else {
                    editType = typeLabel
                    editLayout.visibility = View.VISIBLE
                    mEditText.requestFocus()
                    showInput(mEditText)
                }
            }
        }
    }

    private fun initMark() {
        val fontFace = Typeface.createFromAsset(mActivity.assets, "fonts/xiaomilanting.ttf")
        val task = UserCache.instance.currentTask().taskInfo
        var plateNoText = task?.licensePlateNo
        // The first two characters are followed by a dot, and replace swaps every match of them,
        // so "AB12" becomes "AB·12" and "AB12AB" becomes "AB·12AB·".
        val str = plateNoText?.substring(0, 2)
        plateNoText = plateNoText?.replace(str ?: "", "$str·", false)
        plateNo.typeface = fontFace
        siteName.typeface = fontFace
        techanName.typeface = fontFace
        time.typeface = fontFace
        store.typeface = fontFace
        plateNo.text = plateNoText
        siteName.text = SPUtil.getObject("mark", "")
        val user = UserCache.instance.user
        techanName.text = "检测技师：" + user?.name
        time.text = "时间：" + TimeUtil.formatTime2(System.currentTimeMillis())
        store.text = "地点：" + task?.storeName
    }

    /**
     * Label stickers always hold one line in white, centred; resizeText runs after the text and
     * style are set so the size fits them.
     */
    fun addLabelSticker(labelTxt: String?) {
        if (labelTxt.isNullOrEmpty()) {
            ViewUtils.showToastInfo("文字内容不能为空")
            return
        }
        val labelSticker = LabelSticker(mActivity, labelTxt)
        val ts = labelSticker
        ts.textLines = 1
        ts.text = labelTxt
        ts.textColor = Color.WHITE
        ts.textAlign = Layout.Alignment.ALIGN_CENTER
        ts.resizeText()
        stickerView.addSticker(ts)
    }

    /**
     * stickerView and main_pic get the same size, so sticker coordinates line up with the photo
     * beneath and match the dimensions passed to AnnotationHelper.
     */
    private fun setStickerSize(rt: Double) {
        val screenWidth = ScreenUtil.getScreenWidth(mActivity)
        val layoutParam = stickerView.layoutParams as RelativeLayout.LayoutParams
        layoutParam.width = screenWidth
        layoutParam.height = (screenWidth / rt).toInt()
        stickerView.layoutParams = layoutParam
        val layoutParam1 = main_pic.layoutParams
        layoutParam1.width = layoutParam.width
        layoutParam1.height = layoutParam.height
        main_pic.layoutParams = layoutParam1
    }

    private fun hideSoftKeyboard(activity: Activity) {
        val localView = activity.currentFocus
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(localView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showInput(et: EditText) {
        et.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Shape buttons add a sticker at once; the text button only opens the editor, and the sticker
     * is created later from tv_done.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirmBtn -> createPicture()
            R.id.addArrow -> addMark(typeArrow)
            R.id.cancelBtn -> finish()
            R.id.addCircle -> addMark(typeCircle)
            R.id.addRect -> addMark(typeRect)
            R.id.addText -> {
                editType = typeText
                editLayout.visibility = View.VISIBLE
                mEditText.requestFocus()
                showInput(mEditText)
            }
            R.id.reTakePhoto -> {
                // Starts a new capture with the same save folder and callback, then closes this
                // screen so the new photo opens a fresh editor.
                JCamera.getInstance().setSaveDir(CameraConfig.IMAGE_SAVE_DIR).setCallback(CameraConfig.callback)
                        .allowRecord(true)
                        .setMaxRecordTime(15)
                        .setRecordQuality(10)
                        .start(mActivity)
                finish()
            }
        }
    }

    //生成带批注的图片
    private fun createPicture() {
        // path==>原图 editPath ==>编辑过的图
        val annotationArray = JsonArray()
        // The base annotation object carries the view's width and height, because the sticker
        // points are in stickerView pixel coordinates.
        val annotations = AnnotationHelper.getDefault(stickerView.width, stickerView.height)
        stickerView.stickers.forEach {
            // Eight values are read per sticker, and the log prints them all with the view size.
            val points = stickerView.getStickerPoints(it)
            Log.e("point", "${stickerView.width}  ${stickerView.height}\n" +
                    "${points[0]}--${points[1]}--${points[2]}--" +
                    "${points[3]}--${points[4]}--${points[5]}--${points[6]}--${points[7]}")
            // Style info is added to the shared base object once per sticker, before its own JSON
            // item is built.
            AnnotationHelper.addStyle(it.type, annotations)
            val itemJSON: JsonObject? = when (it.type) {
                typeArrow -> AnnotationHelper.getArrowAnnotation(points)
                typeRect -> AnnotationHelper.getRectAnnotation(points)
                typeCircle -> AnnotationHelper.getOval(points)
                // Types 6 to 10 are read as LabelSticker; any other type, including typeText, is
                // cast to TextSticker, so new sticker classes need a matching branch.
                typeLabel, 7, 8, 9, 10 -> {
                    val ls = it as LabelSticker
                    AnnotationHelper.getTextAnnotation(points, ls.text.toString(),
                            ls.textLines, ls.minTextSizePixels)
                }
                else -> {
                    val ts = it as TextSticker
                    AnnotationHelper.getTextAnnotation(points, ts.text.toString(),
                            ts.textLines, ts.minTextSizePixels)
                }
            }
            annotationArray.add(itemJSON)
        }
        // The edited image goes to the path the caller supplied, separate from the original kept
        // in path.
        val savePath = intent.getStringExtra(EXTRA_IMAGE_SAVE_PATH)
        Observable.create<String> { emitter ->
            val file = File(savePath)
            // Encoding and writing the rendered bitmap happens on the IO scheduler; the result
            // path is then passed to the main thread.
            FileUtil.saveBitmap(file, stickerView.createBitmap())
            emitter.onNext(file.path)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                // Registered with rxManager so the save can be disposed with the activity.
                rxManager.add(d)
            }

            override fun onNext(editPaht: String) {
                // The objects array is attached only when at least one sticker exists; with no
                // stickers the callback gets null instead of JSON.
                val annotation1 =
                        if (annotationArray.size() > 0) {
                            annotations.add("objects", annotationArray)
                            annotations.toString()
                        } else null
                // Passes the original path, the saved edited path, the annotation JSON or null,
                // and the constant 1 to the shared callback, then closes.
                CameraConfig.callback?.onPhotoTake(path, editPaht, annotation1, 1)
                finish()
            }

            override fun onComplete() {}
            override fun onError(e: Throwable) {}
        })
    }

    /**
     * MyCanvas draws the shape for the type into a bitmap; the sticker keeps the same type so
     * createPicture picks the matching annotation builder.
     */
    private fun addMark(type: Int) {
        val myCanvas = MyCanvas(type)
        val sticker = DrawableSticker(BitmapDrawable(myCanvas.bitmap), type)
        stickerView.addSticker(sticker)
    }

    private fun addTextSticker() {
        val text = mEditText.text.toString()
        if (text.isEmpty()) {
            ViewUtils.showToastInfo("文字内容不能为空")
            return
        }
        val textSticker = TextSticker(mActivity)
        // Takes the line count the EditText shows, so a wrapped or multi-line entry keeps that
        // many lines on the sticker.
        textSticker.textLines = mEditText.lineCount
        textSticker.text = text
        textSticker.textColor = mColorGroup.checkColor
        textSticker.textAlign = Layout.Alignment.ALIGN_CENTER
        textSticker.resizeText()
        stickerView.addSticker(textSticker)
    }

    /**
     * Recolours the text being typed so it previews the colour the sticker will get in
     * addTextSticker.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        mEditText.setTextColor(mColorGroup.checkColor)
    }

    /**
     * Stores the intent path as the original path, darkens the background and starts a media scan
     * before decoding the full image; returns null when the intent or extra is missing or the file
     * cannot be decoded.
     */
    private fun getBitmap(): Bitmap? {
        val intent = intent
        var bitmap: Bitmap? = null
        if (intent != null) {
            val url = intent.getStringExtra(EXTRA_IMAGE_URI)
            if (url != null) {
                path = url
                container.setBackgroundColor(Color.BLACK)
                refreshAlbum(url, false)
                val bis = BufferedInputStream(FileInputStream(url))
                bitmap = BitmapFactory.decodeStream(bis)
                bis.close()
            }
        }
        return bitmap
    }

    /**
     * The scan only starts once the connection reports connected, and the connection is closed
     * after the scan completes, so connect must come last.
     */
    private fun refreshAlbum(fileAbsolutePath: String?, isVideo: Boolean) {
        if (fileAbsolutePath == null) return
        mMediaScanner = MediaScannerConnection(mActivity, object : MediaScannerConnection.MediaScannerConnectionClient {
            override fun onMediaScannerConnected() {
                mMediaScanner.scanFile(fileAbsolutePath, "image/*")
            }

            override fun onScanCompleted(path: String?, uri: Uri?) {
                mMediaScanner.disconnect()
            }
        })
        mMediaScanner.connect()
    }

    /**
     * Layout whose views are reached through the synthetic properties used above.
     */
    override fun getLayoutId(): Int = R.layout.activity_sticker
}
