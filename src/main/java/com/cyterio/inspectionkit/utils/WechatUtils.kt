package com.cyterio.inspectionkit.utils

import android.content.Context
import android.net.Uri
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Opens a WeChat mini program from the app (the store's data dashboard). */
object WechatUtils {

    /** The app's WeChat app id, which the mini-program launch is sent under. */
    @JvmStatic
    val miniAppId: String
        get() = BaseApp.mContext!!.getString(R.string.wx_appid)

    /**
     * Asks WeChat to open the mini program [userName] at [path], which gets the one-time [token]
     * and the app's [jumpApi] it is exchanged at as query parameters; [miniProgramType] is the
     * release, test or preview build. False when WeChat did not take the request (not installed).
     */
    @JvmStatic
    fun starWxmp(
        context: Context,
        appId: String,
        path: String,
        token: String,
        jumpApi: String,
        userName: String,
        miniProgramType: Int,
    ): Boolean {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path + (if ("?" in path) "&" else "?") +
            "access_key=" + Uri.encode(token) + "&jump=" + Uri.encode(jumpApi)
        req.miniprogramType = miniProgramType
        return WXAPIFactory.createWXAPI(context, appId).sendReq(req)
    }
}
