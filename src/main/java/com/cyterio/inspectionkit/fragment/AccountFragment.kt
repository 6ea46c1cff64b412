/*
 * Account security screen that shows the user's phone number and WeChat binding state, and handles
 * password change, WeChat bind or unbind, store switching, logout and account deletion requests.
 * finishCreateView must run before any click or observer fires, because binding and both view
 * models are lateinit. The WeChat label is set from two places: wxBindState from WXViewModel, and
 * a non-null loginRes that follows onBusEvent passing a WeChat authorization code to doLogin. The
 * bindWechat click reads that label text back to decide between binding and unbinding.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.UpdatePwdActivity
import com.cyterio.inspectionkit.databinding.FragmentAccountBinding
import com.cyterio.inspectionkit.model.CompanyInfo
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.types.WXAuthProvider
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.chat.ChatPresenceRuntime
import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.LoginViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import com.cyterio.inspectionkit.view_model.WXViewModel
import com.cyterio.inspectionkit.wxapi.WXShare

class AccountFragment : LazyFragment(), View.OnClickListener {
    private lateinit var loginVM: LoginViewModel
    private lateinit var wxVm: WXViewModel
    private lateinit var binding: FragmentAccountBinding
    override fun getLayoutResId() = R.layout.fragment_account

    override fun finishCreateView(state: Bundle?) {
        wxVm = ViewModelProvider(this).get(WXViewModel::class.java)
        loginVM = ViewModelProvider(this).get(LoginViewModel::class.java)
        view?.let { binding = FragmentAccountBinding.bind(it) }
        binding.updatePwd.setOnClickListener(this)
        binding.switchStore.setOnClickListener(this)
        binding.bindWechat.setOnClickListener(this)
        binding.phone.text = UserCache.cache.user?.mobile
        binding.logoutBtn.setOnClickListener(this)
        binding.unregisterBtn.setOnClickListener(this)
        wxVm.getWXLoginStatus()
        // A null value leaves the label untouched, true shows green "已绑定", and false shows red
        // "未绑定".
        wxVm.wxBindState.observe(this) {
            if (it == true) {
                binding.wxState.text = "已绑定"
                binding.wxState.setTextColor(requireActivity().getColor(R.color.circle_green))
            } else if (it == null) {
                return@observe
            } else {
                binding.wxState.text = "未绑定"
                binding.wxState.setTextColor(requireActivity().getColor(R.color.exception))
            }
        }

        // Within this fragment doLogin is called only from onBusEvent with a WeChat credential, so
        // any non-null result here is shown as a completed bind.
        loginVM.loginRes.observe(this) {
            if (it != null) {
                binding.wxState.text = "已绑定"
                binding.wxState.setTextColor(requireActivity().getColor(R.color.circle_green))
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // WeChat authorization code received
            EventType.TYPE_WX_LOGIN -> {
                // event.obj is taken as the WeChat authorization code; a null obj becomes the
                // string "null" through toString.
                val wxCode = event.obj.toString()
                val wxAppId = context?.getString(R.string.wx_appid)
                val wxAuth = WXAuthProvider()
                // A fresh 64-character random nonce is generated for each authorization request.
                wxAuth.nonce = URLUtils.getRandomString(64)
                wxAuth.appId = wxAppId
                wxAuth.credential.code = wxCode
                wxAuth.credential.type = "code"
                // The credential carries the cached user's uid, or null when no user is cached.
                wxAuth.credential.uid = UserCache.cache.user?.uid
                loginVM.doLogin(wxAuth)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (mActivity as BaseActivity).setTitle("账号安全")
    }

    override fun onClick(v: View) {
        // Taps that CommUtil.isFastClick reports as too quick are dropped, so double taps do not
        // start two activities or two logouts.
        if (CommUtil.isFastClick()) {
            return
        }
        when (v.id) {
            //修改密码
            R.id.updatePwd -> {
                startActivity(Intent(this.mActivity, UpdatePwdActivity::class.java))
            }
            //绑定微信
            R.id.bindWechat -> {
                // The branch depends on the displayed text, so it is only correct after one of the
                // observers has written the label.
                if (binding.wxState.text == "未绑定") {
                    WXShare.getInstance().getWechatInfo()
                } else {
                    // Unbinding runs only after the user confirms the dialog.
                    showAlert("是否要解除已绑定的微信账号？", "解绑") {
                        wxVm.removeWx()
                    }
                }
            }
            //切换门店
            R.id.switchStore -> {
                NavHostFragment.findNavController(this@AccountFragment).navigate(R.id.switchStoreFragment)
            }
            //退出登录
            R.id.logoutBtn -> {
                // 登出时清理会话级未读与在线状态，避免残留到下一次登录
                MessageCenterUnreadStore.reset()
                ChatPresenceRuntime.onLoggedOut()
                // Clears the user attached to Sentry error reports so later events are not tied to
                // this account.
                io.sentry.Sentry.setUser(null)
                //清除自动登录信息
                SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)?.let {
                    SPUtil.remove(it.id.toString())
                }
                //注销消息推送服务
                ViewModelProvider(this).get(LoginViewModel::class.java).logoutPush()
                AppCache.get().clearSession()
                // The token is cleared both from preferences and from TokenManager's cached copy.
                com.cyterio.inspectionkit.utils.SPUtil.remove(com.cyterio.inspectionkit.utils.SPUtil.KEY_TOKEN)
                TokenManager.clearCachedToken()

                //清除自动登录用户信息
                val companMap: ArrayList<CompanyInfo>? =
                    Convert.fromJson<ArrayList<CompanyInfo>>(
                        SPUtil.getObject("CompanyFragment", ""),
                        object : TypeToken<ArrayList<CompanyInfo>>() {}.type
                    )
                // This lookup must run before UserCache.cache.user is set to null below, since it
                // matches on the current userId. The list is written back only when a matching
                // entry was found and removed.
                val existUser =
                    companMap?.firstOrNull { it.userId == UserCache.cache.user?.userId }
                if (companMap != null && existUser != null) {
                    companMap.remove(existUser)
                    val str = Convert.toJson(companMap)
                    SPUtil.putObject("CompanyFragment", str)
                }
                SPUtil.remove(SPUtil.KEY_USER)
                UserCache.cache.user = null
                LoginActivity.startActivity(this.mActivity, clear = true)
            }

            //注销账号,联系客服
            R.id.unregisterBtn -> {
                // No deletion happens in the app; confirming the dialog opens customer service
                // through WXShare.startRemote.
                showAlert("请联系在线客服,申请注销账号", "联系客服") {
                    WXShare.getInstance().startRemote()
                }
            }
        }
    }


}
