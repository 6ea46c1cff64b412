/*
 * Drives the SMS verification-code screen for three flows picked by the "type" argument: login,
 * WeChat binding and withdrawal. For login and WeChat binding it builds an auth provider from the
 * phone and ticket arguments, then fills in the typed code and passes it to
 * LoginViewModel.doLogin. Withdrawal instead confirms through WXViewModel and, once a batch result
 * is posted, navigates to the result screen. The resend button sends codes through the
 * activity-scoped LoginViewModel, and its enabled state and label follow that view model's SMS
 * state.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentVerifyCodeBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.types.AuthProviderType
import com.cyterio.inspectionkit.model.types.BaseAuthProvider
import com.cyterio.inspectionkit.model.types.PhoneAuthProvider
import com.cyterio.inspectionkit.model.types.WXAuthProvider
import com.cyterio.inspectionkit.view.VerifyCodeView
import com.cyterio.inspectionkit.view_model.LoginViewModel
import com.cyterio.inspectionkit.view_model.WXViewModel

class VerifyCodeFragment : BaseFragment<FragmentVerifyCodeBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_verify_code
    }

    private lateinit var loginVM: LoginViewModel
    private lateinit var wxVM: WXViewModel
    private lateinit var baseProvider: BaseAuthProvider

    /**
     * Argument bundle keys, plus the accepted values for the codeType key.
     */
    companion object {
        const val codeLength = "code_length"
        const val codeType = "type"
        const val phone = "phone"
        const val requestId = "request_id"
        const val ticket = "ticket"
        const val ttl = "ttl"
        const val typeLogin = "login"
        const val typeWechat = "bindWx" // 微信授权
        const val typeWithdraw = "withDraw" // 提现
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun finishCreateView(state: Bundle?) {
        // LoginViewModel is scoped to the activity, so its SMS state and ticket are shared with
        // other fragments of the same activity, while WXViewModel lives only as long as this
        // fragment.
        loginVM = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        wxVM = ViewModelProvider(this).get(WXViewModel::class.java)
        arguments?.let {
            val phone = it.getString(VerifyCodeFragment.phone)
            val ticket = it.getString(VerifyCodeFragment.ticket)
            // Sent as the scene of every resend request; it stays empty when the type matches none
            // of the branches.
            var phoneScene = ""
            when (it.getString(codeType)) {
                typeLogin -> {
                    baseProvider = PhoneAuthProvider().apply {
                        this.phone = phone
                        this.ticket = ticket
                    }
                    phoneScene = "login"
                }

                typeWechat -> {
                    baseProvider = WXAuthProvider().also { provider ->
                        provider.appId = context?.getString(R.string.wx_appid)
                        // The nonce is read from LoginPwdFragment's companion, so it is whatever
                        // value that screen last stored there.
                        provider.nonce = LoginPwdFragment.nonce
                        provider.credential.type = AuthProviderType.Phone.value
                        provider.credential.phone = phone
                        provider.credential.ticket = ticket
                    }
                    phoneScene = "login"
                }

                typeWithdraw -> {
                    phoneScene = "identity"
                    binding.backBtn.visibility = View.GONE
                    // a non-positive ttl falls back to a 60s cooldown
                    val ttl =
                        it.getInt(VerifyCodeFragment.ttl, 0).takeIf { v -> v > 0 } ?: 60
                    // The cooldown starts on entry, in line with the tip text below saying a code
                    // was already sent.
                    loginVM.startSmsCooldown(ttl)
                    val masked = maskMobile(phone)
                    binding.phoneTips.text =
                        if (masked.isNotEmpty()) "验证码已发送至$masked" else "验证码已发送"
                }
            }
            binding.getVerifyCode.delayClick {
                loginVM.sendVerifyCode(ticket.toString(), phone.toString(), phoneScene)
            }
            binding.vcivCode.setOnInputListener(object :
                VerifyCodeView.OnInputListener {
                override fun onInput() {

                }

                override fun onComplete(s: String) {
                    // A non-empty request id takes precedence over the type: the code confirms a
                    // withdrawal and login is skipped.
                    if (!it.getString(requestId).isNullOrEmpty()) {
                        wxVM.confirmWithDraw(it.getString(requestId), ticket, s)
                        return
                    }
                    // Each cast relies on the type argument matching the provider subclass built
                    // above for that same type.
                    if (it.getString(codeType) == typeWechat) {
                        val credential = (baseProvider as WXAuthProvider)
                        credential.credential.verifyCode = s
                    } else {
                        (baseProvider as PhoneAuthProvider).verifyCode = s
                    }
                    loginVM.doLogin(baseProvider)
                }

            })

        }
        binding.backBtn.delayClick {
            // Clears the shared SMS ticket before leaving, so the previous screen does not act on
            // it again.
            loginVM.smsTicket.value = null
            onBackPressed()
        }
        loginVM.smsCodeUiState.observe(this) { it ->
            val cd = it.cooldownSeconds > 0
            // The button is enabled only when no request is running and the cooldown is exactly
            // zero; for example, a cooldown of 45 disables it and shows the countdown label with
            // 45s.
            binding.getVerifyCode.isEnabled = !it.isRequesting && it.cooldownSeconds == 0
            binding.getVerifyCode.text = when {
                it.isRequesting -> "发送中..."
                cd -> "重新获取验证码(${it.cooldownSeconds}s)"
                else -> "重新获取验证码"
            }
        }
        wxVM.batchBean.observe(this) {
            // batchNo is written into this fragment's own arguments bundle, which is then
            // forwarded as a whole to the result screen.
            arguments?.putString("batchNo", it.batchNo)
            val navOptions = navOptions {
                // Popping withDrawFragment inclusively removes the withdrawal screens, so going
                // back from the result screen skips them.
                popUpTo(R.id.withDrawFragment) {
                    inclusive = true
                }
                anim {
                    enter = R.anim.slide_in_left
                    popExit = R.anim.slide_out_right
                }
            }
            findNavController().navigate(
                R.id.withDrawResultFragment, arguments, navOptions
            )
        }
    }

    override fun onStop() {
        // The code view is shut down on stop, before the base class handles onStop.
        binding.vcivCode.onDestroyView()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the first three and last four characters, so "12345678901" becomes "123****8901".
     * Input shorter than seven characters is returned unchanged, and null or empty input gives "",
     * which makes the tip omit the number.
     */
    private fun maskMobile(mobile: String?): String {
        if (mobile.isNullOrEmpty()) return ""
        return if (mobile.length >= 7) {
            mobile.take(3) + "****" + mobile.takeLast(4)
        } else {
            mobile
        }
    }
}
