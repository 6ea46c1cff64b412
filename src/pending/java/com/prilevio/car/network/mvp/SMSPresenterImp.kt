/*
 * Requests an SMS verification code in two chained posts. getTicket obtains a ticket using a
 * random 10-character nonce, and on a non-empty ticket calls sendVerifyCode, which sends the
 * ticket and phone number for the changePassword scene. The view hears only about a successful
 * second step.
 */
package com.prilevio.car.network.mvp

import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class SMSPresenterImp(val loading: LoadingDialog,
                      val view: SMSPresenter.SMSCodeView) : SMSPresenter {
    override fun getTicket(phone: String) {
        val body = ParamUtil.get()
                .addParam("nonce", URLUtils.getRandomString(10))
                .build()

        OkGo.post("/api/sms/verify-code/tickets")
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<String>>(true) {
                    override fun onSuccess(response: Response<Base<String>>) {
                        response.body().response?.let {
                            // A null or empty ticket ends the flow with no view callback.
                            if (!it.isNullOrEmpty()) {
                                sendVerifyCode(it, phone)
                            }
                        }
                    }

                })
    }

    /**
     * Can also be called directly with an existing ticket. The response text is only checked for
     * being non-empty; the view receives the ticket, not the response.
     */
    override fun sendVerifyCode(ticket: String, phone: String) {
        val body = ParamUtil.get()
                .addParam("ticket", ticket)
                .addParam("mobile", phone)
                .addParam("scene", "changePassword")
                .build()

        OkGo.post("/api/sms/verify-code")
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<String>>(true) {
                    override fun onSuccess(response: Response<Base<String>>) {
                        response.body().response?.let {
                            if (!it.isNullOrEmpty()) {
                                view.onVerifyCode(ticket)
                            }
                        }
                    }

                })
    }
}
