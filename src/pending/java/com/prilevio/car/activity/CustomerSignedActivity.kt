/*
 * Full-screen screen where a customer draws a signature on a PathPointView that is then saved as a
 * JPEG and uploaded. On confirm, the drawing is written under the task's picture directory, and
 * the file path is handed to FilePresenter for upload. Success comes back through onUploadSuccess,
 * which posts each returned URL on RxBus and closes the screen. Failures come back through
 * onFailedView, which offers a retry. signType, read from the launching intent, picks both the
 * file name and the RxBus event code.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.dialog.TipsDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.MediaInfo
import com.prilevio.car.network.mvp.FilePresenter
import com.prilevio.car.network.mvp.FilePresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxManager
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.view.PathPointView
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class CustomerSignedActivity : AppCompatActivity(), View.OnClickListener, FilePresenter.MediaView {


    private lateinit var rxManager: RxManager
    private var taskNo: String? = null
    private lateinit var loading: LoadingDialog
    private lateinit var filePresenter: FilePresenter

    /**
     * Compared only with TYPE_PRE_CHECK, so the default 0 and TYPE_DELIVERY_CHECK behave the same:
     * the file is customer_delivery_sign.jpg and the event is 37.
     */
    private var signType: Int = 0

    companion object {

        const val TYPE_PRE_CHECK = 1//预检的客户签字
        const val TYPE_DELIVERY_CHECK = 2//交车检的客户签字

        /**
         * The extra keys "taskNo" and "signType" must match the ones onCreate reads.
         */
        fun startActivity(taskNo: String?, type: Int, mActivity: Context) {
            val intent = Intent(mActivity, CustomerSignedActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            intent.putExtra("signType", type)
            mActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flag is set before super.onCreate and setContentView, so it is in place
        // before the layout is attached.
        val option = WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(option, option)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_signed)
        taskNo = intent.getStringExtra("taskNo")
        signType = intent.getIntExtra("signType", 0)
        loading = LoadingDialog(this)
        filePresenter = FilePresenterImp(loading, this)
        // Collects the save subscription registered in onSubscribe, so onDestroy can clear it.
        rxManager = RxManager()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.cyterio.inspectionkit.R.id.backBtn -> finish()
            R.id.reSignBtn -> findViewById<PathPointView>(R.id.signView).reset()
            com.cyterio.inspectionkit.R.id.confirmBtn -> {
                // The bitmap is taken from the view on the main thread before the save chain
                // starts.
                val bitmap = findViewById<PathPointView>(R.id.signView).createBitmap()
                val taskNo = this.taskNo
                // With no taskNo, confirm does nothing: no file is written and no message is
                // shown.
                if (null != taskNo) {
                    val picDir = FileUtils.getPicDir(taskNo)
                    Observable.create<String> { emitter ->
                        picDir?.apply {
                            val filePath = if (signType == TYPE_PRE_CHECK)
                                this + "/customer_pre_sign.jpg"
                            else
                                this + "/customer_delivery_sign.jpg"
                            // use closes the stream even when compress throws. A throw inside
                            // create reaches onError and shows the save-failed toast.
                            FileOutputStream(filePath).use {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                                emitter.onNext(filePath)
                            }
                        }
                        emitter.onComplete()
                    }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.io())
                            .subscribe(object : Observer<String> {

                                override fun onSubscribe(d: Disposable) {
                                    rxManager.add(d)
                                }

                                override fun onNext(t: String) {
                                    // LocalMedia carries the saved path as both path and
                                    // originalPath. The fixed fileName "customer_sign" is the same
                                    // for both sign types.
                                    val media = LocalMedia().apply {
                                        mimeType = "image"
                                        originalPath = t
                                        fileName = "customer_sign"
                                        path = t
                                    }
                                    val listOf = arrayListOf(media)
                                    runOnUiThread {
                                        filePresenter.uploadFile(listOf)
                                    }
                                }

                                override fun onComplete() {
                                }

                                override fun onError(e: Throwable) {
                                    runOnUiThread {
                                        Toast.makeText(this@CustomerSignedActivity, "签名保存失败，请重试", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears rxManager, which holds the subscription added in onSubscribe.
        rxManager.clear()
    }

    override fun onUploadSuccess(data: MutableList<MediaInfo>?) {
        // With null data, nothing is posted, but the screen still finishes. Each returned
        // MediaInfo posts its url with code 36 for pre-check and 37 otherwise.
        data?.forEach {
            if (signType == TYPE_PRE_CHECK)
                RxBus.getDefault().post(36, it.url)
            else
                RxBus.getDefault().post(37, it.url)
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //禁用
        return false
    }

    override fun onFailedView(failObjects: MutableList<LocalMedia>) {
        TipsDialog(this, "有图片上传失败，请重新上传", "再次上传", object : OnAlertConfirm {
            override fun onConfirm() {
                // After the user confirms, the retry waits 200 ms and then calls reUpload on the
                // main thread with the same failed items.
                Flowable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { filePresenter.reUpload(failObjects) }
            }
        }).show()
    }
}
