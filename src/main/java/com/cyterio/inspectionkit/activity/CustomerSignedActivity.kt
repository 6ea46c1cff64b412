/*
 * Full-screen signature capture: the customer draws on signView, and confirmBtn turns the drawing
 * into a JPEG in the cache directory, uploads it through SignatureUploader, then deletes the file.
 * The returned URL is routed by signType: pre-check and delivery results go out on RxBus, a
 * pending-issue result goes back as the activity result, and the screen then closes. A failed
 * upload opens a dialog that retries the whole save-and-upload path. Callers start it through
 * createIntent or startActivity, which supply the taskNo and signType extras read in onCreate.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityCustomerSignedBinding
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.network.SignatureUploader
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerSignedActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityCustomerSignedBinding
    private var taskNo: String? = null
    /**
     * Stays 0 when the extra is missing; 0 matches no TYPE_ constant, so the file is named
     * delivery_sign.jpg and a successful upload only finishes the screen.
     */
    private var signType = 0
    private var loading: LoadingDialog? = null
    private var hasValue = false
    private lateinit var signatureUploader: SignatureUploader

    companion object {

        /**
         * A caller that needs the TYPE_PENDING_ISSUE result must launch this intent for a result;
         * startActivity launches without asking for one.
         */
        fun createIntent(taskNo: String?, type: Int, context: Context): Intent =
            Intent(context, CustomerSignedActivity::class.java)
                .putExtra("taskNo", taskNo)
                .putExtra("signType", type)

        const val TYPE_PRE_CHECK = 1
        const val TYPE_DELIVERY_CHECK = 2
        const val TYPE_PENDING_ISSUE = 3
        const val EXTRA_SIGNATURE_URL = "signatureUrl"

        fun startActivity(taskNo:String?, type:Int, mActivity: Context){
            mActivity.startActivity(createIntent(taskNo, type, mActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        binding = ActivityCustomerSignedBinding.inflate(layoutInflater)
        binding.activity = this
        setContentView(binding.root)
        taskNo = intent.getStringExtra("taskNo")
        signType = intent.getIntExtra("signType", 0)
        loading = LoadingDialog(this)
        signatureUploader = SignatureUploader(this)
    }

    override fun onClick(v: View) {
        if (CommUtil.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.back_btn -> {
                finish()
            }

            R.id.reSignBtn -> {
                binding.signView.reset()
            }

            R.id.confirmBtn -> {
                if (binding.signView.hasValue) {
                    uploadSignature()
                } else {
                    ToastUtil.showShort("请签名后重试")
                }
            }
        }
    }

    /**
     * 保存签名图片（后台线程） → 上传至服务器 → 处理返回结果
     */
    private fun uploadSignature() {
        // Without a task number nothing is saved or uploaded, and no message is shown.
        val taskNo = taskNo ?: return
        val bitmap = binding.signView.createBitmap()
        // For example, taskNo "T1" with TYPE_PENDING_ISSUE gives the cache file
        // T1_pending_issue_sign.jpg, while TYPE_DELIVERY_CHECK and any unknown type share
        // delivery_sign.jpg.
        val signName = when (signType) {
            TYPE_PRE_CHECK -> "pre_sign.jpg"
            TYPE_PENDING_ISSUE -> "pending_issue_sign.jpg"
            else -> "delivery_sign.jpg"
        }

        lifecycleScope.launch {
            loading?.show()
            runCatching {
                val filePath = withContext(Dispatchers.IO) {
                    val file = FileUtil.getCacheFile(
                        this@CustomerSignedActivity,
                        GalleryUtil.getDirectory(),
                        "${taskNo}_$signName"
                    )
                    // check throws when compress returns false, and runCatching turns that into
                    // the failure path with the retry dialog.
                    FileOutputStream(file).use { out ->
                        check(
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                80,
                                out
                            )
                        ) { "签名图片保存失败" }
                    }
                    file.absolutePath
                }
                try {
                    signatureUploader
                        .upload(filePath, signName)
                } finally {
                    // NonCancellable lets the delete run even when the coroutine is cancelled
                    // mid-upload, so the temporary file is removed on success, failure and
                    // cancellation alike.
                    withContext(NonCancellable + Dispatchers.IO) {
                        File(filePath).delete()
                    }
                }
            }.also {
                // also runs for both outcomes, so the bitmap is released and the loading dialog
                // closed before either handler runs; a retry calls createBitmap again.
                bitmap.recycle()
                loading?.dismiss()
            }.onSuccess { url -> handleUploadSuccess(url) }
                .onFailure {
                    // runCatching also catches cancellation; rethrowing it keeps a cancelled scope
                    // from showing the retry dialog.
                    if (it is CancellationException) throw it
                    TipsDialog(this@CustomerSignedActivity, "签名上传失败，请重新上传", "再次上传") {
                        uploadSignature()
                    }.show()
                }
        }
    }

    /** 根据签名类型分发上传结果 */
    private fun handleUploadSuccess(url: String) {
        // Any other signType reaches finish() without passing the URL on.
        when (signType) {
            TYPE_PRE_CHECK      -> RxBus.getDefault().post(EventType.TYPE_PRE_SIGNATURE, url)
            TYPE_DELIVERY_CHECK -> RxBus.getDefault().post(EventType.TYPE_UPDATE_DELIVERYCHECK_SIGNATURE_IMGURL, url)
            TYPE_PENDING_ISSUE  -> setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SIGNATURE_URL, url))
        }
        finish()
    }

    /**
     * Returns false for every key without calling super, so the Activity's default onKeyDown
     * handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false
}
