/*
 * Shows a splash screen with the saved organization's logo and short name, animates the name into
 * place, then sends the user to login or, after a startup check, to the main, server-unreachable
 * or maintenance screen. getRootView creates the binding that initView, the animation and the
 * routing all use. On API 33 and above, routing waits for the notification permission to be
 * granted; on older versions initView routes at once. Each onResume hides the system bars, replays
 * the name animation and clears the push badge. The loading indicator appears when the animation
 * ends and is hidden just before the next screen starts.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivitySplashBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.types.AuthProviderType
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.system.StartupCheck
import com.cyterio.inspectionkit.system.StartupOutcome
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.LoginViewModel

import java.io.FileInputStream

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动屏
 */
class SplashActivity : VBaseActivity() {

    /**
     * Assigned in getRootView; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySplashBinding
    private val notLogin = true
    private var bgBitmap: Bitmap? = null
    private var stream: FileInputStream? = null
    /**
     * Created on first access in goMain and scoped to mActivity; the cast fails if mActivity is
     * not a ComponentActivity.
     */
    private val loginVM by lazy {
        ViewModelProvider(mActivity as ComponentActivity).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the navigation bar is translucent before the base class
        // sets up the view.
        ScreenUtils.translucentNavigationBar(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView(onSaveInstance: Bundle?) {
        // A 50dp corner radius, converted to pixels for the current screen density.
        binding.storeIcon.setRadius(DensityUtil.dp2px(50f))
        // With no saved organization this returns null, apply is skipped, and the layout's default
        // icon and name stay.
        SPUtil.getModel(SPUtil.KEY_ORG, DevOrg::class.java)?.apply {
            Glide.with(this@SplashActivity).load(logoImgUrl)
                .placeholder(R.mipmap.default_splah_icon)
                .transform(GlideCircleTransform()).into(binding.storeIcon)
            binding.storeName.text = shortName
        }


        // TIRAMISU is API 33. Only onGranted is overridden, so goMain runs from here only when the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtil.checkPermission(
                mActivity,
                PermissionUtil.TYPE_NOTIFICATION,
                object : PermissionCheckListener {
                    override fun onGranted() {
                        goMain()
                    }
                })

        } else {
            goMain()
        }

    }

    private fun startAnimation(mDuration: Long) {
        binding.storeName.visibility = View.VISIBLE
        // Grows from 0 to full size on both axes, pivoting on the horizontal center and the top
        // edge.
        val scaleAnimation = ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        scaleAnimation.duration = mDuration
        scaleAnimation.isFillEnabled = true
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = 0
        // With repeatCount 0 the animation never repeats, so REVERSE never takes effect.
        scaleAnimation.repeatMode = Animation.REVERSE
        // Y moves from 3 times the view's own height down to 0; a 20px-tall name starts 60px below
        // its place.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 3f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        translateAnimation.duration = mDuration
        translateAnimation.fillAfter = true
        translateAnimation.repeatCount = 0

        // true makes both animations share one interpolator; they run together for mDuration.
        val set = AnimationSet(true)
        set.addAnimation(scaleAnimation)
        set.addAnimation(translateAnimation)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The loading indicator appears only after the name has settled.
                binding.loading.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        binding.storeName.startAnimation(set)
    }

    override fun getRootView(): View {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        bgBitmap?.recycle()
    }

    /**
     * RxBus 事件处理地方
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            EventType.SHOW_SERVER_MSG -> {
                // A null obj becomes an empty string, and a blank message shows nothing.
                val msg = event.obj?.toString() ?: ""
                if (msg.isNotBlank()) {
                    ToastUtil.showDialogTips(msg)
                }
            }

            // This code ends the process at once; other event codes are ignored.
            94386 -> System.exit(0)

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the bars are hidden again whenever the user returns here.
        Handler().postDelayed({
            hideSystemUI()
        }, 100)
        // Starts 300ms after resume and lasts 800ms.
        binding.root.postDelayed({ startAnimation(800L) }, 300L)

        //清空角标
        lifecycleScope.launch {
            // Resets the app's badge count to 0.
            PushServiceFactory.getCloudPushService()
                .setBadgeNum(this@SplashActivity, 0)
        }

    }

    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun goMain() {
        // Push activation happens only when a saved token exists.
        if (!SPUtil.getToken().isNullOrBlank()) {
            loginVM.activePush(AuthProviderType.Password.value)
        }

        if (SPUtil.getToken().isNullOrBlank()) {
            // With no token, login opens after a fixed 1500ms, and finish keeps the splash off the
            // back stack.
            window.decorView.postDelayed({
                binding.loading.visibility = View.GONE
                LoginActivity.startActivity(this)
                finish()
            }, 1500L)
        }else{
            //先自检再进入，至少等待1500毫秒
            lifecycleScope.launch {
                // The check and the delay run concurrently, so the wait is the longer of the two:
                // a 400ms check still waits 1500ms, while a 2300ms check waits 2300ms.
                val outcome = coroutineScope {
                    val check = async { StartupCheck.run() }
                    delay(1500L)
                    check.await()
                }

                binding.loading.visibility = View.GONE
                // Covers all three outcomes, so every result leads to a screen.
                val dest = when (outcome) {
                    StartupOutcome.Proceed     -> com.cyterio.inspectionkit.activity.MainActivity::class.java
                    StartupOutcome.Unreachable -> com.cyterio.inspectionkit.system.ui.ServerUnreachableActivity::class.java
                    StartupOutcome.Maintenance -> com.cyterio.inspectionkit.system.ui.MaintenanceActivity::class.java
                }
                startActivity(Intent(this@SplashActivity, dest))
                finish()

            }
        }
    }
}
