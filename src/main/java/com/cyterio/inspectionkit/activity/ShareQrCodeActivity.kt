/*
 * Shows an order's QR code image and offers ways to share or save it. initView reads the extras
 * written by the companion's startActivity overloads, sets up the screen, starts collecting share
 * results from ReportShareViewModel and calls loadQRCode. loadQRCode fetches the image with Glide
 * and, only once it has loaded, attaches the continue and share button listeners. onClick
 * dispatches taps: image sharing and saving both render the llcode view into a bitmap and write it
 * to a cache file, while report sharing hands a request to the view model. imageUri keeps the last
 * shared file's content URI so onBackPressed can delete it.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityShareQrCodeBinding
import com.cyterio.inspectionkit.dialog.ShareMiniProgramDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.GlideHeader
import com.cyterio.inspectionkit.sharing.ReportShareChannel
import com.cyterio.inspectionkit.sharing.ReportShareEvent
import com.cyterio.inspectionkit.sharing.ReportShareRequest
import com.cyterio.inspectionkit.sharing.ReportShareTarget
import com.cyterio.inspectionkit.sharing.ReportShareViewModel
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.VinUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ShareQrCodeActivity : VBaseActivity(), View.OnClickListener {
    companion object {
        const val KEY_TYPE = "type"
        const val KEY_NO = "taskNo"
        const val KEY_TASK_INFO = "taskInfo"
        const val KEY_TASK = "task"

        /**
         * A null context makes this a no-op. isCreate travels under KEY_TASK and is read back in
         * initView to relabel cancelBtn.
         */
        fun startActivity(type: Int, context: Context?, isCreate: Boolean? = false) {
            val intent = Intent(context, ShareQrCodeActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_TASK, isCreate)
            context?.startActivity(intent)
        }

        /**
         * Launching with a task number makes shareReport use it ahead of shareTask, hides
         * continueBtn when it is empty, and stops cancelBtn from opening TaskDetailActivity.
         */
        fun startActivity(taskNo: String, type: Int, context: Context) {
            val intent = Intent(context, ShareQrCodeActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_NO, taskNo)
            context.startActivity(intent)
        }

        fun startActivity(task: TaskInfo, type: Int, context: Context) {
            val intent = Intent(context, ShareQrCodeActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_TASK_INFO, task)
            context.startActivity(intent)
        }
    }


    private lateinit var binding: ActivityShareQrCodeBinding
    /**
     * Path template ending in action=, so loadQRCode appends type as that parameter's value.
     */
    private val codeUrl = "/api/orders/{orderNo}/subscribe-bind/qrcode.png?size=600&logo=true&action="
    private var type = 0
    /**
     * Taken from the KEY_TASK_INFO extra when present, otherwise from task; the lazy delegate
     * reads the intent once, on first access.
     */
    private val shareTask: TaskInfo? by lazy {
        intent.getParcelableExtra<TaskInfo>(KEY_TASK_INFO) ?: task
    }

    private val reportShareViewModel: ReportShareViewModel by lazy {
        ViewModelProvider(this)[ReportShareViewModel::class.java]
    }

    /**
     * Set by shareSingleImage to the FileProvider URI of the last shared image; onBackPressed
     * deletes it.
     */
    private var imageUri: Uri? = null
    override fun initView(onSaveInstance: Bundle?) {
        // Collected in lifecycleScope, so collection stops when the activity is destroyed;
        // collectLatest cancels an unfinished handler when a newer event arrives.
        lifecycleScope.launch {
            reportShareViewModel.events.collectLatest { event ->
                when (event) {
                    ReportShareEvent.Success -> ToastUtil.showShort("分享成功")
                    is ReportShareEvent.Failed -> ToastUtil.showShort(event.message)
                }
            }
        }

        setFullScreen(true)
        //非16:9的屏幕
        val sW = ScreenUtil.getScreenWidth(mActivity)
        val sH = ScreenUtil.getScreenHeight(mActivity)
        // Integer check for an exact 16:9 ratio: width 1080 gives 1080*16/9 = 1920, so a 1920-high
        // screen gets no padding and a 2340-high one pads the title bar below the status bar.
        if ((sW*16)/9!=sH){
            setStatusPadding(binding.rlTitle)
        }
        binding.backBtn.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP)
        type = intent.getIntExtra(KEY_TYPE, 0)
        // The button is relabelled only when the first startActivity overload passed isCreate true.
        if(intent.getBooleanExtra(KEY_TASK, false)){
            binding.cancelBtn.text = "开始任务"
        }
        // Non-empty observes shows shareBtn and hides both tips; INVISIBLE rather than GONE keeps
        // the layout the same either way.
        if(!shareTask?.observes.isNullOrEmpty()){
            binding.tips.visibility=View.INVISIBLE
            binding.tips1.visibility=View.INVISIBLE
            binding.shareBtn.visibility=View.VISIBLE
        }else{
            binding.tips.visibility=View.VISIBLE
            binding.tips1.visibility=View.VISIBLE
            binding.shareBtn.visibility=View.INVISIBLE
        }

        loadQRCode()
        binding.info.text =
            shareTask?.licensePlateNo?.takeIf { it.isNotBlank() }?.let { VinUtil.getPlateNo(it) }
                ?: ""

        // continueBtn is removed only when the task number extra exists but is null or empty; with
        // no extra at all it stays.
        if (intent.hasExtra(KEY_NO)) {
            val extra = intent.getStringExtra(KEY_NO)
            if (extra.isNullOrEmpty()) {
                binding.continueBtn.visibility=View.GONE
            }
        }
    }


     fun loadQRCode(){
         // Resets the retry state so a repeated call from the empty view's retry click starts
         // clean, with the old click listener removed.
         binding.emptyView.visibility= View.GONE
         binding.loadingView.visibility= View.VISIBLE
         binding.emptyView.setOnClickListener(null)
         val targetUrl =
             "https://workshop.gateway.example" + codeUrl
         // The timestamp makes every request URL distinct, and Glide keys its cache on the URL, so
         // each load fetches a fresh image; with type 2 the tail reads
         // action=2&timeStamp=<millis>.
         val url = URLUtils.getRealUrl(targetUrl, shareTask?.orderNo) + type+ "&timeStamp=" + System.currentTimeMillis()
         val glideUrl = GlideUrl(url, GlideHeader())
         val listener = object :
             RequestListener<Drawable> {
             override fun onLoadFailed(
                 e: GlideException?,
                 model: Any?,
                 target: Target<Drawable>,
                 isFirstResource: Boolean
             ): Boolean {
                 binding.loadingView.visibility = View.GONE
                 binding.ivQRCode.setImageResource(R.mipmap.place_holder)
                 binding.emptyView.visibility = View.VISIBLE
                 binding.emptyView.delayClick {
                     loadQRCode()
                 }
                 // Returning true tells Glide the failure is handled, so it does not apply its own
                 // error handling to the target; the placeholder set above is what shows.
                 return true
             }

             override fun onResourceReady(
                     resource: Drawable,
                     model: Any,
                     target: Target<Drawable>?,
                     dataSource: DataSource,
                     isFirstResource: Boolean
             ): Boolean {
                 binding.loadingView.visibility = View.GONE
                 binding.continueBtn.setOnClickListener(this@ShareQrCodeActivity)
                 binding.shareBtn.setOnClickListener(this@ShareQrCodeActivity)
                 // Returning false lets Glide put the drawable into ivQRCode. Listeners for
                 // continueBtn and shareBtn are attached only here, so those buttons do nothing
                 // until a code has loaded.
                 return false
             }
         }
         Glide.with(this)
                 .load(glideUrl)
                 .addListener(listener)
                 .into(binding.ivQRCode)
     }

    override fun getRootView(): View {
        // binding is lateinit and assigned only here; initView, loadQRCode and onClick all read
        // it, so touching it before this runs throws UninitializedPropertyAccessException.
        binding = ActivityShareQrCodeBinding.inflate(layoutInflater)
        binding.activity = this
        return binding.root
    }

    private fun viewConversionBitmap(v: View): Bitmap {
        // The view must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw.
        val w = v.width
        val h = v.height
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val r = RectF(0f, 0f, w.toFloat(), h.toFloat())
        val paint = Paint().apply {
            color = Color.WHITE
        }
        // A white rounded rectangle with a 5dp corner radius is painted first and the view drawn
        // over it, so transparent parts of the view come out white in the saved image.
        c.drawRoundRect(r, DensityUtil.dp2px(5f).toFloat(), DensityUtil.dp2px(5f).toFloat(), paint)
        v.draw(c)
        c.save()
        c.restore()
        return bmp
    }

    override fun onBackPressed() {
        try {
            // Removes the shared image through the content resolver before leaving; any exception
            // is swallowed so back navigation still proceeds.
            imageUri?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    contentResolver.delete(it, null, null)
            }
        } catch (e: Exception) {
        }
        super.onBackPressed()
    }


    /**
     * 分享单张图片
     */
    private fun shareSingleImage(isCompany: Boolean) {
        val bitmap = viewConversionBitmap(binding.llcode)
        // With no scheduler given, the work inside create runs synchronously on the calling thread
        // when subscribe is called; any exception it throws reaches the error callback and shows a
        // failure toast.
        val observable = Observable.create(ObservableOnSubscribe<Uri> {
            val fileName = "QRCODE_" + shareTask?.vin + ".jpg"
            val file = FileUtil.getCacheFile(mActivity, GalleryUtil.getDirectory(), fileName)
            FileUtil.saveBitmap(file, bitmap)
            // The authority is the package name plus .fileProvider, which has to match a provider
            // declared for this app, or getUriForFile throws.
            imageUri = FileProvider.getUriForFile(
                mActivity,
                packageName + ".fileProvider", file
            );
            imageUri?.let { uri ->
                it.onNext(uri)
            }
            it.onComplete()
        })
        observable.subscribe({
            it?.let { uri ->
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "image/*"
                startActivity(Intent.createChooser(intent, "分享到："))
            }
        }, {
            ToastUtil.showShort("分享失败")
        })
    }

    private fun shareReport(channel: ReportShareChannel) {
        // A task number extra, when present, takes precedence even if empty; only without that
        // extra is shareTask's taskNo used. The outcome comes back through the events collected in
        // initView.
        val taskId = if (intent.hasExtra(KEY_NO)) {
            intent.getStringExtra(KEY_NO)
        } else {
            shareTask?.taskNo
        }
        if (taskId.isNullOrBlank()) {
            ToastUtil.showShort("当前订单信息不完整")
            return
        }
        reportShareViewModel.share(
            ReportShareRequest(
                taskNo = taskId,
                orderNo = shareTask?.orderNo,
                licensePlateNo = shareTask?.licensePlateNo,
                reportType = type,
                channel = channel,
                target = ReportShareTarget.CUSTOMER
            )
        )
    }


    override fun onClick(v: View) {
        // Taps that isFastClick reports as too quick are dropped before any action.
        if(isFastClick(v)){
            return
        }
        when (v.id) {
            R.id.back_btn -> {
                finish()
            }
            R.id.btn1 -> {
                shareSingleImage(false)
            }
            R.id.btn2 -> {
                shareReport(ReportShareChannel.WEIXIN)
            }
            R.id.btn3 -> {
                shareReport(ReportShareChannel.WECOM)
            }
            R.id.btn4 -> {
                // Same file name as shareSingleImage, so saving and sharing for the same task
                // write to the same cache file.
                val fileName = "QRCODE_" + shareTask?.vin + ".jpg"
                // lifecycleScope launches on the main dispatcher, so the rendering and file
                // writing below run on the main thread.
                lifecycleScope.launch {
                    val bitmap = viewConversionBitmap(binding.llcode)
                    val file = FileUtil.getCacheFile(
                        mActivity,
                        GalleryUtil.getDirectory(),
                        fileName
                    )
                    FileUtil.saveBitmap(file, bitmap)
                    GalleryUtil.insertMediaToGallery(mActivity,file.absolutePath)
                }
                ToastUtil.showShort("保存成功")
            }
            R.id.shareBtn->{
               SubListActivity.startActivity(this)
            }
            R.id.continueBtn -> {
                ShareMiniProgramDialog(this, this).show()
            }
            R.id.cancelBtn->{
                // TaskDetailActivity is opened only for launches without the task number extra,
                // that is, through the first or third startActivity overload; either way this
                // screen finishes.
                if(!intent.hasExtra(KEY_NO)){
                    TaskDetailActivity.startActivity(mActivity)
                }
                finish()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
