/*
 * Loads the signed-in user's profile, the member list and account info through ApiService, and
 * exposes the results as read-only state flows. getUserProfile tags the user in Sentry, writes the
 * user to UserCache, persists user, store, org and agent through SPUtil and refreshes entitlements
 * before publishing userInfo, so observers see the user only after those caches are written.
 * getAccountInfo reads memberId from UserCache, so it relies on a profile having been cached
 * first.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.entitlements.EntitlementsRefresher
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.UserAccountInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import io.sentry.Sentry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 用户ViewModel
 */
class UserViewModel: BaseViewModel() {

    /**
     * Lazy, so the Retrofit service is created on the first request rather than when the view
     * model is built.
     */
    private val api by lazy {
        val retrofit = RetrofitClient.instance
        retrofit.create(ApiService::class.java)
    }

    private val _user = MutableStateFlow<User?>(null)
    val userInfo = _user.asStateFlow()

    /** 账户信息，null=未加载 */
    private val _accountInfo = MutableStateFlow<UserAccountInfo?>(null)
    val accountInfo = _accountInfo.asStateFlow()

    /** 账户信息刷新状态 */
    private val _accountRefreshing = MutableStateFlow(false)
    val accountRefreshing = _accountRefreshing.asStateFlow()

    /**
     * 获取用户资料
     */
    fun getUserProfile(showLoading: Boolean = true) {
        // The same flag is checked again in finish, so a loading indicator is only hidden if this
        // call showed it.
        if (showLoading) {
            showLoading()
        }
        viewModelScope.launch {
            request(
                api = {api.userProfile()},
                success = {results ->
                    results ?: return@request
                    results.user?.let {
                        // Runs only when the profile has a user; a null results returns early and
                        // skips all caching, leaving userInfo unchanged.
                        val sentryUser = io.sentry.protocol.User()
                        sentryUser.id = it.uid
                        // String templates turn null into text, so if both userName and username
                        // are null the Sentry username becomes "null".
                        sentryUser.username = "${it.userName ?: it.username}"
                        // Falls back to an address made from username and org cid, e.g. username
                        // "amy" with cid 42 gives "amy@42".
                        sentryUser.email = it.email ?: "${sentryUser.username}@${results.org?.cid}"
                        sentryUser.name = "${it.name}"
                        val map = hashMapOf<String, String>().apply {
                            this["mobile"] = "${it.mobile}"
                            this["orgName"] = "${results.org?.name}"
                            this["storeName"] = "${results.store?.name}"
                            this["nick"] = "${it.nick}"
                            // Prefers id and only uses userId when id is null.
                            this["userIdLong"] = "${it.id ?: it.userId}"
                        }
                        sentryUser.data = map
                        Sentry.setUser(sentryUser)
                    }
                    UserCache.cache.user = results.user
                    // 持久化用户、门店、机构、代理商信息
                    SPUtil.putModel(SPUtil.KEY_USER, results.user)
                    SPUtil.putModel(SPUtil.KEY_STORE, results.store)
                    SPUtil.putModel(SPUtil.KEY_ORG, results.org)
                    SPUtil.putModel(SPUtil.KEY_AGENT, results.agent)
                    // 根据用户资料刷新 entitlements
                    EntitlementsRefresher.onProfile(results)
                    _user.value = results.user
                },
                finish = {
                    if (showLoading) {
                        hideLoading()
                    }
                }
            )
        }
    }

    /**
     * 获取员工列表
     */
    fun getMembers() {
        // The store id is read before launching, so the members are tagged with the store that was
        // current when the request started.
        val store = Store.store
        val memberStoreId = store?.id
        viewModelScope.launch {
            request(
                api = { api.getMembers() },
                success = { members ->
                    UserCache.cache.setMembers(members.orEmpty().filterNotNull(), memberStoreId)
                },
                finish = {}
            )
        }
    }

    /**
     * 获取账户信息
     * @param showLoading 是否显示页面 loading
     */
    fun getAccountInfo(showLoading: Boolean = true) {
        if (showLoading) showLoading()
        // Read before the launch; with no cached user or memberId, orEmpty sends an empty string
        // to the API.
        val memberId = UserCache.cache.user?.memberId
        viewModelScope.launch {
            // Set inside the coroutine and cleared in finish, so accountRefreshing stays true for
            // the duration of the request.
            _accountRefreshing.value = true
            request(
                api = { api.getAccountInfo(memberId.orEmpty()) },
                success = { info -> _accountInfo.value = info },
                finish = {
                    _accountRefreshing.value = false
                    if (showLoading) hideLoading()
                }
            )
        }
    }

}
