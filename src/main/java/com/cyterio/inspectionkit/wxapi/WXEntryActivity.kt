package com.cyterio.inspectionkit.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat calls this screen back with its answers: a login code goes out as RxBus event
 * [EventType.TYPE_WX_LOGIN] (the login, account and withdraw screens take it), a share result goes
 * to the listener given to [WXShare].
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (!WXShare.getInstance().api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrBlank()) {
                RxBus.getDefault().post(EventType.TYPE_WX_LOGIN, resp.code)
            }
        } else if (resp != null) {
            WXShare.onSendMessageResp(resp.transaction, resp.errCode)
        }
        finish()
    }
}
