/*
 * Lets the user mark up a photo with shape, free-text and label stickers, then flattens the result
 * into a compressed JPEG. A host calls setBitmap(path) to load the photo, which also enables the
 * confirm button and registers the file with the media scanner. Clicks on the tool buttons, label
 * chips and the text editor panel add stickers to stickerView; the integer type codes below tag
 * each sticker. Confirm runs createPicture, which renders stickerView on an IO thread and saves
 * it, then hands the file to comPressPicture, which reports through CameraConfig.callback and
 * finishes the activity.
 */
package com.prilevio.car.fragment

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
import android.view.ViewGroup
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
import com.prilevio.car.utils.PhotoBitmapUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TimeUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.MyCanvas
import com.prilevio.car.view.sticker.DrawableSticker
import com.prilevio.car.view.sticker.LabelSticker
import com.prilevio.car.view.sticker.StickerLabelView
import com.prilevio.car.view.sticker.TextSticker

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_sticker.*

import me.kareluo.imaging.view.IMGColorGroup

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * A simple [Fragment] subclass.
 * Use the [StickerFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class StickerFragment : LazyFragment(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    private var param1: String? = null
    private var param2: String? = null
    private var forgroud: Bitmap? = null
    /**
     * Sticker type codes: each shape sticker is built with one of these and later matched against
     * sticker.getType() in createPicture, so the values must stay aligned with that switch.
     */
    private val typeCircle = 1
    private val typeRect = 2
    private val typeArrow = 3
    private val typeText = 5
    private val typeLabel = 6

    /**
     * Source photo path; set by setBitmap and read again when drawing, saving and reporting the
     * result.
     */
    private var path: String = ""
    private var mColorGroup: IMGColorGroup? = null
    /**
     * Records whether the shared editor panel was opened for free text (typeText) or a custom
     * label (typeLabel); the tv_done handler reads it to choose the sticker kind.
     */
    private var editType = -1
    private lateinit var mMediaScanner: MediaScannerConnection

    /**
     * Each set ends with "添加", which opens the text editor instead of adding a sticker directly.
     */
    private val labelPreCheck = arrayOf("划痕", "凹陷", "掉漆", "破损", "进水", "脏污", "添加")
    private val labelInspection = arrayOf("漏液", "脏污", "损坏", "故障", "开裂", "老化", "添加")
    private val labelConstruct = arrayOf("新件", "旧件", "修复前", "修复后", "添加")
    private val labelDelivery = arrayOf("检查合格", "达到上限", "已修复", "已更换", "添加")

    private var mEditText: EditText? = null



    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * These values are compared with the "sticker_type" preference in initLabels to choose a
         * label set.
         */
        const val TYPE_PRECHECK = 0
        const val TYPE_INSPECTION = 1
        const val TYPE_CONSTRUCT = 2
        const val TYPE_DELIVERY = 3

        val EXTRA_IMAGE_URI = "IMAGE_URI"
        val EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH"

        /**
         * Use this factory method to create a new instance of
         * this fragment.

         * @return A new instance of fragment StickerFragment.
         */
        fun newInstance(): StickerFragment {
            val fragment = StickerFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, fragment.param1)
            args.putString(ARG_PARAM2, fragment.param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sticker
    }


    override fun finishCreateView(state: Bundle?) {

        // Top padding by the status bar height keeps content below the status bar.
        parent.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)
        // ADJUST_PAN moves the window up for the keyboard instead of resizing it, so the sticker
        // area keeps its measured size.
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        mColorGroup = view?.findViewById(R.id.cg_colors)
        mColorGroup?.setOnCheckedChangeListener(this)
        mEditText = view?.findViewById(R.id.et_text)

        // Starts with a 0.75 width-to-height ratio until a photo is loaded; on a 1080 px wide
        // screen the area becomes 1080 × 1440.
        setStickerSize(0.75)

        initLabels()

        view?.findViewById<View>(R.id.tv_done)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mActivity.hideSoftKeyboard()
                editLayout.visibility = View.GONE
                // Any editType other than typeText, including the initial -1, takes the label
                // path.
                if (editType == typeText)
                    addTextSticker()
                else {
                    val labelTxt = mEditText?.text.toString()
                    addLabelSticker(labelTxt)
                }
                // Clears the input so the next opening of the panel starts empty.
                mEditText?.setText("")
            }
        })
        view?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mActivity.hideSoftKeyboard()
                editLayout.visibility = View.GONE

            }
        })

        // confirmBtn is not wired here; setBitmap attaches its listener, so saving is possible
        // only after a photo is loaded.
        cancelBtn.setOnClickListener(this)
        addArrow.setOnClickListener(this)
        addCircle.setOnClickListener(this)
        addRect.setOnClickListener(this)
        addText.setOnClickListener(this)
        reTakePhoto.setOnClickListener(this)

        initMark()

    }

    /**
     * 初始化标签
     */
    private fun initLabels() {
        // Clears earlier chips so repeated calls do not duplicate them.
        labels.removeAllViews()
        // With no stored value the default -1 falls to the else branch, giving the delivery
        // labels.
        val sticker_type = SPUtil.getObject("sticker_type",-1)
        var labelSource: Array<String>? = null
        when (sticker_type) {
            TYPE_PRECHECK ->
                //"划痕", "凹陷", "掉漆", "破损", "进水", "脏污", "添加"
                labelSource = labelPreCheck
            TYPE_INSPECTION ->
                //"漏液", "脏污", "损坏", "故障", "开裂", "老化", "添加"
                labelSource = labelInspection
            TYPE_CONSTRUCT ->
                //"新件", "旧件", "修复前", "修复后", "添加"
                labelSource = labelConstruct
            else ->
                //"检查合格", "达到上限", "已修复", "已更换", "添加"
                labelSource = labelDelivery
        }
        for (txt in labelSource) {
            val labelView = StickerLabelView(mActivity)
            labelView.text = txt
            labels.addView(labelView)
            // Zero width with weight 1 splits the row evenly, so seven labels each take one
            // seventh of the width.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1f
            labelView.layoutParams = params

            labelView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Fixed labels become stickers at once; the "添加" chip opens the editor with
                    // typeLabel so the typed text becomes a label sticker.
                    if (labelView.text.toString() != "添加") {
                        addLabelSticker(labelView.text.toString())
                    } else {
                        editType = typeLabel
                        editLayout.visibility = View.VISIBLE
                        mEditText?.requestFocus()
                        showInput(mEditText)
                    }
                }


            })

        }

    }

    /**
     * Null or empty text is rejected with a toast and adds nothing; otherwise a single-line white
     * centred label is sized to its text and placed on stickerView.
     */
    fun addLabelSticker(labelTxt: String?) {
        if (labelTxt.isNullOrEmpty()) {
            ViewUtils.showToastInfo("文字内容不能为空")
            return
        }
        val imageView = LabelSticker(mActivity,labelTxt)
        imageView.setTextLines(1)
        imageView.setText(labelTxt)
        imageView.setTextColor(Color.WHITE)
        imageView.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        imageView.resizeText()
        stickerView.addSticker(imageView)
    }

    /**
     * 设置Sticker位置区域大小
     */
    private fun setStickerSize(scale: Double) {

        // The sticker area and main_pic get the same size so sticker coordinates line up with the
        // displayed photo; height is screen width divided by the width-to-height ratio.
        val width = ScreenUtil.getScreenWidth(mActivity)
        var lp: RelativeLayout.LayoutParams = stickerView.layoutParams as RelativeLayout.LayoutParams
        lp.width = width
        lp.height = (width / scale).toInt()
        stickerView.layoutParams = lp
        var layoutParams = main_pic.layoutParams
        layoutParams.width = lp.width
        layoutParams.height = lp.height
        main_pic.layoutParams = layoutParams
    }

    /**
     * Hides the keyboard attached to whichever view currently has focus.
     */
    private fun Activity.hideSoftKeyboard() {
        val view = currentFocus
        val inputManager = getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Focuses the field first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
     * the request as not explicitly asked for by the user.
     */
    internal fun showInput(et: EditText?) {
        et?.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.addArrow -> {
                addMark(typeArrow)
            }
            R.id.addCircle -> {
                addMark(typeCircle)
            }
            R.id.addRect -> {
                addMark(typeRect)
            }
            R.id.addText -> {
                // Opens the shared editor in text mode; the sticker is only created when tv_done
                // is pressed.
                editType = typeText
                editLayout.visibility = View.VISIBLE
                mEditText?.requestFocus()
                showInput(mEditText)
            }
            R.id.confirmBtn -> {
                // isFastClick filters rapid repeat taps so one tap starts one save.
                if (!ViewUtils.isFastClick()) {
                    createPicture()
                }
            }
            R.id.reTakePhoto -> {
                // Disables confirm, starts a new capture with the shared CameraConfig settings and
                // closes the current activity.
                confirmBtn.isClickable = false
                JCamera.getInstance()
                        .setSaveDir(CameraConfig.IMAGE_SAVE_DIR)
                        .setCallback(CameraConfig.callback)
                        .allowRecord(true)
                        .setMaxRecordTime(15)
                        .setRecordQuality(10)
                        .start(mActivity)
                mActivity.finish()
            }

        }
    }

    /**
     * Sizes the sticker area to the photo's own ratio before showing it; a 4000 × 3000 photo gives
     * 1.333, so a 1080 px wide area becomes 810 px high.
     */
    private fun drawBitmap() {
        // Returns without drawing when the file does not exist.
        if (!File(path).exists())
            return
        PhotoBitmapUtils.readPictureDegree(path)
        BitmapFactory.decodeFile(path)
        var mainBitmap = BitmapFactory.decodeFile(path)
        setStickerSize(mainBitmap.width.toDouble()/mainBitmap.height)
        parent.setBackgroundColor(Color.BLACK)
        main_pic.setImageBitmap(mainBitmap)
    }

    /**
     * 保存图片
     */
    private fun createPicture() {
        // Removing the listener blocks further saves while this one runs; onError attaches it
        // again so the user can retry.
        confirmBtn.setOnClickListener(null)
        val array = JsonArray()


        // Builds a JSON annotation entry per sticker from the eight values of its corner points,
        // choosing the annotation shape by the sticker's type code.
        var defaultJson = AnnotationHelper.getDefault(stickerView.width, stickerView.height)
        var allStickers = stickerView.getStickers()
        var jsonObject: JsonObject? = null
        for (sticker in allStickers) {

            var points = stickerView.getStickerPoints(sticker)
            Log.e("point", stickerView.width.toString() + "  " + stickerView.height.toString() + "\n" + points[0].toString() + "--" + points[1] + "--" + points[2] + "--" + points[3] + "--" + points[4] + "--" + points[5] + "--" + points[6] + "--" + points[7])

            AnnotationHelper.addStyle(sticker.getType(), defaultJson)

            when (sticker.getType()) {
                typeArrow -> {
                    jsonObject = AnnotationHelper.getArrowAnnotation(points)
                }
                typeRect -> {
                    jsonObject = AnnotationHelper.getRectAnnotation(points)
                }
                typeCircle -> {
                    jsonObject = AnnotationHelper.getOval(points)
                }
                // Type 6 and codes 7 to 10 are read as LabelSticker; every other code not matched
                // above, including typeText, is read as TextSticker.
                typeLabel, 7, 8, 9, 10 -> {
                    val sk = sticker as LabelSticker
                    jsonObject = AnnotationHelper.getTextAnnotation(points, sk.getText().toString(), sk.getTextLines(), sk.getMinTextSizePixels())
                }
                else -> {
                    val sk = sticker as TextSticker
                    jsonObject = AnnotationHelper.getTextAnnotation(points, sk.getText().toString(), sk.getTextLines(), sk.getMinTextSizePixels())
                }
            }
            array.add(jsonObject)
        }
        // Output file is named by the current millisecond time inside the shared image directory.
        val savePath = CameraConfig.IMAGE_SAVE_DIR + "/" + System.currentTimeMillis() + ".jpg"
        // Rendering and file work run on the IO scheduler; the result path is delivered on the
        // main thread, which starts compression.
        Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                val path = File(savePath)
                // stickerView is drawn into one bitmap, so the photo and all stickers are
                // flattened together.
                val createBitmap = stickerView.createBitmap()
                val imagepath = FileUtil.saveBitmap(path, createBitmap, 100)
                // Removes the source photo once the rendered copy has been written.
                FileUtil.deleteFile(File(this@StickerFragment.path))
                emitter.onNext(imagepath)
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription with rxManager lets it be disposed with the
                        // fragment's other subscriptions.
                        rxManager.add(d)
                    }

                    override fun onNext(path: String) {
                        comPressPicture(path)
                    }

                    override fun onError(e: Throwable) {
                        ViewUtils.showToastInfo("保存失败")
                        confirmBtn.setOnClickListener(this@StickerFragment)
                    }

                    override fun onComplete() {
                    }

                })

    }

    /**
     * 压缩生成的标注图
     */
    private fun comPressPicture(editPath: String) {

        // Compresses the rendered image into the same save directory; the filter skips input paths
        // that no longer exist.
        Luban.with(mActivity)
                .load(editPath)
                .ignoreBy(200)
                .setTargetDir(CameraConfig.IMAGE_SAVE_DIR)
                .filter { it -> File(it).exists() }
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        // On success the callback receives the source photo path and the
                        // compressed file path, and the uncompressed rendered file is deleted.
                        if (file != null) {
                            val callback = CameraConfig.callback
                            callback?.onPhotoTake(path, file.path, null, 1)
                            mActivity.onBackPressed()
                            FileUtil.deleteFile(File(editPath))
                            mActivity.finish()
                        }
                    }

                    // If compression fails the uncompressed rendered file is reported instead, and
                    // it is kept.
                    override fun onError(e: Throwable?) {
                        val callback = CameraConfig.callback
                        callback?.onPhotoTake(path, editPath, null, 1)
                        mActivity.onBackPressed()
                        mActivity.finish()
                    }

                    override fun onStart() {

                    }

                }).launch()
    }

    /**
     * 添加打标
     */
    private fun initMark() {

        // Applies one asset font to all watermark fields and fills them from the current task, the
        // user cache and the "mark" preference.
        val typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/xiaomilanting.ttf")
        val taskInfo = UserCache.getInstance().currentTask().taskInfo
        var plateText = taskInfo?.licensePlateNo
        // Inserts a dot after the first two characters of the plate: "AB12345" becomes "AB·12345";
        // a null task or plate leaves the text null.
        val first = plateText?.substring(0, 2)
        plateText = first?.let { plateText?.replace(it, first + "·") }
        plateNo.typeface = typeface
        siteName.typeface = typeface
        techanName.typeface = typeface
        time.typeface = typeface
        store.typeface = typeface
        plateNo.text = plateText
        siteName.text = SPUtil.getObject("mark", "")
        techanName.text = "检测技师：" + UserCache.getInstance().user?.name
        time.text = "时间：" + TimeUtil.formatTime2(System.currentTimeMillis())
        store.text = "地点：" + taskInfo?.storeName
    }

    /**
     * Shape stickers are bitmaps drawn by MyCanvas for the given type and tagged with the same
     * type so createPicture can identify them.
     */
    private fun addMark(type: Int) {
        var canvas = MyCanvas(type)
        var bitmap = canvas.getBitmap()
        val imageView = DrawableSticker(BitmapDrawable(bitmap), type)
        stickerView.addSticker(imageView)
    }

    /**
     * 添加输入文字
     */
    private fun addTextSticker() {

        // Text comes from the shared editor; empty input is rejected with a toast.
        val text = mEditText?.text.toString()
        if (text.isEmpty()) {
            ViewUtils.showToastInfo("文字内容不能为空")
            return
        }
        val sticker = TextSticker(mActivity)
        // Keeps the editor's line count so multi-line input stays on the same number of lines in
        // the sticker.
        sticker.setTextLines(mEditText?.lineCount ?: 0)
        sticker.setText(text)
        // Colour comes from the currently checked swatch, the same colour onCheckedChanged applies
        // to the editor.
        sticker.setTextColor(mColorGroup?.checkColor!!)
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        sticker.resizeText()
        stickerView.addSticker(sticker)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Previews the chosen colour in the input field so it matches the text sticker that will
        // be created.
        mEditText?.setTextColor(mColorGroup?.getCheckColor()!!)
    }

    /**
     * Only stores the path and foreground bitmap; unlike setBitmap(path) it does not draw the
     * photo or enable confirm.
     */
    fun setBitmap(path: String, forgroud: Bitmap) {
        this.path = path
        this.forgroud = forgroud
    }

    fun setBitmap(path: String) {
        this.path = path
        drawBitmap()
        // A stored default annotation is added as a label sticker after a 100 ms timer, delivered
        // on the main thread.
        val defaultAnnotation = SPUtil.getObject("defaultAnnotation", "")
        if (!defaultAnnotation.isNullOrEmpty())
            Flowable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long?) {
                            addLabelSticker(defaultAnnotation)

                        }

                    })

        // Confirm becomes usable only here, once a photo has been loaded.
        confirmBtn.isClickable = true
        confirmBtn.setOnClickListener(this)

        refreshAlbum(path, false)
    }

    /**
     * Adds the file to the system gallery: the scan starts once the connection is up, and the
     * connection is closed when the scan reports completion.
     */
    private fun refreshAlbum(fileAbsolutePath: String, isVideo: Boolean) {
        // -------------把文件插入到系统图库-------------
        mMediaScanner = MediaScannerConnection(mActivity,
                object : MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                        mMediaScanner.scanFile(fileAbsolutePath, "image/*")

                    }

                    override fun onScanCompleted(path: String?, uri: Uri?) {
                        mMediaScanner.disconnect()
                    }
                })

        // mMediaScanner is assigned before connect so both callbacks can reach it.
        mMediaScanner.connect()
    }
}
