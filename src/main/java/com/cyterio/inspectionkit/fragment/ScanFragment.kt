/*
 * Runs a camera screen that reads either a licence plate or a VIN, depending on the type argument.
 * A captured frame is shown as a preview, then cropped to the on-screen crop box, saved to a cache
 * file and uploaded through ScanPresenterImp. Recognition callbacks open a reused VehicleDialog
 * and request service history, whose first record pre-fills the request in the activity-scoped
 * ScanViewModel. Confirming a value searches for a task: an in-progress task opens its detail
 * screen, and any other result stores the value and may post it on RxBus. The camera is reached
 * only through the CameraOperationListener given to setCameraView, and horizental switches between
 * portrait and landscape crop geometry.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModelProvider

import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.databinding.FragmentScanVinBinding
import com.cyterio.inspectionkit.dialog.VehicleDialog
import com.cyterio.inspectionkit.interfaces.CameraOperationListener
import com.cyterio.inspectionkit.model.CardResult
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.IssueOrg
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.VinCarInfo
import com.cyterio.inspectionkit.model.VinResult
import com.cyterio.inspectionkit.network.mvp.ScanPresenter
import com.cyterio.inspectionkit.network.mvp.ScanPresenterImp
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.BitmapUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ScanViewModel

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class ScanFragment : LazyFragment(), View.OnClickListener, ScanPresenter.ScanView {

    private lateinit var binding: FragmentScanVinBinding
    lateinit var VM: ScanViewModel
    private lateinit var scanPresenter: ScanPresenterImp
    /**
     * Landscape capture flag, read with !! throughout; it starts false and only rotationView flips
     * it, so it is never null here. When true, previews and crops are rotated 270 degrees.
     */
    var horizental = ObservableField<Boolean>(false)
    /**
     * Mirrors type for data binding; finishCreateView sets it once.
     */
    var viewType = ObservableField<Int>(0)

    companion object {
        const val KEY_TYPE = "scan_type"
        const val KEY_VIN = "vinNumber"
        const val KEY_NUMBER = "carNumber"
        const val KEY_TIME = "lastTime"
        const val KEY_MILEAGE = "lastMileage"

        const val STATE_RECORD_TAKEN: Int = 4

        const val TYPE_VIN = 2
        const val TYPE_NORMAL_NO = 0
        const val TYPE_SPECIE_NO = 1

        // Stores the type under the literal "type" key, which finishCreateView reads back;
        // KEY_TYPE is not involved.
        fun newInstance(type: Int): ScanFragment {
            val fragment = ScanFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays TYPE_SPECIE_NO (plate) until finishCreateView reads the argument. TYPE_VIN changes the
     * crop ratio, file name, validation, upload call and record query.
     */
    private var type: Int = TYPE_SPECIE_NO

    /**
     * Takes the view model from the activity so other fragments of that activity share the same
     * request. binding is assigned only when view is non-null, and init() dereferences it, so this
     * must run after the view exists.
     */
    override fun finishCreateView(state: Bundle?) {

        VM = ViewModelProvider(requireActivity()).get(ScanViewModel::class.java)

        view?.also {
            binding = FragmentScanVinBinding.bind(it)
            binding.fragment = this
        }

        scanPresenter = ScanPresenterImp(this)
        type = arguments?.getInt("type", TYPE_SPECIE_NO) ?: TYPE_SPECIE_NO
        viewType.set(type)
        init()
    }

    private var cameraListener: CameraOperationListener? = null

    fun setCameraView(listener: CameraOperationListener) {
        cameraListener = listener
    }

    /**
     * In landscape the preview shows a copy rotated 270 degrees, but the unrotated frame goes to
     * dealImageAndUpload, which crops before rotating.
     */
    fun onImageTaken(bit: Bitmap?) {
        if (bit == null) {
            ToastUtil.showShort("拍照出错")
            return
        }

        if (horizental.get()!!) {
            val bitmap = BitmapUtil.rotationBit(bit, 270f)
            bitmap?.also {
                binding.previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.previewImage.setImageBitmap(it)
                binding.previewImage.setBackgroundColor(Color.BLACK)
            }
        } else {
            binding.previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.previewImage.setImageBitmap(bit)
            binding.previewImage.setBackgroundColor(Color.BLACK)
        }
        dealImageAndUpload(bit)
    }

    /**
     * Cuts a centred rectangle the size of the crop view's measured pixels. Example: a 1080x1920
     * frame with a 1080x216 crop view gives offsetX 0 and offsetY 852. Cropping, rotating and
     * saving run on the io scheduler, and the observer runs on the main thread.
     */
    private fun dealImageAndUpload(bitmap: Bitmap) {
        val cropWidth = binding.cropView.measuredWidth
        val cropHeight = binding.cropView.measuredHeight
        // The name is fixed per type, so each capture overwrites the previous cache file of that
        // type.
        val fileName = if (type == TYPE_SPECIE_NO) "car_number.jpg" else "car_vin.jpg"
        val file = FileUtil.getCacheFile(BaseApp.mContext!!, "order", fileName)
        val offsetY = (bitmap.height - cropHeight) / 2
        val offsetX = (bitmap.width - cropWidth) / 2
        Observable.create<Boolean> {
            var bit = Bitmap.createBitmap(bitmap, offsetX, offsetY, cropWidth, cropHeight)
            try {
                val matrix = Matrix()
                // Rotates about the crop centre, which swaps width and height. In landscape the
                // crop view is transposed, so a 216x1080 crop becomes 1080x216.
                matrix.setRotate(270f, (bit.width / 2).toFloat(), (bit.height / 2).toFloat())
                if (horizental.get()!!) {
                    bit = Bitmap.createBitmap(bit, 0, 0, bit.width, bit.height, matrix, true)
                }
                // Saved as JPEG-style output at quality 80 before upload.
                FileUtil.saveBitmap(file, bit, 80)
                // Emitted only after the file is saved. On an IOException onError runs instead, so
                // there is no upload and no scan animation.
                it.onNext(true)
            } catch (e: IOException) {
                e.printStackTrace()
                it.onError(e)
            } finally {
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // The scan line keeps moving while the upload runs. The recognition result
                    // comes back through onCardView or onVinView, and both stop the animation.
                    override fun onNext(t: Boolean) {
                        startAnim()
                        if (type == TYPE_SPECIE_NO) scanPresenter.upCardImage(file) else scanPresenter.upVinImage(file)
                    }

                    // Re-enables the shutter and returns to the live camera so the user can
                    // capture again.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ToastUtil.showShort("图片处理失败,请重新拍照")
                        stopAnim()
                        restoreCamera()
                    }
                })
    }


    /**
     * The crop box spans the full screen width, with height width/3 for plates and width/5
     * otherwise. For example, a 1080-pixel-wide screen gives 360 or 216. The same params object is
     * given to both the container and the crop view.
     */
    private fun init() {

        binding.cameraTake.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        val screenWidth = ScreenUtil.getScreenWidth(context)

        val cropHeight = if (type == TYPE_SPECIE_NO) {
            screenWidth / 3
        } else {
            screenWidth / 5
        }

        val params = LinearLayout.LayoutParams(screenWidth, cropHeight)

        binding.cameraCropContainer.layoutParams = params
        binding.cropView.layoutParams = params
        binding.cropView.setBackgroundResource(R.drawable.image_box)

    }

    /**
     * Handles only TYPE_VIN_READ. A missing or invalid VIN is ignored. On the VIN screen, if no
     * plate is known yet, the listener switches to plate scanning. Otherwise AddTaskActivity opens
     * with the accumulated request and this activity finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            EventType.TYPE_VIN_READ -> {
                val vin = readOBDVin()
                if (vin != null && VinUtil.checkVIN(vin)) {
                    VM.putVin(vin)
                    if (!VM.hasNumber() && type == TYPE_VIN) {
                        cameraListener?.changeType(TYPE_SPECIE_NO)
                    } else {
                        AddTaskActivity.startActivity(requireContext(), request = VM.request)
                        activity?.finish()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 确认扫描结果
     */
    private fun confirmCard(txt: String) {
        // A VIN is accepted when it passes checkVIN or has 17 characters, matching the
        // confirmation path in onClick. The value always goes into the view model, but it is
        // posted on RxBus and the activity finished only when ScanLicenseActivity.type is
        // non-zero. When the type is 0, only the dialog closes.
        if (type == TYPE_VIN) {
            if (VinUtil.checkVIN(txt) || txt.length == 17) {
                hideDialog()
                VM.putVin(txt)
                if (ScanLicenseActivity.type != 0) {
                    RxBus.getDefault().post(EventType.TYPE_VIN_CODE, txt)
                    requireActivity().finish()
                }
            } else {
                showTips("VIN不足17位,请检查")
            }
        } else if (type == TYPE_SPECIE_NO) {
            if (VinUtil.checkLicense(txt)) {
                hideDialog()
                VM.putPlateNo(txt)
                if (ScanLicenseActivity.type != 0) {
                    RxBus.getDefault().post(EventType.TYPE_CAR_NUMBER, txt)
                    requireActivity().finish()
                }
            } else {
                ToastUtil.showShort("车牌号不正确,请检查")
            }
        }
    }

    private fun hideDialog() {
        vch?.dismiss()
    }

    /**
     * Hides the navigation bar again for a dialog that is still showing when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        vch?.hideNavigation()
    }

    /**
     * Works only for TYPE_VIN. It reads the whole file at a fixed path under external storage in 1
     * KB chunks and decodes it as UTF-8. It returns null if the file is absent, the type differs
     * or reading fails. The content is returned untrimmed, so the caller's checkVIN decides
     * validity.
     */
    private fun readOBDVin(): String? {
        if (type == TYPE_VIN) {
            val file = File(GalleryUtil.getExternalStorePath() + "/TabScan/External/vin.json")
            if (file.exists()) {
                val inputStream = FileInputStream(file)
                val bos = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var length: Int
                try {
                    length = inputStream.read(buffer)
                    while (length != -1) {
                        bos.write(buffer, 0, length)
                        length = inputStream.read(buffer)
                    }
                    return bos.toString("utf-8")
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        bos.close()
                        inputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxManager.clear()
    }

    /**
     * isFastClick drops repeated taps. The vinNumber text and the rvNumber tag both start a
     * history lookup. The shutter stays unclickable until stopAnim runs, and rescan acts only
     * while a captured preview is visible.
     */
    override fun onClick(v: View) {
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.obdBtn -> {
                OBDUtil.goToOBD("read_vin", null, mContext)
            }
            R.id.vinNumber -> {
                val vinNumber = (v as TextView).text.toString()
                getRecord(null, vinNumber)
            }
            R.id.rotateBtn -> {
                rotationView()
            }
            R.id.rvNumber -> {
                val number = v.tag.toString()
                getRecord(number, null)
            }
            R.id.camera_take -> {
                binding.cameraTake.isClickable = false
                cameraListener?.takeCamera()
            }
            R.id.rescanBtn -> {
                if (binding.previewImage.visibility == View.VISIBLE) {
                    VM.clearHistoryPrefill()
                    binding.cameraTake.isEnabled = true
                    restoreCamera()
                }
            }
            // The value to confirm is in the button's tag. A VIN that passes checkVIN is searched
            // directly, a 17-character VIN that fails asks for confirmation first, and any other
            // length only shows a tip. Plates must pass checkLicense. Search results arrive in
            // onTaskGet.
            R.id.confirmBtn -> {
                val txt = v.tag.toString()
                if (type == TYPE_VIN) {
                    if (VinUtil.checkVIN(txt)) {
                        scanPresenter.searchTask(null, txt)
                    } else if (txt.length == 17) {
                        showAlert("VIN检验未通过是否继续建单", "确认") {
                            scanPresenter.searchTask(null, txt)
                        }
                    } else showTips("VIN长度不足17位")
                } else {
                    if (VinUtil.checkLicense(txt)) {
                        scanPresenter.searchTask(txt, null)
                    } else {
                        ToastUtil.showShort("车牌号格式不正确")
                    }
                }
            }
            R.id.closeBtn -> requireActivity().finish()
            // Only records the report number in AppCache; nothing is opened here.
            R.id.historyIssueBtn -> {
                val reportNo = v.tag.toString()
                AppCache.get().taskReportNo = reportNo
            }
            else -> {
            }
        }
    }

    /**
     * Created once on first recognition and reused for later captures. onDestroyView dismisses it.
     */
    private var vch: VehicleDialog? = null

    /**
     * The show listener is attached only when the dialog is created, while the dismiss and cancel
     * listeners are replaced on every call. Cancelling also clears the field just recognised from
     * the request and restores the camera. A plain dismiss only resets the preview layout.
     */
    private fun showDialog() {
        if (vch == null) {
            vch = VehicleDialog(requireActivity(), type, this)
            vch!!.setOnShowListener() {
                binding.previewImage.setPadding(0, 0, 0, DensityUtil.dp2px(500f))
                binding.previewImage.scaleType = if (horizental.get()!!) ImageView.ScaleType.CENTER else  ImageView.ScaleType.CENTER_CROP
                binding.previewImage.visibility = View.VISIBLE
                binding.scanView.visibility = View.INVISIBLE
                cameraListener?.onRecognized()
            }
        }
        vch!!.setOnDismissListener() {
            binding.previewImage.setPadding(0, 0, 0, 0)
            binding.previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        vch!!.setOnCancelListener() {
            if (type == TYPE_SPECIE_NO) {
                VM.request.licensePlateNo = null
            } else {
                VM.request.vin = null
            }
            binding.previewImage.setPadding(0, 0, 0, 0)
            binding.previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
            restoreCamera()
        }
        vch!!.show()
    }

    /**
     * An empty result shows a blank VIN with record count -2. History is requested only when the
     * VIN passes checkVIN, so an unchecked 17-character VIN gets no lookup here.
     */
    override fun onVinView(vinResult: VinResult?) {
        stopAnim()
        val vin = vinResult?.result
        Log.e("VIN", vinResult?.url.toString())
        showDialog()
        if (vin.isNullOrEmpty()) {
            vch!!.setVin("", vinResult?.url)
            vch?.setRecordCount(-2)
        } else {
            vch!!.setVin(vin, vinResult?.url)
            if (VinUtil.checkVIN(vin)) getRecord(null, vin)
        }

    }

    /**
     * 获取识别车牌结果回调
     */
    override fun onCardView(carResult: CardResult?) {
        // The number is null when either the result or its number is missing, and the dialog then
        // shows a blank plate with count -2. When the stored org's cid equals "zjad", every "鄂K"
        // in the number is replaced with "鄂W" before use.
        showDialog()
        stopAnim()
        var number = if (SPUtil.getModel(SPUtil.KEY_ORG, DevOrg::class.java)
                        ?.cid.equals("zjad")
        )
            carResult?.result?.number?.replace("鄂K", "鄂W") else carResult?.result?.number
        if (number == null) {
            vch!!.setNumber("", carResult?.url)
            vch?.setRecordCount(-2)
            vch?.setIssues(null)
        } else {
            vch!!.setNumber(number, carResult?.url)
            getRecord(number, null)
        }
    }

    /**
     * hasTask is the field that matches this screen's type. An "inprogress" task shows a tip, then
     * after 1500 ms clears cached site results, caches the task, opens its detail screen and
     * finishes the activity. Any other status passes the value to confirmCard.
     */
    override fun onTaskGet(task: TaskInfo) {

        val hasTask = if (type == TYPE_VIN) {
            task.vin
        } else {
            task.licensePlateNo
        }

        if (task.status == "inprogress") {
            showTips("系统存在相同$hasTask" + "的订单\n即将跳转到此订单")
            // The delay is posted on the preview view. activity?.also skips the jump if the
            // fragment has detached by then.
            binding.previewImage.postDelayed({
                //清理已有诊断数据等
                UserCache.getCache().siteResults?.clear()
                activity?.also {
                    AppCache.get().task = task
                    TaskDetailActivity.startActivity(it, task)
                    it.finish()
                }
            }, 1500)
        } else {
            confirmCard(hasTask.toString())
        }
    }

    /**
     * A null or empty record list clears the pre-filled history. Otherwise the first record's
     * customer and vehicle fields are copied into VM.request, and its pending issues go to the
     * dialog. The count becomes -1 when data or its list is null and 0 for an empty list, which
     * differs from the -2 used for failed recognition.
     */
    override fun onRecordGet(data: OrderRecord?) {
        if (data?.serviceRecords.isNullOrEmpty()) {
            VM.clearHistoryPrefill()
            vch?.setIssues(null)
        } else {
            data?.serviceRecords?.also {
                val detail = it.first()
                if (detail != null) {
                    VM.orderDetail = detail
                    val date = TimeUtil.parseTime(detail.createdAt.toString())
                    VM.request.lastOrderTime = TimeUtil.format_Time(date)
                    VM.request.customerMobile = detail.customerMobile
                    VM.request.customerName = detail.customerName
                    VM.request.vehicleBrandName = detail.vehicleBrand
                    VM.request.vehicleInfo = VinCarInfo().apply {
                        brand = detail.vehicleBrand
                        vin = detail.vin
                        brandLogo = detail.vehicleBrandLogo
                        displacement = detail.vehicleDisplacement
                        modelYear = detail.vehicleModelYear
                        fuelType = detail.vehicleFuelType
                        manufacturer = detail.vehicleManufacturer

                    }
                    VM.request.vehicleName = detail.vehicleName
                    VM.request.customerType = detail.customerType
                    VM.request.insuranceExpiryDate = detail.insuranceExpiryDate
                    vch?.setIssues(detail.pendingIssues)
                }
            }
        }

        vch?.setRecordCount(data?.serviceRecords?.size ?: -1)
        vch?.setRecord(data?.serviceRecords ?: ArrayList())
        vch?.setCarInfo(data?.vehicleInfo, data?.hasObservers ?: false)

    }

    /**
     * Ignores the returned list and always clears the dialog's issues.
     */
    override fun onIssue(data: MutableList<IssueOrg>?) {
        vch?.setIssues(null)
    }

    /**
     * Clears the presenter and dismisses the dialog before the view is destroyed.
     */
    override fun onDestroyView() {
        scanPresenter.clear()
        vch?.dismiss()
        super.onDestroyView()
    }

    fun hideKeyBord() {
        if (vch != null && vch!!.isShowing) vch?.hideKeyBord()
    }


    /**
     * Toggles landscape mode and rebuilds both layouts. In landscape the container becomes a
     * square of screen width and the crop box is transposed. For example, a 1080-pixel plate
     * screen gives a 1080x1080 container and a 360x1080 crop box. The tips width is set to 170dp
     * only on entering landscape and is not reset on return.
     */
    private fun rotationView() {

        horizental.set(!(horizental.get()!!))

        var cropWidth = ScreenUtil.getScreenWidth(context)
        var cropHeight = if (type == TYPE_SPECIE_NO) {
            cropWidth / 3
        } else {
            cropWidth / 5
        }
        var containParams =
                if (horizental.get()!!) {
                    LinearLayout.LayoutParams(cropWidth, cropWidth)
                } else {
                    LinearLayout.LayoutParams(cropWidth, cropHeight)
                }
        val cropParams =
                if (horizental.get()!!) {
                    LinearLayout.LayoutParams(cropHeight, cropWidth)
                } else LinearLayout.LayoutParams(cropWidth, cropHeight)
        if (horizental.get()!!) {
            val layoutParams = binding.tips.layoutParams
            layoutParams.width = DensityUtil.dp2px(170f)
            binding.tips.layoutParams = layoutParams
        }
        binding.cameraCropContainer.layoutParams = containParams
        binding.cropView.layoutParams = cropParams
    }

    /**
     * Re-enables the shutter, hides the frozen preview and asks the listener to reset the live
     * camera.
     */
    private fun restoreCamera() {
        binding.cameraTake.isEnabled = true
        binding.scanView.visibility = View.VISIBLE
        binding.previewImage.visibility = View.INVISIBLE
        cameraListener?.resetCamera()

    }

    /**
     * Clears the earlier pre-fill first, so a lookup that finds nothing leaves no data from a
     * previous vehicle.
     */
    private fun getRecord(plateNo: String?, vin: String?) {
        VM.clearHistoryPrefill()
        scanPresenter.getRecord(plateNo, vin)
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_scan_vin
    }

    /**
     * Moves the scan line from the top to 90% of the parent's height over 400 ms. It reverses and
     * repeats until stopAnim cancels it.
     */
    private fun startAnim() {
        val mAnimatorSet = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f)
        mAnimatorSet.duration = 400
        mAnimatorSet.repeatCount = -1
        mAnimatorSet.repeatMode = Animation.REVERSE
        mAnimatorSet.interpolator = LinearInterpolator()
        binding.animLine.visibility = View.VISIBLE
        binding.animLine.startAnimation(mAnimatorSet)
    }

    /**
     * Also restores shutter clicks, which the camera_take branch of onClick disabled.
     */
    private fun stopAnim() {
        binding.cameraTake.isClickable = true
        binding.animLine.animation?.cancel()
        binding.animLine.visibility = View.GONE

    }

}
