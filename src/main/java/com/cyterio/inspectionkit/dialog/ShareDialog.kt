/*
 * A bottom sheet with a QR code, a copy button and a share button, working in one of two modes
 * fixed by isRegister at construction. In register mode, initView starts an async fetch of the
 * invite link into registerUrl and loads a QR image from a timestamped URL. Otherwise it shows a
 * bundled QR image and the title uses app_name. onClick then copies or shares either registerUrl
 * or str, chosen by the same flag. A tap before the fetch finishes therefore uses the empty
 * initial registerUrl.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bumptech.glide.load.model.GlideUrl
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogShareBinding
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.GlideHeader
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.wxapi.WXShare

class ShareDialog(val isRegister: Boolean, context: Activity) :
    BaseDialog(context, R.style.SizeDialog), View.OnClickListener {
    private val w: Int = context.resources.displayMetrics.widthPixels
    private val mActivity = context
    private lateinit var binding: DialogShareBinding
    var str = "助力门店提升人效产值哦！戳我下载：https://a.app.qq.com/o/simple.jsp?pkgname=com.cyterio.inspectionkit"
    var registerUrl: String = ""
    var app_name: String = ""

    override fun getLayoutId(): Int = R.layout.dialog_share

    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogShareBinding.bind(view)
        setBottomDialog()
        setCancelable(false)
        // The back key does not close the dialog, but a touch outside it does.
        setCanceledOnTouchOutside(true)
        binding.copyBtn.setOnClickListener(this)
        binding.shareWechat.setOnClickListener(this)
        binding.shareDialog.setOnClickListener(this)
        if (isRegister) {
            getLink()
            binding.title.text = "新员工扫码注册"
            val glideUrl =
                GlideUrl("https://workshop.gateway.example/api/store/invite-link/qrcode.png?logo=true&timestamp=" + System.currentTimeMillis(), GlideHeader())
            GlideUtil.instance.glideLoad(mActivity, glideUrl, binding.iconQrCode, null)
        } else {
            app_name = "巡检宝"
            binding.iconQrCode.setImageResource(R.mipmap.icon_app_qrcode)
            binding.title.text = "扫一扫安装$app_name"
        }
    }

    override fun onClick(v: View) {
        // CommUtil decides whether a tap came too soon after the last one; if so, it is ignored.
        if (CommUtil.isFastClick(v)) return
        when (v.id) {
            R.id.copyBtn -> {
                CommUtil.copyValue(if (isRegister) registerUrl else str)
            }
            R.id.shareWechat -> {
                if (isRegister) {
                    WXShare.getInstance().shareRegister(registerUrl)
                } else {
                    WXShare.getInstance().shareText()
                }
            }
            R.id.shareDialog -> dismiss()
        }
    }

    private fun getLink() {
        ZCOkGo.get("/api/store/invite-link")
            .execute(object : JsonCallback<Base<String>>() {
                override fun onSuccess(response: Response<Base<String>>) {
                    // A null payload leaves registerUrl empty. onError is not overridden here, so
                    // a failed request leaves registerUrl unchanged.
                    registerUrl = response.body().response ?: ""
                }
            })
    }
}
