/*
 * Lets the signed-in user set a new password after SMS verification, using LoginViewModel for the
 * requests. The phone field starts with the cached user's mobile. The SMS button sends a code
 * request with the "changePassword" purpose, and smsCodeUiState drives the button's label and
 * enabled state. update() checks every field plus the stored SMS ticket before calling resetPwd. A
 * true passwordState opens a dialog that clears the saved token and returns to login. Bus events
 * either show server messages or fill in a received code.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.databinding.ActivityUpdatePwdBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.LoginViewModel

class UpdatePwdActivity : VBaseActivity() {

    /**
     * Assigned in getRootView, so every binding use in initView relies on getRootView having run
     * first.
     */
    private lateinit var binding: ActivityUpdatePwdBinding
    private lateinit var loginVM: LoginViewModel

    override fun getRootView(): View {
        binding = ActivityUpdatePwdBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {

        initToolBar()
        setTitle("修改密码")

        loginVM = ViewModelProvider(this).get(LoginViewModel::class.java)

        binding.phone.setText(UserCache.cache.user?.mobile)
        // Puts the cursor after the prefilled number; with no cached user the mobile is null and
        // the cursor goes to 0.
        binding.phone.setSelection(UserCache.cache.user?.mobile?.length ?: 0)
        binding.btnNext.delayClick { update() }

        // Checked shows the password as plain text; unchecked masks it again.
        binding.showPwd.setOnCheckedChangeListener { _, b ->
            binding.newPwd.transformationMethod =
                if (b) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        binding.showPwd2.setOnCheckedChangeListener { _, b ->
            binding.newPwdAgain.transformationMethod =
                if (b) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }

        binding.smsBtn.setOnClickListener {
            // Taps that come too soon after the previous one are ignored.
            if (!CommUtil.isFastClick()) {
                val phone = binding.phone.text.toString().trim()
                // Only the length is checked, so any 11 characters pass; the isNotEmpty test is
                // already implied by length 11.
                if (phone.isNotEmpty() && phone.length == 11) {
                    loginVM.requestSmsCode(phone, "changePassword")
                } else {
                    CommUtil.showToastInfo("请输入正确的手机号")
                }
            }
        }

        loginVM.passwordState.observe(this) { if (it) toLogin() }

        loginVM.smsCodeUiState.observe(this) { state ->
            // 这里仅更新 UI
            val seconds = state.cooldownSeconds
            // 自定义 UI：禁用按钮和更新文案
            binding.smsBtn.isEnabled = !state.isRequesting && seconds == 0
            // Requesting takes priority over the countdown; otherwise seconds = 30 shows "30s".
            binding.smsBtn.text = when {
                state.isRequesting -> "发送中..."
                seconds > 0 -> "${seconds}s"
                else -> "获取验证码"
            }
        }
    }

    /**
     * Runs the checks in a fixed order: phone, new password blank, length, match, code, ticket.
     * The first failure shows a toast and stops, so only one message appears per tap.
     */
    private fun update() {
        val phone = binding.phone.text.toString().trim()
        if (phone.isBlank()) {
            CommUtil.showToastInfo("请输入电话号码")
            return
        }
        // confirmPwd is the confirmation field and newPwd the main field. Only newPwd is checked
        // for blank and length, and the later equality check makes confirmPwd valid to send.
        val confirmPwd = binding.newPwdAgain.text.toString().trim()
        val newPwd = binding.newPwd.text.toString().trim()
        if (newPwd.isBlank()) {
            CommUtil.showToastInfo("新密码不能为空")
            return
        }
        // Length is measured after trimming, so "12345 " counts as 5 characters and is rejected.
        if (newPwd.length < 6) {
            CommUtil.showToastInfo("密码不能小于6位")
            return
        }
        if (confirmPwd != newPwd) {
            CommUtil.showToastInfo("两次输入密码不一致")
            return
        }
        val code = binding.verifyCode.text.toString().trim()
        if (code.isBlank()) {
            CommUtil.showToastInfo("验证码不能为空")
            return
        }
        // A null or non-String ticket becomes "", which blocks the reset until a code has been
        // requested.
        val ticket = loginVM.smsTicket.value as? String ?: ""
        if (ticket.isBlank()) {
            CommUtil.showToastInfo("请先获取验证码")
            return
        }
        // confirmPwd equals newPwd at this point, so sending either gives the same value.
        loginVM.resetPwd(phone, confirmPwd, code, ticket)
    }


    private fun toLogin() {
        val message = "\n登录密码修改成功，请重新登录\n"
        // The token is removed and login opened only when the dialog button is pressed.
        showAlert(message,"去登录"){
            SPUtil.remove(SPUtil.KEY_TOKEN)
            LoginActivity.startActivity(this, true)
            finish()
        }
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // error message to show
            EventType.SHOW_SERVER_MSG -> {
                showTips(event.obj.toString())
            }
            // received SMS verification code
            EventType.TYPE_SMS_CODE -> {
                // Throws if obj is not a String.
                val code = event.obj as String
                binding.verifyCode.setText(code)
            }
        }
    }
}
