/*
 * Shows a bottom dialog with a vehicle-subscription QR code for a plate number. The image is
 * loaded through GlideUtil from a fixed endpoint, with GlideHeader supplying request headers.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.os.Bundle
import com.bumptech.glide.load.model.GlideUrl
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogQrcodeBinding
import com.cyterio.inspectionkit.network.GlideHeader
import com.cyterio.inspectionkit.utils.GlideUtil

/**
 * 扫码关注车辆的二维码弹窗
 */
class QRCodeDialog(
    val mActivity: Activity,
    val plateNo: String?
) : BaseDialog(mActivity, R.style.SizeDialog) {

    private val url = "https://workshop.gateway.inspection.example/api/orders/vehicle-subscription/qrcode.png"

    override fun getLayoutId(): Int = R.layout.dialog_qrcode

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()

        val binding = DialogQrcodeBinding.bind(getView())
        binding.title.text = "扫码关注车辆${plateNo}"

        // The query sends the plate as lpn and asks for a 400-sized image; a null plateNo is
        // written into the string as "null".
        val glideUrl = GlideUrl(url + "?lpn=$plateNo&size=400", GlideHeader())

        GlideUtil.getInstance().glideLoad(mActivity, glideUrl, binding.iconQrCode)
        setTouch(binding.container)
    }

}
