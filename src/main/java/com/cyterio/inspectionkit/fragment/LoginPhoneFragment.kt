/*
 * Phone-entry step of SMS login, also used to bind a phone number to a WeChat account. It shares
 * an activity-scoped LoginViewModel. The button requests a code, the smsTicket observer moves on
 * to the code screen with the ticket and phone number, and smsCodeUiState sets the button's
 * enabled state and text. Each edit to the phone field checks again, using the latest state,
 * whether the button may be enabled.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.RequestOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentLoginPhoneBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.view_model.LoginViewModel

class LoginPhoneFragment : BaseFragment<FragmentLoginPhoneBinding>(), TextWatcher {

    private lateinit var vm: LoginViewModel

    // Ticket that has already led to the code screen; a replayed value is not acted on again.
    private var consumedTicket: String? = null

    override fun getLayoutResId(): Int = R.layout.fragment_login_phone

    override fun finishCreateView(state: Bundle?) {
        binding.phone.addTextChangedListener(this)

        // The view model is taken from the activity's store, so every fragment in the activity
        // that asks for it gets this same instance.
        vm = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        binding.verifyCodeBtn.delayClick {
            vm.requestSmsCode(binding.phone.text.toString().trim(), "login")
        }
        binding.backBtn.delayClick {
            onBackPressed()
        }
        arguments?.let {
            binding.phone.setText(it.getString("phone"))
            val type = it.getString("type")
            // Only the bindWx type shows the WeChat avatar and nickname passed in the arguments.
            if(type == "bindWx") {
                binding.title.text = "绑定手机号"
                (binding.wechatAvatar.parent as View).visibility = View.VISIBLE
                val options = RequestOptions()
                options.transform(GlideCircleTransform())
                options.placeholder(R.mipmap.default_head)
                GlideUtil.getInstance()
                    .glideLoad(
                        requireActivity(),
                        it.getString("wxAvatar"),
                        binding.wechatAvatar,
                        options
                    )
                binding.wechatNick.text = it.getString("wxNick")
            }
        }
        vm.smsTicket.observe(this) { ticket ->
            if(!ticket.isNullOrEmpty() && ticket != consumedTicket) {
                consumedTicket = ticket
                // The fragment's own arguments are changed in place and forwarded. If arguments is
                // null, neither the ticket nor the phone number reaches the next screen.
                arguments?.putString("ticket", ticket)
                arguments?.putString("phone", binding.phone.text.toString().trim())
                customNavigate(R.id.verifyCodeFragment, arguments)
            }
        }
        vm.smsCodeUiState.observe(this) { state ->
            val phoneValid = binding.phone.text?.length == 11
            binding.verifyCodeBtn.isEnabled =
                phoneValid && !state.isRequesting && state.cooldownSeconds == 0
            // While requesting, the button reads as sending. With a cooldown of 30 it shows "30s
            // 后可重新获取" and stays disabled until the cooldown reaches 0.
            binding.verifyCodeBtn.text = when {
                state.isRequesting -> "发送中..."
                state.cooldownSeconds > 0 -> "${state.cooldownSeconds}s 后可重新获取"
                else -> "获取验证码"
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * This applies the same rule as the state observer but leaves the button text unchanged. A
     * null state counts as not requesting with no cooldown, so on a fresh screen the button turns
     * on at 11 characters.
     */
    override fun afterTextChanged(s: Editable?) {
        val state = vm.smsCodeUiState.value
        binding.verifyCodeBtn.isEnabled =
            s?.length == 11 && (state?.isRequesting != true) && ((state?.cooldownSeconds ?: 0) == 0)
    }
}
