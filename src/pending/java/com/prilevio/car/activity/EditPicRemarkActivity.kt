/*
 * Lets the user edit the photos and text remark of one InspectItem passed in the "medias" extra,
 * then posts the edited item on RxBus and closes. initView builds one list, pictures, in a fixed
 * order: remote images from urlMedia (tagged with MY_TYPE), then the item's local medias, then an
 * empty LocalMedia that the adapter's last tile uses as the add button. New images come either
 * from the gallery picker or, for one named item, from UVCCameraActivity. Both return on request
 * code 188, get resized off the main thread in compressPicture and are inserted after the remote
 * images.
 */
package com.prilevio.car.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.ChosePicAdapter
import com.prilevio.car.model.InspectItem
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.GlideEngine
import com.prilevio.car.utils.ViewUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_remark_image.*

/**
 * 添加图片和备注——编辑页面
 */
class EditPicRemarkActivity: BaseActivity() {

    // Item being edited; its urlMedia is trimmed in place on delete, and its medias and remark are
    // overwritten on confirm.
    private var item: InspectItem? = null
    private var pictures: ArrayList<LocalMedia> = ArrayList()

    private lateinit var picAdapter : ChosePicAdapter

    // Mime type tag that marks entries built from remote urls, so confirm can leave them out of
    // medias.
    private val MY_TYPE = "network"

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = "备注"

        item = intent.getParcelableExtra("medias")
        item?.urlMedia?.forEach {
            pictures.add(LocalMedia().apply {
                compressPath = it.url
                mimeType = MY_TYPE
            })
        }
        // Order matters: remote entries come first, so an adapter position below urlMedia.size is
        // also an index into urlMedia.
        pictures.addAll(item?.medias!!)
        // Blank trailing entry backs the add tile; it has no path, so confirm skips it.
        pictures.add(LocalMedia())

        //文字备注
        if (!item?.remark.isNullOrBlank()){
            leaveMessage.setText(item?.remark)
        }

        picAdapter = ChosePicAdapter(R.layout.item_chosed_image, pictures)

        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        recycleView.adapter = picAdapter
        picAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.cyterio.inspectionkit.R.id.main_pic -> {
                    // The last position is the add tile, so tapping it fetches new images instead
                    // of opening a preview.
                    if (position == adapter.itemCount - 1) {
                        if ("缸内积碳" == item?.name){
                            checkDevice()
                        }else{
                            choosePic(1, 1, mActivity)
                        }
                    }else{
                        val intent = Intent(mActivity, ShowImageActivity::class.java)
                        val curImg = ArrayList<String>()
                        // Preview uses compressPath, which holds the url for remote entries and
                        // the resized file for picked ones.
                        curImg.add((adapter.data[position] as LocalMedia).compressPath)
                        intent.putStringArrayListExtra("data", curImg)
                        startActivity(intent)
                    }
                }//删除
                com.cyterio.inspectionkit.R.id.btn_close -> {
                    adapter.remove(position)
                    val size = item?.urlMedia?.size ?: 0
                    // Only remote entries sit below urlMedia.size, so the same position is removed
                    // from urlMedia as well; with 2 urls, deleting position 1 removes urlMedia[1],
                    // while deleting position 3 touches only the adapter.
                    if (position < size) {
                        item?.urlMedia?.removeAt(position)
                    }
                }

            }
        }

        confirmBtn.setOnClickListener {
            if (item?.medias == null) {
                item?.medias = ArrayList()
            } else {
                item?.medias?.clear()
            }
            // Rebuilds medias from what is shown; remote entries and entries with a blank path,
            // such as the add tile, are dropped.
            picAdapter.data.forEach {
                if (it?.mimeType != MY_TYPE) {
                    if (!it?.path.isNullOrBlank()) {
                        item?.medias?.add(it)
                    }
                }
            }
            item?.remark = leaveMessage.text.toString()
            // Sends the edited item under event code 12 to RxBus subscribers.
            RxBus.getDefault().post(12, item)
            finish()
        }
        cancelBtn.setOnClickListener {
            finish()
        }

        // A true "isCamera" extra opens the picker straight away.
        if (intent.getBooleanExtra("isCamera",false)) {
            choosePic(1, 1, mActivity)
        }

    }

    // Opens UVCCameraActivity only when a connected USB device has the exact product and vendor id
    // checked below; with no devices it shows a toast, and with devices but no match it does
    // nothing.
    private fun checkDevice(){
        val manager: UsbManager = mActivity.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = manager.deviceList
        if (deviceList == null || deviceList.isEmpty()){//没有设备
            ViewUtils.showToastInfo("请先链接内窥镜")
            return
        }else{
            var isContinue = false
            for (device in deviceList){
                if (device.value.productId == 62333 && device.value.vendorId == 2316){
                    isContinue = true
                    break
                }
            }

            if (isContinue){
                // Reuses request code 188, so the camera result goes through the same
                // obtainMultipleResult and compressPicture path as the gallery.
                startActivityForResult(Intent(mActivity, UVCCameraActivity::class.java), 188)
            }
        }
    }

    // Resizes each picked image on the io scheduler and stores the result in compressPath, then on
    // the main thread inserts the list and refreshes the adapter.
    private fun compressPicture(images: List<LocalMedia>) {
        loading.showAndHideText()
        Observable.create(ObservableOnSubscribe<List<LocalMedia>> {
            images.forEach { image ->
                val path = image.path
                val compressPath = FileUtils.resizeBitmap(path)
                image.compressPath = compressPath
            }
            it.onNext(images)
            it.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<LocalMedia>> {
                    override fun onSubscribe(d: Disposable) {
                        // Registered with rxManager so the work can be disposed along with the
                        // activity.
                        rxManager.add(d)

                    }

                    override fun onNext(t: List<LocalMedia>) {
                        // Inserting at urlMedia.size keeps remote entries first; with 2 urls, new
                        // images land at positions 2 onward, ahead of earlier local ones and the
                        // add tile.
                        pictures.addAll((item?.urlMedia?.size?:0), t)
                        picAdapter.setNewData(pictures)
                        loading.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        // On failure only the loading view is hidden and no image is added.
                        loading.dismiss()
                    }

                    override fun onComplete() {

                    }
                })
    }

    // x and y set the crop aspect ratio; the picker allows 1 to 6 images with camera and
    // free-style crop enabled, and its result arrives in onActivityResult under 188.
    private fun choosePic(x: Int, y: Int, activity: Activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isZoomAnim(true)
                .setOutputCameraPath("/emdriver")
                .withAspectRatio(x, y)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(188)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and an empty selection adds nothing.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                188 -> {
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && selectList.size > 0) {
                        compressPicture(selectList)

                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remark_image
    }
}
