/*
 * Runs a scanning screen for a plate number, a VIN, or both, by placing a full-screen camera view
 * behind the layout and a pager of ScanFragment pages chosen by the "scanType" extra. Fragments
 * drive the camera through CameraOperationListener (take, reset, zoom, switch type), and bitmaps
 * from the camera view come back through ImageCallbackListener to the fragment on the current
 * page. The radio group and the pager are kept in step in both directions. The camera view and
 * CameraXConfig are torn down on back, finish and destroy, so that teardown can run more than once
 * for one instance.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MyFragmentPagerAdapter
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.camerax.listener.CameraListener
import com.cyterio.inspectionkit.camerax.listener.ImageCallbackListener
import com.cyterio.inspectionkit.camerax.permissions.PermissionChecker
import com.cyterio.inspectionkit.camerax.permissions.PermissionResultCallback
import com.cyterio.inspectionkit.databinding.ActivityScanBinding
import com.cyterio.inspectionkit.fragment.ScanFragment
import com.cyterio.inspectionkit.fragment.scan.ScanCameraView
import com.cyterio.inspectionkit.interfaces.CameraOperationListener
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.ToastUtil

class ScanLicenseActivity : VBaseActivity(), CameraOperationListener, View.OnClickListener, ImageCallbackListener {

    private lateinit var binding: ActivityScanBinding
    private var cameraView: ScanCameraView? = null

    /**
     * Window and navigation-bar settings are applied before super.onCreate, so they are in place
     * before the base class does its own setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ScreenUtils.translucentNavigationBar(this)
        setNavigationColor(Color.WHITE)
        // The edited attributes are assigned back to the window, because changing the returned
        // object alone does not make the window apply them.
        window.attributes.apply {
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }.also { window.attributes = it }

        super.onCreate(savedInstanceState)
    }

    override fun initView(onSaveInstance: Bundle?) {
        binding.lltop.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)

        // type lives in the companion object; a launch without the extra falls back to 0, which
        // builds both pages.
        type = intent?.extras?.getInt("scanType") ?: 0

        // These four stored keys are removed each time the view is set up, so values from an
        // earlier session are not read here.
        SPUtil.remove("lastTime")
        SPUtil.remove("lastMileage")
        SPUtil.remove("carNumber")
        SPUtil.remove("vinNumber")

        // Needs binding to be inflated already, since setCamera wires binding.lightBtn to the
        // camera view.
        setCamera()

        // Page order matters: with type 0, page 0 is newInstance(1) (plate) and page 1 is
        // newInstance(2) (VIN). Types 1 and 2 build a single page, hide the other button and
        // disable the shown one.
        when (type) {
            0 -> {
                fragments.add(ScanFragment.newInstance(1))
                fragments.add(ScanFragment.newInstance(2))

                binding.typeButton.check(R.id.numberBtn)
            }
            1 -> {
                binding.vinBtn.visibility = View.GONE
                binding.numberBtn.isEnabled = false
                fragments.add(ScanFragment.newInstance(1))
            }
            2 -> {
                binding.numberBtn.visibility = View.GONE
                binding.vinBtn.isEnabled = false
                fragments.add(ScanFragment.newInstance(2))
            }
        }
        for (f in fragments) {
            (f as ScanFragment).setCameraView(this)
        }
        // The fragment is looked up before the page changes, so the keyboard that gets hidden
        // belongs to the page being left.
        binding.typeButton.setOnCheckedChangeListener { _, i ->
            val fragment = fragments[binding.viewPager.currentItem] as ScanFragment
            when (i) {
                R.id.back_btn -> {
                    finish()
                }
                R.id.numberBtn -> {
                    fragment.hideKeyBord()
                    binding.numberBtn.isSelected = true
                    binding.vinBtn.isSelected = false
                    binding.viewPager.currentItem = 0
                }
                R.id.vinBtn -> {
                    fragment.hideKeyBord()
                    binding.numberBtn.isSelected = false
                    binding.vinBtn.isSelected = true
                    binding.viewPager.currentItem = 1
                }
            }
        }

        // The adapter is set after the fragment list is complete; titles stays empty.
        binding.viewPager.adapter = MyFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        binding.viewPager.setNestedScrollingEnabled(false)
    }

    private fun setCamera() {
        // The view is added at index 0 of the decor view, so it is drawn beneath the inflated
        // layout and fills the whole window.
        cameraView = ScanCameraView(mActivity)
        val params: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        (window.decorView as ViewGroup).addView(cameraView, 0, params)

        cameraView?.setFlashLamp(binding.lightBtn)
        cameraView?.setImageCallbackListener(this)
        cameraView?.setCameraListener(object : CameraListener {
            override fun onPictureSuccess(url: String) {
                handleCameraSuccess()
            }

            override fun onRecordSuccess(url: String) {

            }

            override fun onError(videoCaptureError: Int, message: String?, cause: Throwable?) {
                ToastUtil.showShort(message)
            }

            override fun onConfirmAll() {

            }
        })

        // Receives the launch intent, which carries the options set in startActivity.
        cameraView?.setCameraConfig(intent)
    }

    override fun onBackPressed() {
        cameraView?.onDestroy()
        CameraXConfig.destroy()
        // On Android 10 the activity leaves through finishAfterTransition; every other version
        // takes the default back handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }


    override fun onResume() {
        super.onResume()
        if (cameraView != null) {
            // Posting through the camera view delays hiding the bars by 200 ms on the UI thread,
            // after the view is attached again.
            cameraView!!.postDelayed({ hideSystemUI() }, 200)
        }
    }

    override fun finish() {
        (fragments[binding.viewPager.currentItem] as ScanFragment).hideKeyBord()
        cameraView?.onDestroy()
        CameraXConfig.destroy()
        super.finish()
    }

    //返回本地图片路径
    private fun handleCameraSuccess() {
        val uri = intent.getParcelableExtra<Uri?>("output")
        Intent().putExtra("output", uri)
        // The result data is the launching intent itself, so it carries whatever "output" extra
        // the activity was started with.
        setResult(RESULT_OK, intent)
        onBackPressed()

    }

    //取消操作
    private fun handleCameraCancel() {
        // Cancel path: sets RESULT_CANCELED and leaves through the same teardown as a success.
        setResult(RESULT_CANCELED)
        onBackPressed()
    }

    /**
     * Hides the system bars.
     */
    private fun hideSystemUI() {
        // Lets content draw edge to edge, so the hidden bars leave no empty inset behind.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(
            window,
            window.decorView
        ) // WindowInsetsControllerCompat 可操作隐藏或显示 status bars 和 navigation bars
        controller.hide(WindowInsetsCompat.Type.systemBars()) // 隐藏系统UI
        // 隐藏直到用户滑动的时候出现，并且会自动隐藏
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun getRootView(): View {
        // binding is lateinit and is first assigned here, so this must run before initView or any
        // other use of binding.
        binding = ActivityScanBinding.inflate(layoutInflater)
        binding.activity = this
        return binding.root
    }

    override fun getLayoutId(): Int {
        // -1 signals that no layout resource is used; the view comes from getRootView.
        return -1
    }

    override fun takeCamera() {
        cameraView?.takePictures()
    }

    override fun resetCamera() {
        // Shows the top bar again, undoing onRecognized.
        binding.lltop.visibility = View.VISIBLE
        cameraView?.onCancelMedia()
    }

    override fun changeType(type: Int) {
        binding.lltop.visibility = View.VISIBLE
        (fragments[binding.viewPager.currentItem] as ScanFragment).hideKeyBord()
        // Type 1 maps to page 0 and the number button; any other value maps to page 1 and the VIN
        // button. Checking the button also fires the group listener, which sets the same page
        // again.
        if (type == 1) {
            binding.viewPager.currentItem = 0
            binding.typeButton.check(R.id.numberBtn)
        } else {
            binding.viewPager.currentItem = 1
            binding.typeButton.check(R.id.vinBtn)
        }
    }

    override fun onDestroy() {
        CameraXConfig.destroy()
        cameraView?.onDestroy()
        super.onDestroy()
    }

    /**
     * Held for one permission result only.
     */
    private var permissionResultCallback: PermissionResultCallback? = null

    fun setPermissionsResultAction(callback: PermissionResultCallback) {
        permissionResultCallback = callback
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 10086 is handled; the stored callback is used once and then cleared,
        // and a result that arrives with no callback is dropped.
        if (requestCode == 10086) {
            if (null != permissionResultCallback)
                PermissionChecker.getInstance()
                    .onRequestPermissionsResult(grantResults, permissionResultCallback!!)
            permissionResultCallback = null
        }
    }

    /**
     * Because type is in the companion object, all instances share it and it outlives each
     * activity; initView overwrites it on every launch.
     */
    companion object {
        /**
         * 0 全部
         * 1 车牌
         * 2 车架号
         */
        var type = 0

        /**
         * Builds the extras that setCameraConfig receives, including the sandbox output directory
         * and the chosen scan type.
         */
        fun startActivity(type: Int, context: Context) {
            val bundle = Bundle()
            bundle.putBoolean("com.cyterio.inspectionkit.isManualFocus", true)
            bundle.putString("com.cyterio.inspectionkit.OutputPathDir", CameraUtil.getSandboxCameraOutputPath())
            bundle.putBoolean("com.cyterio.inspectionkit.isZoomPreview", true)
            bundle.putInt("scanType", type)
            context.startActivity(Intent(context, ScanLicenseActivity::class.java).putExtras(bundle))
        }
    }

    override fun zoomView(percent: Float) {
        cameraView?.zoomView(percent)
    }

    override fun onLoadImage(url: String) {

    }

    override fun onLoadImage(bit: Bitmap) {
        (fragments[binding.viewPager.currentItem] as ScanFragment).onImageTaken(bit)
    }

    override fun onRecognized() {
        // INVISIBLE keeps the top bar's space in the layout, so the content does not shift while
        // it is hidden.
        binding.lltop.visibility = View.INVISIBLE
    }


    override fun onClick(v: View) {
        // Repeated taps within the isFastClick window are ignored.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.back_btn -> {
                handleCameraCancel()
            }
            R.id.lightBtn -> {
                cameraView?.changeFlash()
            }
        }
    }

    private val titles: List<String> = arrayListOf()
    /**
     * Filled once in initView; each index matches a pager page and is cast to ScanFragment
     * wherever it is read.
     */
    private val fragments = arrayListOf<Fragment>()
}
