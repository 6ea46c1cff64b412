/*
 * Runs the reward withdrawal screen. It shows the balance passed in the "totalFee" argument and
 * checks the typed amount. It also requires a bound WeChat account and the agreement checkbox.
 * Confirming first requests an SMS ticket from LoginViewModel; a non-empty ticket triggers
 * WXViewModel.withDraw. The response either asks for a real name and resubmits, or opens the
 * verify-code screen. WeChat binding runs through the overlay button, the bus login event,
 * doLogin, loginRes and getWXLoginInfo, and ends in the wxUserInfo observer.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.RequestOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.WebActivity
import com.cyterio.inspectionkit.databinding.FragmentWithDrawBinding
import com.cyterio.inspectionkit.databinding.ViewBindWechatBinding
import com.cyterio.inspectionkit.dialog.InputDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.WxUserInfo
import com.cyterio.inspectionkit.model.types.WXAuthProvider
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.GlideRoundTransform
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.utils.TextUtils
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.LoginViewModel
import com.cyterio.inspectionkit.view_model.WXViewModel
import com.cyterio.inspectionkit.wxapi.WXShare

class WithDrawFragment : BaseFragment<FragmentWithDrawBinding>() {

    /**
     * Scoped to the activity rather than the fragment, so its LiveData is shared with other
     * fragments of the same activity.
     */
    lateinit var vm: WXViewModel

    private lateinit var loginVM: LoginViewModel
    /**
     * Balance in fen, shown as yuan by dividing by 100.0; for example 1234 becomes 12.34 before
     * formatting.
     */
    private var totalFeeFen: Int = 0

    /**
     * Not assigned in this class; it is forwarded unchanged to every withDraw call.
     */
    var devBatchNo: String? = null

    /**
     * 短信验证流程返回的 ticket；尚未获取时为 null
     */
    var ticket: String? = null

    /**
     * Stays null until the bind-WeChat stub is first inflated by showBindWechatOverlay.
     */
    private var wxBinding: ViewBindWechatBinding? = null
    /**
     * Lets the balance text and protocol refresh on every call while the filter and listeners are
     * attached only once.
     */
    private var balanceUiBound = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = ViewModelProvider(requireActivity()).get(WXViewModel::class.java)
        loginVM = ViewModelProvider(this).get(LoginViewModel::class.java)

        // Null or empty tickets are ignored. A real one is stored and submits the amount currently
        // in the field, with no name.
        loginVM.smsTicket.observe(this) { newTicket ->
            if (!newTicket.isNullOrEmpty()) {
                ticket = newTicket
                vm.withDraw(ticket, binding.withDrawFee.text.toString(), devBatchNo = devBatchNo)
            }
        }

        // An empty requestId means the first attempt needs a real name. Otherwise an SMS code must
        // be verified on the next screen.
        vm.withDrawBean.observe(this) { drawBean ->

            if (drawBean.requestId.isNullOrEmpty()) {
                // The amount is captured when the dialog is built, so the resubmission uses it
                // even if the field changes meanwhile.
                val amount = binding.withDrawFee.text.toString()
                InputDialog(
                    requireActivity(),
                    "请输入真实姓名",
                    onInput = { name ->
                        vm.withDraw(ticket, amount, name, devBatchNo)
                    }
                ).show()
                return@observe
            }

            val arg = Bundle().apply {
                putString("phone", UserCache.cache.user?.mobile)
                putString("type", "withDraw")
                putString("ticket", ticket)
                putString("request_id", drawBean.requestId)
                // Falls back from ttl to expiresIn to 60. For example, ttl 0 and expiresIn 120
                // give 120, and both 0 give 60.
                putInt("ttl", if (drawBean.ttl > 0) drawBean.ttl else if (drawBean.expiresIn > 0) drawBean.expiresIn else 60)
            }
            // code_length is only added when the response carries a length.
            drawBean.length?.let {
                arg.putInt("code_length", it)
            }
            customNavigate(R.id.verifyCodeFragment, arg)
        }

        // A null value means no WeChat account is bound, so the bind overlay is shown instead of
        // the avatar and name.
        vm.wxUserInfo.observe(this) {
            hideLoading()
            if (it == null) {
                showBindWechatOverlay()
            } else {
                wxBinding?.root?.visibility = View.GONE
                setWithDrawView(it)
            }
            refreshConfirmEnabled()
        }

        // Any WeChat login result hides the overlay and refetches the account, which then reaches
        // the wxUserInfo observer above.
        loginVM.loginRes.observe(this) {
            wxBinding?.root?.visibility = View.GONE
            vm.getWXLoginInfo()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_with_draw
    }

    override fun finishCreateView(state: Bundle?) {
        Log.e("bundle", "$state")
        // This observer and the one below each read the other's current value, so the label shows
        // the busy text while either request is in flight.
        loginVM.smsCodeUiState.observe(viewLifecycleOwner) { uiState ->
            refreshConfirmEnabled()
            val busy = uiState.isRequesting ||
                    vm.withdrawSubmitting.value == true
            binding.confirmBtn.text = if (busy) "处理中..." else "确认提现"
        }
        vm.withdrawSubmitting.observe(viewLifecycleOwner) {
            refreshConfirmEnabled()
            val busy = it == true ||
                    loginVM.smsCodeUiState.value?.isRequesting == true
            binding.confirmBtn.text = if (busy) "处理中..." else "确认提现"
        }
        // The balance UI is set up before the WeChat info request so its result finds the fields
        // and listeners ready.
        applyWithdrawBalanceUi()
        vm.getWXLoginInfo()
    }

    private fun applyWithdrawBalanceUi() {
        // A missing argument gives 0, so the maximum is 0.0 and no amount passes isAmountValid.
        totalFeeFen = arguments?.getInt("totalFee") ?: 0
        setProtocol()
        binding.totalFee.text = "￥${NumUtil.formatDouble(totalFeeFen / 100.0)}"

        if (balanceUiBound) return
        balanceUiBound = true

        binding.withDrawFee.filters = arrayOf(DecimalDigitsInputFilter(2))

        binding.btnAll.delayClick {
            binding.withDrawFee.setText(NumUtil.formatDouble(totalFeeFen / 100.0))
        }

        binding.withDrawFee.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshConfirmEnabled()
            }
        })

        // Checks run in order: WeChat bound, agreement ticked, valid amount. Only then is the SMS
        // ticket requested, and its result arrives at the smsTicket observer.
        binding.confirmBtn.delayClick {
            if (vm.wxUserInfo.value == null) {
                showTips("请先绑定微信")
                showBindWechatOverlay()
                return@delayClick
            }
            if (binding.checkBox.isChecked) {
                val raw = binding.withDrawFee.text?.toString().orEmpty()
                if (!isAmountValid(raw)) {
                    showTips("请输入合法提现金额")
                    return@delayClick
                }
                loginVM.getTicket(UserCache.cache.user?.mobile, "withDraw")
            } else {
                showTips("请勾选同意用户协议")
            }
        }
    }

    /**
     * The accepted range is 0.30 up to the balance in yuan. With totalFeeFen 1234, "0.3" and
     * "12.34" pass, while "0.29", "12.35" and "5." fail. Balances under 30 fen accept nothing.
     */
    private fun isAmountValid(raw: String): Boolean {
        if (raw.isEmpty()) return false
        if (raw.endsWith(".")) return false
        val v = raw.toDoubleOrNull() ?: return false
        val maxYuan = totalFeeFen / 100.0
        return v in 0.30..maxYuan
    }

    private fun refreshConfirmEnabled() {
        // LiveData observers can fire while the view is absent, so the binding is not touched
        // then.
        if (!isAdded || view == null) return
        val raw = binding.withDrawFee.text?.toString().orEmpty()
        val amountOk = isAmountValid(raw)
        val smsBusy = loginVM.smsCodeUiState.value?.isRequesting == true
        val withdrawBusy = vm.withdrawSubmitting.value == true
        val hasWx = vm.wxUserInfo.value != null
        // The button is enabled only when the amount is valid, neither request is busy, and WeChat
        // info is present.
        binding.confirmBtn.isEnabled = amountOk && !smsBusy && !withdrawBusy && hasWx
    }

    /**
     * On the first call wxBinding is null, so the visibility line does nothing and the stub is
     * inflated instead. Later calls only toggle visibility.
     */
    private fun showBindWechatOverlay() {
        wxBinding?.root?.visibility = View.VISIBLE
        if (wxBinding == null) {
            val stub = binding.bindWechat.viewStub?.inflate()
            stub?.let {
                wxBinding = ViewBindWechatBinding.bind(it)
                // Starts WeChat authorization; the resulting code comes back through onBusEvent.
                wxBinding!!.authWechat.delayClick {
                    WXShare.getInstance().getWechatInfo()
                }
            }
        }
    }

    private fun setWithDrawView(info: WxUserInfo) {
        val options = RequestOptions().apply { transform(GlideRoundTransform(10)) }
        GlideUtil.getInstance().glideLoad(mActivity, info.headimgurl, binding.wxAvatar, options)
        binding.wxName.text = info.nickname
    }

    /**
     * The callback opens the terms page when type is 0 and the privacy page for any other value.
     */
    private fun setProtocol() {
        TextUtils.getBuilder()
            .click(
                "确认提现即表示同意我们的用户协议和隐私政策",
                requireActivity().getColor(R.color.colorBlue),
                { type ->
                    if (type == 0) {
                        WebActivity.startActivity("用户协议", "https://app-vendor.example/terms-of-use.html", requireActivity())
                    } else {
                        WebActivity.startActivity("隐私政策", "https://app-vendor.example/privacy-policy.html", requireActivity())
                    }
                }, "用户协议", "隐私政策"
            ).clickInto(binding.protocol)
    }

    /**
     * Only TYPE_WX_LOGIN is handled. The event object's text is used as the auth code, sent with a
     * 64-character random nonce and the cached user's uid. The login result arrives at the
     * loginRes observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        if (event.what == EventType.TYPE_WX_LOGIN) {
            val code = event.obj.toString()
            val appId = context?.getString(R.string.wx_appid)
            val provider = WXAuthProvider().apply {
                this.appId = appId
                this.credential.code = code
                this.credential.type = "code"
                this.nonce = URLUtils.getRandomString(64)
                this.credential.uid = UserCache.cache.user?.uid
            }
            loginVM.doLogin(provider)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is restored when returning from other screens.
        setTitle("提现奖励")
    }

    /**
     * Rejects any edit whose resulting text is not digits with at most one dot, or has more than
     * maxDecimal digits after the dot.
     */
    private class DecimalDigitsInputFilter(
        private val maxDecimal: Int
    ) : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            // Rebuilds the text the edit would produce: the part of dest before dstart, then the
            // inserted source, then dest after dend.
            val newText = buildString {
                append(dest?.subSequence(0, dstart) ?: "")
                append(source?.subSequence(start, end) ?: "")
                append(dest?.subSequence(dend, dest.length) ?: "")
            }

            // Returning null keeps the edit; returning "" drops it. With maxDecimal 2, typing "4"
            // into "12.3" gives "12.34" and is kept. A further "5" or a second dot is dropped.
            if (newText.isEmpty()) return null
            if (!Regex("^\\d*\\.?\\d*$").matches(newText)) return ""

            val dotIndex = newText.indexOf('.')
            if (dotIndex >= 0) {
                val decimals = newText.length - dotIndex - 1
                if (decimals > maxDecimal) return ""
            }
            return null
        }
    }
}
