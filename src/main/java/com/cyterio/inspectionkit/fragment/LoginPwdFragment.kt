/*
 * Drives the password login screen. Phone and password input, a scanned QR code and a
 * TYPE_WX_LOGIN bus event each become an auth provider passed to the shared
 * LoginViewModel.doLogin. The loginRes observer then picks the next step from nextAction: with
 * none, it stores the user and goes to the main screen; for "federation-continuation" or
 * "app-selection" it navigates to another fragment. The scan launcher is registered in onCreate,
 * and loginVM and binding are assigned in finishCreateView. The click handlers, text watcher and
 * scan callback read them after that.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ScanQRCodeActivity
import com.cyterio.inspectionkit.activity.UpdatePwdActivity
import com.cyterio.inspectionkit.activity.VersionActivity
import com.cyterio.inspectionkit.activity.WebActivity
import com.cyterio.inspectionkit.database.CarDB
import com.cyterio.inspectionkit.database.UserRepository
import com.cyterio.inspectionkit.databinding.FragmentLoginPwdBinding
import com.cyterio.inspectionkit.dialog.UserProtocolDialog
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.types.PwdAuthProvider
import com.cyterio.inspectionkit.model.types.QRCodeAuthProvider
import com.cyterio.inspectionkit.model.types.WXAuthProvider
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.RomUtils
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.TextUtils
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view_model.LoginViewModel
import com.cyterio.inspectionkit.wxapi.WXShare

import kotlinx.coroutines.launch

class LoginPwdFragment : BaseImgFragment(),
    View.OnClickListener,
    TextWatcher {

    /**
     * Last measured gap between the root view height and the visible window frame. Scrolling
     * happens only when this gap changes, so layout passes that leave it unchanged do nothing.
     */
    var oldDiff = 0

    lateinit var binding: FragmentLoginPwdBinding

    private lateinit var loginVM: LoginViewModel

    private lateinit var launcher: ActivityResultLauncher<ScanOptions>

    /**
     * Shared across instances. It is overwritten with a new 64-character random string on every
     * TYPE_WX_LOGIN event.
     */
    companion object {
        var nonce = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the host activity during onCreate, because result launchers must be
        // registered before the lifecycle reaches STARTED. Null contents means the scan returned
        // no code. Only the camera-permission case gets a toast.
        launcher = requireActivity().registerForActivityResult(ScanContract()) {
            if (it.contents == null) {
                it.originalIntent?.let { i ->
                    if (i.hasExtra("MISSING_CAMERA_PERMISSION")) {
                        ToastUtil.showShort(context, "Cancelled due to missing camera permission")
                    }
                }
            } else {
                val provider = QRCodeAuthProvider()
                // Keeps the text after the last colon, so "abc:XYZ" gives "XYZ". A result with no
                // colon is used whole.
                provider.code = it.contents.split(":").lastOrNull()
                loginVM.doLogin(provider)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_login_pwd


    override fun finishCreateView(state: Bundle?) {
        // Clears the stored agent and launcher entries every time this view is set up.
        SPUtil.remove(SPUtil.KEY_AGENT)
        SPUtil.remove(SPUtil.KEY_LAUNCHER)
        view?.let {
            // binding is assigned only when the view exists, yet the lines below use it
            // unconditionally.
            binding = FragmentLoginPwdBinding.bind(it)
            binding.loginPhoneBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            binding.loginWxBtn.setColorFilter(
                mActivity.getColor(R.color.deep_green),
                PorterDuff.Mode.SRC_ATOP
            )

        }

        // Scoped to the activity, so fragments that request LoginViewModel from the same activity
        // get this same instance.
        loginVM = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        binding.btnLogin.setOnClickListener(this)
        binding.updatePwd.setOnClickListener(this)
        binding.contactKefu.setOnClickListener(this)
        binding.scanLogin.setOnClickListener(this)
        binding.loginWxBtn.setOnClickListener(this)
        binding.loginPhoneBtn.setOnClickListener(this)
        binding.btnClear.setOnClickListener(this)
        binding.viewVersionDetails.setOnClickListener(this)
        // Both fields feed the single afterTextChanged, which re-reads both fields whatever
        // changed.
        binding.phone.addTextChangedListener(this)
        binding.password.addTextChangedListener(this)


        // Holds the mobile number saved after the last successful login (see loginRes below),
        // which prefills the phone field.
        val lastCount = SPUtil.getObject("lastCount", "")
        if ((lastCount as String).isNotBlank()) {
            binding.phone.setText(lastCount)
        }

        setProtocol()
        listenKeyboardVisible()

        // The protocol dialog is skipped only when RomUtils.isHuaWei() is true. Its callback ticks
        // the agreement box and stores false under KEY_PROTOCOL.
        if (!RomUtils.isHuaWei()) {
            UserProtocolDialog(requireActivity(), {
                binding.checkBox.isChecked = true
                SPUtil.putObject(SPUtil.KEY_PROTOCOL, false)
            }).show()
        }

        // Loading is hidden before the null check, so a null result still clears the spinner shown
        // in onBusEvent.
        loginVM.loginRes.observe(this) {
            hideLoading()
            it ?: return@observe
            val nextAction = it.nextAction
            if (nextAction == null) {
                val repo =
                    UserRepository.getInstance(CarDB.getInstance(requireContext()).userDao())
                // The user insert runs asynchronously, and navigation to the main screen does not
                // wait for it.
                lifecycleScope.launch {
                    repo.insertUser(it.results.user)
                }
                SPUtil.putObject("lastCount", it.results.user?.mobile)
                AppManager.goMain(requireActivity())
                requireActivity().finish()
            } else if (nextAction.type == "federation-continuation") {
                val bundle = Bundle()
                bundle.putString("wxAvatar", it.extra?.headimgurl)
                bundle.putString("wxNick", it.extra?.nickname)
                bundle.putString("type", "bindWx")
                // The typed phone number is passed on along with the WX avatar and nickname,
                // tagged "bindWx".
                bundle.putString("phone", binding.phone.text.toString().trim())
                customNavigate(R.id.loginPhoneFragment, bundle)
            } else if (nextAction.type == "app-selection") {
                val bundle = Bundle()
                bundle.putParcelableArrayList("appList", ArrayList(nextAction.apps))
                customNavigate(R.id.selectStoreFragment, bundle)
            }

        }

        binding.appVersion.text = "V" + ApkUtil.getLocalVersion() + "-build1815"

    }

    private fun autoLogin() {
        binding.phone.setText("13800000000")
        binding.password.setText("your-password")
        login()
    }

    /**
     * Each layout pass measures how much of the root is hidden by the keyboard. If the login
     * button lies inside that area, the content scrolls up. Example: root 2000, visible frame 1200
     * gives diff 800. With the button top at y 1500, dis is 500, and since 500 < 800 it scrolls by
     * 300 plus the status bar height.
     */
    private fun listenKeyboardVisible() {
        // 软键盘弹起时，滚动显示登录
        val decorView = requireActivity().window.decorView
        if (decorView != null) {
            binding.btnLogin.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                val visibleFrame = Rect()

                override fun onGlobalLayout() {
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    val r = visibleFrame.height()
                    val diff = decorView.rootView.height - r
                    if (diff != oldDiff) {
                        oldDiff = diff;
                        //判断键盘是否已经弹起
                        val array = IntArray(2)
                        binding.btnLogin.getLocationInWindow(array)
                        val dis = decorView.rootView.height - array[1]
                        if (dis < diff) {
                            binding.mainContent.smoothScrollBy(
                                0,
                                diff - dis + ScreenUtil.getStatusBarHeight()
                            )
                        }
                    }
                }
            })
        }
    }

    private fun setProtocol() {
        // Marks the two substrings as clickable within the sentence. Index 0 (the first, "用户协议")
        // opens the terms page, and any other index opens the privacy page.
        val builder = TextUtils.getBuilder()
            .click(
                "已阅读并同意示例应用用户协议和隐私政策", resources.getColor(R.color.colorBlue),
                { index ->
                    if (index == 0) {
                        WebActivity.startActivity("用户协议", "https://company.example/terms-of-use.html", requireActivity())
                    } else {
                        WebActivity.startActivity("隐私政策", "https://company.example/privacy-policy.html", requireActivity())
                    }
                }, "用户协议", "隐私政策"
            )
        builder.clickInto(binding.protocol)
    }

    /**
     * Validation runs in order and stops at the first failure. The phone must be exactly 11
     * characters after trimming, and the password must not be blank. Only the SHA-256 of the
     * trimmed password goes into PwdAuthProvider.
     */
    private fun login() {
        val mobile = binding.phone.text.toString().trim()
        val pwd = binding.password.text.toString().trim()
        if (mobile.isBlank() || mobile.length != 11) {
            CommUtil.showToastInfo("请输入正确的手机号")
            return
        }
        if (pwd.isBlank()) {
            CommUtil.showToastInfo("请输入密码")
            return
        }
        val sha256 = Sha256.getSHA256(pwd)
        val provider = PwdAuthProvider(mobile, sha256)
        loginVM.doLogin(provider)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Trimmed values decide the state, so a phone of only spaces hides the clear button and
     * disables login. Login is enabled only when both fields are non-empty.
     */
    override fun afterTextChanged(s: Editable?) {
        val phone = binding.phone.text.toString().trim()
        if (phone.isNotEmpty()) {
            binding.btnClear.visibility = View.VISIBLE
            val pwd = binding.password.text.toString().trim()
            binding.btnLogin.isEnabled = pwd.isNotEmpty()
        } else {
            binding.btnClear.visibility = View.GONE
            binding.btnLogin.isEnabled = false
        }
    }

    /**
     * Runs on the main thread per the annotation, and only TYPE_WX_LOGIN events are handled.
     * event.obj is converted to the code with toString, and a new nonce is stored in the companion
     * before doLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        if (event.what == EventType.TYPE_WX_LOGIN) {
            val code = event.obj.toString()
            val appId = context?.getString(R.string.wx_appid)

            val provider = WXAuthProvider()
            nonce = URLUtils.getRandomString(64)
            provider.nonce = nonce
            provider.appId = appId
            provider.credential.code = code
            provider.credential.type = "code"

            // The loading indicator shown here is hidden by the loginRes observer.
            showLoading()
            loginVM.doLogin(provider)
        }
    }

    override fun onClick(v: View) {
        // Repeated rapid taps are dropped before any branch runs.
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.btnClear -> {
                binding.phone.setText("")
            }
            R.id.btn_login -> {
                // The login, scan, WX and phone-login buttons all require the agreement box to be
                // ticked. Clear, update-password, contact and version details do not.
                if (!binding.checkBox.isChecked) {
                    showTips("请先勾选同意用户协议和隐私政策")
                } else {
                    // Stores false under KEY_PROTOCOL right before the login attempt.
                    SPUtil.putObject(SPUtil.KEY_PROTOCOL, false)
                    login()
                }
            }
            R.id.updatePwd -> {
                startActivity(Intent(mActivity, UpdatePwdActivity::class.java))
            }
            R.id.contactKefu -> {
                WXShare.getInstance().startRemote()
            }
            R.id.scan_login -> {
                if (!binding.checkBox.isChecked) {
                    showTips("请先勾选同意用户协议和隐私政策")
                } else {
                    // The scanner opens only from onGranted. Orientation is unlocked and
                    // ScanQRCodeActivity is used as the capture screen, and the result arrives in
                    // the launcher callback set up in onCreate.
                    PermissionUtil.checkPermission(
                        requireActivity(),
                        PermissionUtil.TYPE_CAMERA,
                        object : PermissionCheckListener {
                            override fun onGranted() {
                                val options: ScanOptions = ScanOptions()
                                    .setOrientationLocked(false)
                                    .setCaptureActivity(ScanQRCodeActivity::class.java)
                                launcher.launch(options)
                            }

                        })
                }

            }
            R.id.loginWxBtn -> {
                if (!binding.checkBox.isChecked) {
                    showTips("请先勾选同意用户协议和隐私政策")
                } else {
                    WXShare.getInstance().getWechatInfo()
                }
            }
            R.id.loginPhoneBtn -> {
                if (!binding.checkBox.isChecked) {
                    showTips("请先勾选同意用户协议和隐私政策")
                } else {
                    val bundle = Bundle()
                    // Uses the same destination as the "bindWx" branch in the observer. The "type"
                    // value tells the target which flow it is in.
                    bundle.putString("type", "login")
                    bundle.putString("phone", binding.phone.text.toString().trim())
                    customNavigate(R.id.loginPhoneFragment, bundle)
                }

            }

            R.id.viewVersionDetails -> {
                startActivity(Intent(requireContext(),VersionActivity::class.java))
            }
        }
    }

}
