/*
 * Handles login, password change and password reset against the auth API. Each call builds a body
 * with ParamUtil, sends it through ZCOkGo, and handles the reply in a JsonCallback that receives
 * the optional loading dialog. Passwords are hashed with Sha256 before they are sent. A successful
 * login stores the token, member id and the agent, user and store models in SPUtil, caches the
 * user in UserCache, and then notifies the view. A confirmed change or reset blanks the stored
 * tokens and the cached user instead.
 */
package com.cyterio.inspectionkit.network.mvp

import android.os.Build
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.LoginRes
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.UserCache

/**
 * The view is nullable so clear() can detach it, and any callback that arrives afterwards then
 * skips the view call through the safe calls.
 */
class LoginImp(val loading: LoadingDialog?, var view: LoginPresenter.LoginView?) : LoginPresenter {
    override fun doLogin(phone: String, pwd: String) {
        // deviceUuid is whatever SPUtil holds under "UUID", falling back to the default given
        // here. osVersion is the SDK level as text, so API 33 is sent as "33".
        val body = ParamUtil.get()
            .addParam("userName", phone)
            .addParam("password", Sha256.getSHA256(pwd))
            .addParam("deviceUuid", SPUtil.getObject("UUID", ""))
            .addParam("deviceType", "phone")
            .addParam("os", "Android")
            .addParam("osVersion", Build.VERSION.SDK_INT.toString())
            .addParam("appVersion", ApkUtil.getLocalVersion().toString())
            .build()
        ZCOkGo.post("/api/auth/login")
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<LoginRes>>(loading) {
                override fun onSuccess(response: Response<Base<LoginRes>>) {
                    // The success path assumes the payload carries a response object; every later
                    // step reads fields from it.
                    val res = response.body().response!!
                    // This must run before the user is saved and cached below, so that both the
                    // persisted and the in-memory user carry the store name.
                    res.user?.storeName = res.store?.name
                    SPUtil.putObject(SPUtil.KEY_TOKEN, res.auth?.token)
                    SPUtil.putObject("memberId", res.user?.userId)
                    SPUtil.putModel(SPUtil.KEY_AGENT, res.agent)
                    SPUtil.putModel(SPUtil.KEY_USER, res.user)
                    SPUtil.putModel(SPUtil.KEY_STORE, res.store)
                    // The in-memory cache is set alongside the persisted model, so readers of
                    // UserCache see the new user without reloading it from SPUtil.
                    UserCache.cache.user = res.user
                    view?.onLoginedView(res.user)
                }
            })
    }

    override fun updatePwd(oldPwd: String?, newPwd: String?) {
        val body = ParamUtil.get()
            .addParam("oldPassword", Sha256.getSHA256(oldPwd))
            .addParam("newPassword", Sha256.getSHA256(newPwd))
            .build()
        ZCOkGo.put("/api/auth/password")
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<Boolean>>(loading) {
                override fun onSuccess(response: Response<Base<Boolean>>) {
                    // Only a true payload clears the session; false leaves the stored tokens and
                    // the cached user in place and does not notify the view.
                    if (response.body().response) {
                        // Both the token and freshToken are blanked, and the cached user is
                        // dropped, before the view is told the update finished.
                        SPUtil.putObject(SPUtil.KEY_TOKEN, "")
                        SPUtil.putObject("freshToken", "")
                        UserCache.cache.user = null
                        view?.onUpdatedView()
                    }
                }

                // The base error handling runs first; the toast is added only when the error
                // body's code is resource_not_found.
                override fun onError(response: Response<Base<Boolean>>?) {
                    super.onError(response)
                    if (response?.body()?.code == "resource_not_found") {
                        CommUtil.showToastInfo("账号不存在或信息错误")
                    }
                }
            })
    }

    /**
     * The ticket is expected to be the one obtained through the SMS ticket flow. The verification
     * code and mobile go with it, and the new password is hashed like the others.
     */
    override fun resetPwd(
        phone: String?,
        pwd: String?,
        code: String?,
        ticket: String
    ) {
        val body = ParamUtil.get()
            .addParam("mobile", phone)
            .addParam("ticket", ticket)
            .addParam("verifyCode", code)
            .addParam("password", Sha256.getSHA256(pwd))
            .build()
        ZCOkGo.post("/api/auth/password/resets")
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<Boolean>>(loading) {
                override fun onSuccess(response: Response<Base<Boolean>>) {
                    if (response.body().response) {
                        SPUtil.putObject(SPUtil.KEY_TOKEN, "")
                        SPUtil.putObject("freshToken", "")
                        UserCache.cache.user = null
                        view?.onUpdatedView()
                    }
                }

                override fun onError(response: Response<Base<Boolean>>?) {
                    super.onError(response)
                    if (response?.body()?.code == "resource_not_found") {
                        CommUtil.showToastInfo("账号不存在或信息错误")
                    }
                }
            })
    }

    /**
     * Only the view is released; loading is a val and stays referenced.
     */
    override fun clear() {
        view = null
    }

}
