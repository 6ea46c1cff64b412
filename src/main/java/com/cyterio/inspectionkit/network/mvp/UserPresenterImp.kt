/*
 * Fetches the signed-in user's profile, saves profile edits, loads the member list and loads store
 * configuration, keeping each result in in-memory caches and shared preferences. getUserinfo also
 * registers the user with Sentry for error reports. Results go to an optional view where one is
 * used. getMembers reports to nothing, and getConfig publishes through the config LiveData
 * instead. clear only detaches the view, so config observers still receive later updates.
 */
package com.cyterio.inspectionkit.network.mvp

import androidx.lifecycle.MutableLiveData

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.model.LoginRes
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

import io.sentry.Sentry

import okhttp3.RequestBody

class UserPresenterImp(var view: UserPresenter.UserView?) : UserPresenter {
    override fun getUserinfo() {
        ZCOkGo.get<Base<LoginRes>>("/api/auth/user")
            .execute(object : JsonCallback<Base<LoginRes>>() {
                override fun onSuccess(response: Response<Base<LoginRes>>) {
                    response.body().response?.also {
                        it.user?.let { u ->
                            val sentryUser = io.sentry.protocol.User().apply {
                                id = u.uid
                                // Prefers userName over username. If both are missing, toString
                                // turns them into the text null, as it does for the other fields
                                // below.
                                username = (u.userName ?: u.username).toString()
                                // Here username is the Sentry user's field set just above, so a
                                // userName of u1 in an org with cid 42 and no email gives u1@42.
                                email = u.email ?: "$username@${it.org?.cid}"
                                name = u.name.toString()
                                data = HashMap<String,String>().apply {
                                    this["mobile"] = u.mobile.toString()
                                    this["orgName"] = it.org?.name.toString()
                                    this["storeName"] = it.store?.name.toString()
                                    this["nick"] = u.nick.toString()
                                    this["userIdLong"] = (u.id ?: u.userId).toString()
                                }
                            }
                            Sentry.setUser(sentryUser)
                        }
                        // The caches and preferences are updated before the view is told, so its
                        // handler can read them.
                        UserCache.cache.user = it.user
                        SPUtil.putModel(SPUtil.KEY_USER,it.user)
                        SPUtil.putModel(SPUtil.KEY_STORE,it.store)
                        SPUtil.putModel(SPUtil.KEY_ORG,it.org)
                        SPUtil.putModel(SPUtil.KEY_AGENT,it.agent)
                        view?.onInfoView(it.user)
                    }
                }
            })
    }

    override fun updateUserInfo(body: RequestBody) {
            ZCOkGo.put<Base<User>>("/api/user/profile")
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<User>>(){
                    override fun onSuccess(response: Response<Base<User>>) {
                        val user = response.body().response
                        user?.also {
                            UserCache.cache.user = it
                            SPUtil.putModel(SPUtil.KEY_USER,it)
                        }
                        // The view is notified even when the response carries no user, and then
                        // receives null.
                        view?.onInfoView(user)
                    }

                })
    }

    override fun getMembers() {
        ZCOkGo.get<Base<List<User>>>("/api/members")
            .execute(object : JsonCallback<Base<List<User>>>(){
                override fun onSuccess(response: Response<Base<List<User>>>) {
                    response.body().response?.let {
                        UserCache.cache.members = it
                    }
                }
            })
    }

    override fun clear() {
        view = null
    }

    override fun getConfig() {
        ZCOkGo.get<Base<StoreConfig>>("/api/store/config")
            .execute(object : JsonCallback<Base<StoreConfig>>(){
                override fun onSuccess(response: Response<Base<StoreConfig>>) {
                    response.body().response?.let {
                        SPUtil.putModel(SPUtil.KEY_CONFIG,it)
                        // The time of saving is stored next to the config, in epoch milliseconds.
                        SPUtil.putObject(SPUtil.KEY_CONFIG_TIME,System.currentTimeMillis())
                        AppCache.get().storeConfig = it
                        // This uses setValue, which LiveData allows only on the main thread. The
                        // label selects the presenter's config field.
                        this@UserPresenterImp.config.value = it
                    }
                }
            })
    }

    /**
     * Initialised when the presenter is built, even though it is declared last, so getConfig can
     * always write to it.
     */
    val config = MutableLiveData<StoreConfig>()
}
