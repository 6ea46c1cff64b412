package com.cyterio.inspectionkit.wxapi

import android.content.Context
import android.graphics.Bitmap
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.MiniProgramShare
import com.cyterio.inspectionkit.model.Store
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * WeChat entry points of the app: login authorisation, shares to a chat or the timeline, and
 * customer service; whether WeChat or WeCom is installed. Answers from WeChat come back through
 * [WXEntryActivity].
 */
class WXShare private constructor(private val context: Context) {

    /** Told the WeChat result code of one share request. */
    interface SendMessageListener {
        fun onResp(errCode: Int)
    }

    val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId(context), true).apply {
        registerApp(appId(context))
    }

    fun isWeixinAvailable(): Boolean = api.isWXAppInstalled

    fun isWeWorkAvailable(): Boolean = try {
        context.packageManager.getPackageInfo(WEWORK_PACKAGE, 0)
        true
    } catch (e: Exception) {
        false
    }

    fun openWeixin(): Boolean = api.openWXApp()

    /** Asks WeChat for a login code; the code arrives as RxBus event 40. */
    fun getWechatInfo(): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login_" + System.currentTimeMillis()
        return api.sendReq(req)
    }

    /** Opens the online customer service chat in WeChat. */
    fun startRemote(): Boolean {
        val req = WXOpenCustomerServiceChat.Req()
        req.corpId = KEFU_CORP_ID
        req.url = KEFU_URL
        return api.sendReq(req)
    }

    /** Shares the staff sign-up link to a chat. */
    fun shareRegister(url: String?): Boolean {
        val page = WXWebpageObject()
        page.webpageUrl = url
        val msg = WXMediaMessage(page)
        msg.title = "新员工注册"
        msg.description = "点击链接注册成为门店员工"
        return send(msg, SendMessageToWX.Req.WXSceneSession, null)
    }

    /** Shares the app's download text to a chat. */
    fun shareText(): Boolean {
        val text = "助力门店提升人效产值哦！戳我下载：https://a.app.qq.com/o/simple.jsp?pkgname=" + context.packageName
        val obj = WXTextObject(text)
        val msg = WXMediaMessage(obj)
        msg.description = text
        return send(msg, SendMessageToWX.Req.WXSceneSession, null)
    }

    /** Shares a report as a mini-program card to a chat (the web page opens where mini-programs can't). */
    fun shareMiniProgram(share: MiniProgramShare): Boolean {
        val program = WXMiniProgramObject()
        program.webpageUrl = share.webpageUrl
        program.userName = share.userName
        program.path = share.path
        val msg = WXMediaMessage(program)
        msg.title = share.title
        msg.description = share.description
        return send(msg, SendMessageToWX.Req.WXSceneSession, null)
    }

    /** Shares a report to WeCom as text with its link, signed with the store's name. */
    fun shareToCompany(share: MiniProgramShare, org: DevOrg?, store: Store?): Boolean {
        val sender = store?.name ?: org?.shortName ?: org?.name
        val text = listOfNotNull(share.title, share.description, share.webpageUrl, sender).joinToString("\n")
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
            .setType("text/plain")
            .setPackage(WEWORK_PACKAGE)
            .putExtra(android.content.Intent.EXTRA_TEXT, text)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun shareNetworkImage(bitmap: Bitmap): Boolean {
        val msg = WXMediaMessage(WXImageObject(bitmap))
        msg.thumbData = thumb(bitmap)
        return send(msg, SendMessageToWX.Req.WXSceneSession, null)
    }

    /**
     * Shares one image to the timeline. Returns the request id, which [forgetSendMessage] takes, or
     * null when WeChat did not take the request (then [listener] is never called).
     */
    fun shareImageToTimeline(bitmap: Bitmap, listener: SendMessageListener): String? {
        val msg = WXMediaMessage(WXImageObject(bitmap))
        msg.thumbData = thumb(bitmap)
        val transaction = buildTransaction("img")
        listeners[transaction] = listener
        if (!send(msg, SendMessageToWX.Req.WXSceneTimeline, transaction)) {
            listeners.remove(transaction)
            return null
        }
        return transaction
    }

    private fun send(msg: WXMediaMessage, scene: Int, transaction: String?): Boolean {
        val req = SendMessageToWX.Req()
        req.transaction = transaction ?: buildTransaction("msg")
        req.message = msg
        req.scene = scene
        return api.sendReq(req)
    }

    private fun buildTransaction(type: String) = type + System.currentTimeMillis() + "_" + seq++

    /** WeChat takes thumbnails of at most 64 KB: scaled to 150 px and compressed. */
    private fun thumb(bitmap: Bitmap): ByteArray {
        val scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        val out = ByteArrayOutputStream()
        var quality = 90
        do {
            out.reset()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
            quality -= 10
        } while (out.size() > 64 * 1024 && quality > 10)
        return out.toByteArray()
    }

    companion object {
        private const val WEWORK_PACKAGE = "com.tencent.wework"
        private const val THUMB_SIZE = 150
        private const val KEFU_CORP_ID = "ww0000000000000000"
        private const val KEFU_URL = "https://work.weixin.example/kfid/kf0000000000000000"

        private var instance: WXShare? = null
        private var seq = 0
        private val listeners = ConcurrentHashMap<String, SendMessageListener>()

        @JvmStatic
        @Synchronized
        fun getInstance(): WXShare =
            instance ?: WXShare(BaseApp.mContext!!.applicationContext).also { instance = it }

        /** Drops the listener of a share request whose answer is no longer wanted. */
        @JvmStatic
        fun forgetSendMessage(requestId: String) {
            listeners.remove(requestId)
        }

        /** Called by [WXEntryActivity] with WeChat's answer to a share request. */
        internal fun onSendMessageResp(transaction: String?, errCode: Int) {
            transaction ?: return
            listeners.remove(transaction)?.onResp(errCode)
        }

        private fun appId(context: Context) = context.getString(R.string.wx_appid)
    }
}
