/*
 * Handles account requests: login, password change and password reset. Each is sent as a ParamUtil
 * body through OkGo with the optional LoadingDialog. Every password is hashed with
 * Sha256.getSHA256 before it leaves the device. A successful login stores the token, member id,
 * user and store in SPUtil and UserCache before telling the view. A confirmed change or reset
 * clears the token, freshToken and cached user. Both password calls share one error path that
 * shows a toast when the server code is resource_not_found.
 */
package com.prilevio.car.network.mvp

import android.os.Build
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.LoginRes
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.Sha256
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils

class LoginImp(val loading: LoadingDialog?, val view: LoginPresenter.LoginView?) : LoginPresenter {

    override fun doLogin(phone: String, pwd: String) {
        val params = ParamUtil.get()
                .addParam("userName", phone)
                .addParam("password", Sha256.getSHA256(pwd))
                .addParam("deviceUuid", SPUtil.getObject("UUID", ""))
                .addParam("deviceType", "phone")
                .addParam("os", "Android")
                .addParam("osVersion", Build.VERSION.SDK_INT.toString())
                .addParam("appVersion", "1.5.7")
                .build()
        OkGo.post<Base<LoginRes>>("/api/auth/login")
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<LoginRes>>(loading) {
                    override fun onSuccess(response: Response<Base<LoginRes>>) {
                        val body = response.body().response
                        // The store name is copied onto the user before saving, so both the
                        // persisted user and UserCache carry it.
                        body.user.storeName = body.store.name
                        SPUtil.putObject("token", body.auth.token)
                        SPUtil.putObject("memberId", body.user.memberId)
                        SPUtil.putModel("user", body.user)
                        SPUtil.putModel("store", body.store)
                        UserCache.getInstance().user = body.user
                        //发布登录成功事件
                        view?.onLoginedView(body.user)
                    }
                })
    }

    override fun updatePwd(oldPwd: String?, newPwd: String?) {
        val params = ParamUtil.get()
                .addParam("oldPassword", Sha256.getSHA256(oldPwd))
                .addParam("newPassword", Sha256.getSHA256(newPwd))
                .build()
        OkGo.put<Base<Boolean>>("/api/auth/password")
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<Boolean>>(loading) {
                    override fun onSuccess(response: Response<Base<Boolean>>) {
                        val isUpdated: Boolean = response.body().response
                        // A false result leaves the token and user in place, and no view callback
                        // fires.
                        if (isUpdated) {
                            SPUtil.putObject("token", "")
                            SPUtil.putObject("freshToken", "")
                            UserCache.getInstance().user = null
                            view?.onUpdatedView()
                        }
                    }

                    override fun onError(response: Response<Base<Boolean>>?) {
                        // super.onError runs first, so the JsonCallback base handling still
                        // applies before the code check.
                        super.onError(response)
                        val body = response?.body()?.code
                        // The code is a nullable String, and Kotlin's equals on it returns false
                        // for null, so a missing body shows no toast.
                        if (body.equals("resource_not_found")) {
                            ViewUtils.showToastInfo("账号不存在或信息错误")
                        }
                    }

                })
    }

    override fun resetPwd(phone: String?, pwd: String?, code: String?, ticket: String) {
        // The reset sends the ticket and verify code along with the hashed new password. On
        // success it ends the session exactly as updatePwd does.
        val params = ParamUtil.get()
                .addParam("mobile", phone)
                .addParam("ticket", ticket)
                .addParam("verifyCode", code)
                .addParam("password", Sha256.getSHA256(pwd))
                .build()
        OkGo.post<Base<Boolean>>("/api/auth/password/resets")
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<Boolean>>(loading) {
                    override fun onSuccess(response: Response<Base<Boolean>>) {
                        val isUpdated: Boolean = response.body().response
                        if (isUpdated) {
                            SPUtil.putObject("token", "")
                            SPUtil.putObject("freshToken", "")
                            UserCache.getInstance().user = null
                            view?.onUpdatedView()
                        }
                    }

                    override fun onError(response: Response<Base<Boolean>>?) {
                        super.onError(response)
                        val body = response?.body()?.code
                        if (body.equals("resource_not_found")) {
                            ViewUtils.showToastInfo("账号不存在或信息错误")
                        }
                    }

                })
    }
}
