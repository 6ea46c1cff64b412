/*
 * Shows a QR code image for a task's order, loaded through Glide with custom headers. It lets the
 * user share a snapshot of the code card as an image, or share a mini-program card through WeChat.
 * Callers launch it through the companion's startActivity, which passes the task and a type.
 * initView reads both, builds the image URL with the type appended, and starts a share-data
 * request whose tab and title suffix come from getTab. The share and continue buttons get
 * listeners only after the image loads, and a saved snapshot's Uri is kept so onDestroy can delete
 * it.
 */
package com.prilevio.car.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.dialog.WechatShareDialog
import com.prilevio.car.interfaces.OnDialogChildClickListener
import com.prilevio.car.model.MiniProgramShare
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.GlideHeader
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.EnvUtil
import com.prilevio.car.utils.URLUtils
import com.cyterio.inspectionkit.wxapi.WXShare

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_share_qr_code.*

/**
 * 车辆二维码
 */
class ShareQrCodeActivity : BaseActivity() {

    companion object {

        val KEY_TYPE = "type"
        val KEY_TASK = "task"

        /**
         * The task may be null; initView reads the type back with a default of 0.
         */
        fun startActivity(task: TaskInfo?, type: Int, context: Context) {
            val intent = Intent(context, ShareQrCodeActivity::class.java)
            intent.putExtra(KEY_TASK, task)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }


    // initView passes this template and the order number to URLUtils.getRealUrl, then appends the
    // type directly after the trailing action= parameter.
    private val codeUrl = "https://workshop.gateway.vendor.example/api/orders/{taskNo}/subscribe-bind/qrcode.png?size=800&logo=true&action="

    // getTab maps 0 and 1 to preInspection, 2 to inspection, 3 to construction and 5 to
    // deliveryCheck; any other value, including 4, falls through to quotation.
    private var type = 0
    //当前预检任务信息
    private var taskInfo: TaskInfo? = null

    private lateinit var shareUtil: WXShare
    // Set only when a snapshot is inserted into the media store, so onDestroy must check
    // isInitialized before using it.
    private lateinit var imageUri: Uri

    private var shareData: MiniProgramShare? = null

    // Filled as a side effect of getTab and appended to the share title in onSuccess.
    var shareTitle = ""

    override fun initView(onSaveInstance: Bundle?) {
        setFullScreen(true)
        shareUtil = WXShare.getInstance()
        setStatusColor(Color.TRANSPARENT)
        setStatusPadding(this.findViewById(R.id.rlTitle))
        backBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        type = intent.getIntExtra(KEY_TYPE, 0)
        taskInfo = intent.getParcelableExtra(KEY_TASK)
        // The timestamp gives each opening a distinct URL, so Glide's URL-keyed cache does not
        // serve an earlier image.
        var url = GlideUrl(URLUtils.getRealUrl(codeUrl, taskInfo?.orderNo) + type + "&timeStamp=" + System.currentTimeMillis(), GlideHeader())
        // A null bindings value makes the check false, so the tips are shown.
        if (taskInfo?.customerWxBindings?.contains("open") == true) {
            tips.visibility = View.INVISIBLE
            tips1.visibility = View.INVISIBLE
        } else {
            tips.visibility = View.VISIBLE
            tips1.visibility = View.VISIBLE
        }
        loadingView.visibility = View.VISIBLE
        Glide.with(this).load(url).addListener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                ivQRCode.setImageDrawable(resource)
                // Listeners are attached only here, so until the image succeeds this code leaves
                // both buttons without a click handler.
                continueBtn.setOnClickListener {
                    onBtnClick(it)
                }

                shareBtn.setOnClickListener {
                    onBtnClick(it)
                }
                loadingView.visibility = View.GONE
                // Returning false lets Glide still put the drawable into ivQRCode itself.
                return false
            }

            // On failure the placeholder is shown and the buttons stay unwired.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                ivQRCode.setImageResource(R.mipmap.place_holder)
                loadingView.visibility = View.GONE
                return false
            }
        }).into(ivQRCode)
        // 车牌号第二位之后插入分隔点
        val builder = StringBuilder()
        // For a plate such as "AB12345" the dot goes before index 2, giving "AB.12345". Plates
        // shorter than three characters get no dot, and a null plate leaves the text empty.
        taskInfo?.licensePlateNo?.forEachIndexed { index, c ->
            if (index == 2) {
                builder.append(".")
            }
            builder.append(c)
        }
        info.text = builder.toString()
        // Paired with unregister in onDestroy.
        shareUtil.register()
        getShareData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_qr_code
    }


    // Paints a white 5dp rounded rectangle first as the card background, then draws the view over
    // it. The view must already be laid out, because a zero width or height makes createBitmap
    // throw.
    private fun viewConversionBitmap(v: View): Bitmap {
        val w = v.width
        val h = v.height
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val rectF = RectF(0F, 0F, w.toFloat(), h.toFloat())
        val paint = Paint()
        paint.color = Color.WHITE
        c.drawRoundRect(rectF, DensityUtil.dp2px(5F), DensityUtil.dp2px(5F), paint)
        v.draw(c)
        c.save()
        c.restore()
        return bmp
    }


    // For continueBtn, only the dialog's miniProgramBtn shares, using whatever shareData holds at
    // that moment; it stays null until getShareData's response arrives.
    fun onBtnClick(view: View) {
        when (view.id) {
            R.id.backBtn -> finish()
            R.id.cancelBtn -> {
                CarDetailActivity.startActivity(taskInfo, mActivity)
                finish()
            }
            R.id.continueBtn -> {
                WechatShareDialog(mActivity,object : OnDialogChildClickListener {

                    override fun onChildClick(v: View?) {
                        if (v?.id == R.id.miniProgramBtn) {
                            shareUtil.shareMiniProgram(shareData)
                        }
                    }

                }).show()
            }
            // Passing false always takes the system chooser path.
            R.id.shareBtn ->shareSingleImage(false)
        }
    }

    /**
     * 分享二维码图片
     */
    private fun shareSingleImage(isWechat: Boolean) {
        val bmp = viewConversionBitmap(findViewById(R.id.llcode))
        // No scheduler is set, so insertImage runs synchronously on the calling thread. When it
        // returns null, only onComplete fires and no share intent is sent.
        Observable.create(ObservableOnSubscribe<Uri> {
            val bmpUrl = MediaStore.Images.Media.insertImage(
                    contentResolver, bmp, null, null)
            if (bmpUrl != null) {
                imageUri = Uri.parse(bmpUrl)
                it.onNext(imageUri)
            }
            it.onComplete()
        }).subscribe(Consumer {
            if (it != null) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, it)
                intent.type = "image/*"
                // The WeChat path targets a fixed component directly; the other path shows a
                // chooser.
                if (isWechat) {
                    val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                    intent.component = comp
                    startActivity(intent)
                } else {
                    startActivity(Intent.createChooser(intent, "分享到："))
                }
            }

        })

    }


    private fun getShareData(){
        var env = EnvUtil.getEnvType(1, 5)
        // getTab runs while the params are built, so shareTitle is set before any response can
        // arrive.
        OkGo.get<String>("/api/weixin/miniprogram/sharing/report")
                .params("taskno", taskInfo?.taskNo)
                .params("share_type", "sa")
                .params("tab", getTab(type))
                .params("env_tag", env)
                .execute(object : JsonCallback<Base<MiniProgramShare>>() {
                    override fun onSuccess(response: Response<Base<MiniProgramShare>>?) {
                        // A null response or body leaves shareData null, and the safe calls below
                        // then skip the title and description.
                        shareData = if (response == null || response.body() == null) {
                            null
                        } else {
                            response.body().response
                        }
                        // For example, plate "AB12345" with type 2 yields "车辆:AB12345的检测报告"; a
                        // null plate is concatenated as "null".
                        shareData?.title="车辆:"+taskInfo?.licensePlateNo+shareTitle
                        shareData?.description="车牌："+taskInfo?.licensePlateNo
                    }
                })
    }

    // Returns the tab name and also sets shareTitle to the matching report label.
    private fun getTab(type: Int): String {
        return when (type) {
            0, 1 -> {
                shareTitle = "的预检报告"
                "preInspection"
            }
            2 -> {
                shareTitle = "的检测报告"
                "inspection"
            }
            3 -> {
                shareTitle = "的施工报告"
                "construction"
            }
            5 -> {
                shareTitle = "的交车报告"
                "deliveryCheck"
            }
            else -> {
                shareTitle = "的报价单"
                "quotation"
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The stored snapshot is deleted only on API 24 and above, and only if one was saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this::imageUri.isInitialized) {
            contentResolver.delete(imageUri, null, null)
        }
        shareUtil.unregister()
    }
}
