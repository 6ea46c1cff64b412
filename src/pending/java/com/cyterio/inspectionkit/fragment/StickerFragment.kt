/*
 * Lets the user put text stickers on a photo and saves the result as a new JPEG. A caller hands in
 * the photo through one of the setBitmap overloads, which set it as the sticker view's background
 * and wire the confirm button. The label row, chosen by a type read from SPUtil, and the
 * text-entry panel both feed addTextSticker. A confirm press goes through onDelayClick to
 * createPicture, which renders the sticker view on an IO thread, writes it to the cache, and then
 * on the main thread reports the original and edited paths to CameraXConfig.photoCallback before
 * closing the activity. The path field links setBitmap to createPicture. The confirm listener is
 * removed while a save runs and restored if it fails.
 */
package com.cyterio.inspectionkit.fragment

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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.camerax.PictureCameraActivity
import com.cyterio.inspectionkit.databinding.FragmentStickerBinding
import com.cyterio.inspectionkit.databinding.ViewSickerMarkBinding
import com.cyterio.inspectionkit.interfaces.OnClickListener
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils
import com.cyterio.inspectionkit.view.sticker.StickerLabelView
import com.cyterio.inspectionkit.view.sticker.TextSticker

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.math.roundToInt

import me.kareluo.imaging.view.IMGColorGroup

/**
 * Serves as the color group's checked-change listener and as the app's OnClickListener, whose
 * onDelayClick handles the confirm, cancel and retake buttons.
 */
class StickerFragment : LazyFragment(), RadioGroup.OnCheckedChangeListener, OnClickListener {
    private val param1: String? = null
    private val param2: String? = null
    private lateinit var binding: FragmentStickerBinding
    private var forgroud: Bitmap? = null
    /**
     * Markers for editType; of these, only typeLabel is ever assigned, when the label row's 添加
     * entry opens the text panel.
     */
    private val typeText = 5
    private val typeLabel = 6

    private var mColorGroup: IMGColorGroup? = null
    private var mEditText: EditText? = null

    private lateinit var mMediaScanner: MediaScannerConnection

    /**
     * Source photo path set by setBitmap(path, rotation); createPicture passes it to the photo
     * callback as the original and emits it as a fallback when saving returns no path.
     */
    private var path = ""

    /**
     * Stays -1 until a label opens the edit panel; the done button compares it with typeText.
     */
    private var editType = -1

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        const val TYPE_PRECHECK = 0
        const val TYPE_INSPECTION = 1
        const val TYPE_CONSTRUCT = 2
        const val TYPE_DELIVERY = 3

        /**
         * The bundle gets the new instance's param1 and param2, which are declared null and never
         * assigned, so both arguments are stored as null.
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


    private val labelPreCheck = arrayOf<String>("划痕", "凹陷", "掉漆", "破损", "进水", "脏污", "添加")
    private val labelInspection = arrayOf<String>("漏液", "脏污", "损坏", "故障", "开裂", "老化", "添加")
    private val labelConstruct = arrayOf<String>("新件", "旧件", "修复前", "修复后", "添加")
    private val labelDelivery = arrayOf<String>("检查合格", "达到上限", "已修复", "已更换", "添加")

    override fun finishCreateView(state: Bundle?) {
        getView()?.apply {
            binding = FragmentStickerBinding.bind(this)
        }
        // ADJUST_PAN makes the keyboard pan the window instead of resizing it, so the sticker view
        // keeps the size that setStickerSize gives it just below.
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mColorGroup = (view?.findViewById<View>(R.id.cg_colors) as IMGColorGroup?)
        mColorGroup?.setOnCheckedChangeListener(this)
        mEditText = view?.findViewById(R.id.et_text) as EditText?
        setStickerSize(true)
        initLabels()
        // Both branches end up using the edit field's content, and addTextSticker rejects it if
        // empty; the field is cleared either way.
        view?.findViewById<View>(R.id.tv_done)?.setOnClickListener {
            hideSoftKeyboard(mActivity)
            binding.editLayout.visibility = View.GONE
            if (editType == typeText) {
                //用户输入的文字内容
                addTextSticker(null)
            } else {
                addTextSticker(mEditText?.text.toString())
            }
            //清除输入框的文字内容
            mEditText?.setText("")
        }

        // Cancel hides the panel but leaves the typed text in the field.
        view?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            //点击返回，关闭虚拟键盘
            hideSoftKeyboard(mActivity)
            //文本编辑布局隐藏
            binding.editLayout.visibility = View.GONE
        }
        // The confirm button is not wired here; setBitmap wires it once a photo is shown.
        binding.cancelBtn.setOnClickListener(this)
        binding.reTakePhoto.setOnClickListener(this)

    }

    private fun initLabels() {
        // 根据拍照类型加载标签
        binding.labels.removeAllViews()
        // The stored type picks the label set; the default -1, or any value other than 0 to 2,
        // falls through to the delivery labels.
        val type = SPUtil.getObject("sticker_type", -1)
        val labels = when (type) {
            TYPE_PRECHECK -> labelPreCheck
            TYPE_INSPECTION -> labelInspection
            TYPE_CONSTRUCT -> labelConstruct
            else -> labelDelivery// default
        }
        labels.forEach {
            val label = StickerLabelView(mActivity)
            label.text = it
            binding.labels.addView(label)
            // Zero width with weight 1 gives every label an equal share of the row, so each of
            // seven labels takes one seventh.
            val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            label.layoutParams = layoutParams
            label.setOnClickListener {
                // 添加 is the last entry of every set; instead of adding itself as a sticker, it
                // opens the text panel and keyboard and marks editType.
                if (label.text.toString() != "添加") {
                    addTextSticker(label.text.toString())
                } else {
                    editType = typeLabel
                    binding.editLayout.visibility = View.VISIBLE
                    mEditText?.requestFocus()
                    showInput(mEditText)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // addWaterMark is called on every resume, not just once.
        binding.stickerView.addWaterMark()
    }


    private fun setStickerSize(isVertical: Boolean) {
        // Ratio is width over height: portrait uses 3/4, so a 1080-pixel-wide screen gives 1080 /
        // 0.75 = 1440 pixels tall, while landscape gives 1080 / (4/3) = 810.
        val ratio = if (isVertical) (3.0 / 4) else (4.0 / 3.0)
        val screenWidth = ScreenUtil.getScreenWidth(mActivity)
        val params = binding.stickerView.layoutParams
        params.width = screenWidth
        params.height = (screenWidth / ratio).toInt()
        binding.stickerView.layoutParams = params
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param activity activity
     */
    private fun hideSoftKeyboard(activity: Activity) {
        // The token comes from whichever view holds focus; with no focused view, a null token is
        // passed.
        val view = activity.currentFocus
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            view?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )

    }

    private fun showInput(et: EditText?) {
        et?.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, 1)
    }

    override fun onDelayClick(v: View?) {
        when (v?.id) {
            binding.confirmBtn.id -> createPicture()
            R.id.btn_cancel -> {
            }
            R.id.reTakePhoto -> {
                // Retake only makes confirm unclickable; setBitmap makes it clickable again when a
                // new photo arrives.
                binding.confirmBtn.isClickable = false

            }
            else -> {}
        }
    }

    private fun decodeBitmap(path: String): Bitmap {
        val options = BitmapFactory.Options()
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val imgHeight = options.outHeight
        val imgWidth = options.outWidth
        val width = ScreenUtil.getScreenWidth(mContext)
        val height = ScreenUtil.getScreenHeight(mContext)
        var inSampleSize = 1
        // The sample size is the larger rounded image-to-screen ratio: a 4000×3000 image on a
        // 1080×2340 screen gives round(3.70)=4 and round(1.28)=1, so 4, decoding at about
        // 1000×750. An image that fits the screen in both dimensions decodes at full size.
        if (imgWidth > width || imgHeight > height) {
            val ratioWidth = (imgWidth * 1f / width).roundToInt()
            val ratioHeight = (imgHeight * 1f / height).roundToInt()
            inSampleSize = ratioWidth.coerceAtLeast(ratioHeight)
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    private fun createPicture() {
        // Dropping the listener blocks a second save while this one runs.
        binding.confirmBtn.setOnClickListener(null)
        // Borders are hidden so they are not drawn into the rendered bitmap.
        binding.stickerView.hideAllBorder()
        Observable.create(ObservableOnSubscribe<String> {
            // A timestamped name gives each save its own file under the camera image folder in the
            // cache.
            val signPhotopath = FileUtil.getCacheFile(
                context,
                PictureCameraActivity.IMAGE_SAVE_DIR,
                "${System.currentTimeMillis()}.jpg"
            )
            val cacheBitmap = binding.stickerView.createBitmap()
            // Quality drops to 85 above 5,242,880 bytes: a 1080×1440 bitmap at 4 bytes per pixel
            // takes 6,220,800 bytes and gets 85, while 1080×810 takes 3,499,200 and gets 95.
            val createBitmapEnd =
                FileUtil.saveBitmap(signPhotopath, cacheBitmap, if (cacheBitmap.allocationByteCount > 5 * 1024 * 1024) 85 else 95) //质量要低确保文件较小
            // A null or empty result emits the source path instead, so the subscriber always
            // receives a path.
            if (!createBitmapEnd.isNullOrEmpty()) {
                it.onNext(createBitmapEnd)
            } else {
                it.onNext(path)
            }
            it.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to rxManager with the fragment's other
                    // subscriptions.
                    rxManager.add(d)
                }

                override fun onNext(editPath: String) {
                    // The callback fires and the screen closes only when the emitted file exists;
                    // otherwise the confirm button is wired again.
                    if (File(editPath).exists()) {
                        // Original path first, edited path second; when saving fell back to the
                        // source path, both name the same file.
                        CameraXConfig.photoCallback?.onPhotoTake(path, editPath, null, 1)
                        activity?.onBackPressed()
                        activity?.finish()
                    } else {
                        binding.confirmBtn.setOnClickListener(this@StickerFragment)
                    }

                }

                override fun onComplete() {
                }

                // An exception thrown while rendering or saving lands here on the main thread;
                // confirm is rewired so the user can retry.
                override fun onError(e: Throwable) {
                    ViewUtils.showToastInfo("保存失败")
                    binding.confirmBtn.setOnClickListener(this@StickerFragment)
                }
            })
    }

    private fun initMark() {
        val inflate = LayoutInflater.from(mContext)
            .inflate(R.layout.view_sicker_mark, null)
        val mark = ViewSickerMarkBinding.bind(inflate)
        val tf =
            Typeface.createFromAsset(mActivity.assets, "fonts/xiaomilanting.ttf")
        val workOrder = UserCache.getCache().currentTask()
        val plateNo = workOrder?.licensePlateNo
        // The first two characters get a middle dot after them, so 京A12345 becomes 京A·12345. The
        // plate needs at least two characters for substring, and replace changes every occurrence
        // of that pair.
        val subPlatNo = plateNo?.substring(0, 2)
        val newPlateNo = if (subPlatNo == null || plateNo == null) null
        else plateNo.replace(subPlatNo, "$subPlatNo·");
        mark.plateNo.setTypeface(tf)
        mark.siteName.setTypeface(tf)
        mark.techanName.setTypeface(tf)
        mark.time.setTypeface(tf)
        mark.store.setTypeface(tf)
        mark.plateNo.text = newPlateNo
        mark.siteName.setText(SPUtil.getObject("mark", ""))
        // The name's first four characters are dropped below, so a stored value must have at least
        // four characters.
        val userName = SPUtil.getObject("camera_user_name", "") as String?
        mark.techanName.setText(
            userName?.subSequence(4, userName.length)
        )
        mark.time.text = TimeUtil.formatTime2(System.currentTimeMillis())
        mark.store.text = workOrder?.storeName
        // The mark is added directly into the sticker view at its content size.
        binding.stickerView.addView(
            inflate,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * 增加文字贴纸
     */
    private fun addTextSticker(str: String?) {
        // Null means read the edit field; any given string is used as is.
        val text = if (str == null) {
            mEditText?.text.toString()
        } else {
            str
        }
        // Empty text shows a toast and adds nothing.
        if (text.isEmpty()) {
            ViewUtils.showToastInfo("文字内容不能为空")
            return
        }
        val textSticker = TextSticker(mContext, text)
        binding.stickerView.addSticker(textSticker)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Each color choice recolors the text being typed.
        if (mEditText != null) mEditText!!.setTextColor(mColorGroup!!.checkColor)
    }

    /**
     * Unlike the path overload, this one does not set path, so a fallback save emits whatever path
     * held before.
     */
    fun setBitmap(bit: Bitmap, forgroud: Bitmap) {
        binding.parent.setBackgroundColor(Color.BLACK)
        binding.stickerView.background = BitmapDrawable(mActivity.resources, bit)
        binding.confirmBtn.isClickable = true
        binding.confirmBtn.setOnClickListener(this)
    }

    fun setBitmap(path: String, rotation: Int) {
        // The path is stored even when the file is missing, but the view and confirm button change
        // only when the file exists.
        this.path = path
        val backGround: Bitmap?
        if (File(path).exists()) {
            // Decoded at a reduced sample size so a large photo fits the screen's dimensions.
            backGround = decodeBitmap(path)
            binding.parent.setBackgroundColor(Color.BLACK)
            binding.stickerView.background = BitmapDrawable(mActivity.resources, backGround)
            binding.confirmBtn.isClickable = true
            binding.confirmBtn.setOnClickListener(this)
        }
    }

    private fun refreshAlbum(
        fileAbsolutePath: String,
        isVideo: Boolean
    ) {
        // The field must be assigned before connect, since both callbacks reach the connection
        // through it: connecting triggers the scan, and completion disconnects.
        mMediaScanner = MediaScannerConnection(
            mActivity,
            object : MediaScannerConnection.MediaScannerConnectionClient {
                override fun onMediaScannerConnected() {
                    mMediaScanner.scanFile(fileAbsolutePath, "image/*")
                }

                override fun onScanCompleted(
                    path: String?,
                    uri: Uri?
                ) {
                    mMediaScanner.disconnect()
                }
            })
        mMediaScanner.connect()
    }
}
