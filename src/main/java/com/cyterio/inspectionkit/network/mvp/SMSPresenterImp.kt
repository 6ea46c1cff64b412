/*
 * Requests an SMS verification code in two steps. getTicket posts a random 10-character nonce to
 * obtain a ticket, and a non-empty ticket chains straight into sendVerifyCode, which posts the
 * ticket, the phone number and the scene "changePassword". The view is told only when that second
 * reply is non-empty, and it receives the ticket rather than the server's reply. clear() detaches
 * the view.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils

class SMSPresenterImp(val loading: LoadingDialog, var view: SMSPresenter.SMSCodeView?) :
    SMSPresenter, BasePresenter {
    override fun getTicket(phone: String) {
        val body = ParamUtil.get().addParam("nonce", URLUtils.getRandomString(10)).build()
        ZCOkGo.post("/api/sms/verify-code/tickets")
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<String>>(true) {
                override fun onSuccess(response: Response<Base<String>>) {
                    val ticket = response.body().response
                    // A null or empty ticket ends the chain silently, with no code sent and no
                    // view call.
                    if (!ticket.isNullOrEmpty()) {
                        sendVerifyCode(ticket, phone)
                    }
                }
            })
    }

    override fun sendVerifyCode(ticket: String, phone: String) {
        val body = ParamUtil.get()
            .addParam("ticket", ticket)
            .addParam("mobile", phone)
            .addParam("scene", "changePassword")
            .build()
        ZCOkGo.post("/api/sms/verify-code")
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<String>>(true) {
                override fun onSuccess(response: Response<Base<String>>) {
                    if (!response.body().response.isNullOrEmpty()) {
                        // The ticket from the first step is forwarded so the caller can send it
                        // with the later password reset.
                        view?.onVerifyCode(ticket)
                    }
                }
            })
    }

    override fun clear() {
        view = null
    }
}
