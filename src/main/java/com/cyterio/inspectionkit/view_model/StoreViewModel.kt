/*
 * Wraps the store-side server calls in a view model: each public method launches a coroutine in
 * viewModelScope and passes an API lambda plus success, error or finish callbacks to the shared
 * request helper. Results reach the UI through the plans LiveData and the appList and
 * switchSuccess StateFlows, or are written to SPUtil, UserCache, AppCache, OrderTagManager and
 * StoreEntitlements for use elsewhere. Methods that call showLoading pass hideLoading as their
 * finish callback, so the two calls stay paired. switchApp rewrites the whole stored session, and
 * getConfig also refreshes the cached order tags.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.LoginResV2
import com.cyterio.inspectionkit.model.MaintainedSearchParam
import com.cyterio.inspectionkit.model.MaintenancePlan
import com.cyterio.inspectionkit.model.OrderTag
import com.cyterio.inspectionkit.model.PlanSearchPayload
import com.cyterio.inspectionkit.model.PlatformUserApp
import com.cyterio.inspectionkit.model.ServerBean
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StoreViewModel : BaseViewModel() {
    /**
     * Built on first use from the shared Retrofit instance, so creating the view model does not
     * create the service.
     */
    private val api: ApiService by lazy {
        RetrofitClient.getInstance().create(ApiService::class.java)
    }

    // 保养计划列表
    val plans = MutableLiveData<List<MaintenancePlan>>()
    
    // 应用列表
    private val _appList = MutableStateFlow<List<PlatformUserApp>>(emptyList())
    /**
     * Read-only view of _appList; it starts as an empty list and fetchApps turns a null response
     * into an empty list, so collectors never see null.
     */
    val appList: StateFlow<List<PlatformUserApp>> = _appList.asStateFlow()
    
    // 切换应用是否成功
    private val _switchSuccess = MutableStateFlow(false)
    /**
     * Set to true only at the very end of a successful switch; because a StateFlow skips equal
     * values, a second successful switch in a row emits nothing new to collectors.
     */
    val switchSuccess: StateFlow<Boolean> = _switchSuccess.asStateFlow()

    /**
     * 获取应用列表
     */
    fun fetchApps() {
        showLoading()
        viewModelScope.launch {
            request(
                api = { api.fetchApps() },
                success = { list ->
                    _appList.value = list.orEmpty()
                },
                finish = { hideLoading() }
            )
        }
    }

    /**
     * 切换应用
     */
    fun switchApp(appId: String) {
        showLoading()
        // The request body is a JSON object holding the single property appId.
        val param = JsonObject().apply {
            addProperty("appId", appId)
        }
        viewModelScope.launch {
            // The order in success matters: the old session is cleared before the new token is
            // saved; each of user, agent, store and org is either written or removed, so nothing
            // from the previous app survives; and switchSuccess flips last, after the appId and
            // entitlements are stored. A null result returns early and leaves switchSuccess
            // unchanged, while an error sets it to false.
            request(
                api = { api.switchApp(param) },
                success = { result ->
                    result ?: return@request
                    // 先清空旧会话
                    AppCache.get().clearSession()

                    // 保存 token（refreshTokenExpiresIn 可能为 null，兜底 0L）
                    val tokenResult = TokenResult(
                        result.token,
                        result.refreshToken,
                        result.refreshTokenExpiresIn ?: 0L
                    )
                    SPUtil.saveToken(tokenResult)

                    val resultsData = result.results

                    // 用户信息（从 results.user 取）
                    val user = resultsData.user?.apply {
                        // The user copy carries the store's name, or null when the response has no
                        // store.
                        storeName = resultsData.store?.name
                    }
                    if (user != null) {
                        // The same user object goes to preferences and to both in-memory caches,
                        // keeping the three in step.
                        SPUtil.putModel(SPUtil.KEY_USER, user)
                        UserCache.cache.user = user
                        AppCache.get().user = user
                    } else {
                        // 用户为空时清理旧值
                        SPUtil.remove(SPUtil.KEY_USER)
                    }

                    // 代理商信息
                    val agent = resultsData.agent
                    if (agent != null) {
                        SPUtil.putModel(SPUtil.KEY_AGENT, agent)
                    } else {
                        SPUtil.remove(SPUtil.KEY_AGENT)
                    }

                    // 门店信息
                    val store = resultsData.store
                    if (store != null) {
                        SPUtil.putModel(SPUtil.KEY_STORE, store)
                    } else {
                        SPUtil.remove(SPUtil.KEY_STORE)
                    }

                    // 组织信息
                    val org = resultsData.org
                    if (org != null) {
                        SPUtil.putModel(SPUtil.KEY_ORG, org)
                    } else {
                        SPUtil.remove(SPUtil.KEY_ORG)
                    }
                    
                    // 保存当前选中的 appId
                    SPUtil.putObject(SPUtil.kAppId, appId)
                    
                    // 更新 entitlements
                    StoreEntitlements.repository.update(result.effectiveEntitlements)
                    
                    _switchSuccess.value = true
                },
                error = {
                    _switchSuccess.value = false
                },
                finish = { hideLoading() }
            )
        }
    }

    fun getMaintenancePlans(param: MaintainedSearchParam? = null, offset: Int = 0) {
        showLoading()

        // Only offset is set on a fresh PlanSearchPayload; its other fields keep their defaults.
        val param = PlanSearchPayload().apply {
            this.offset = offset
        }

        viewModelScope.launch {
            // A null list becomes empty and null entries are dropped, so plans always receives a
            // non-null list without null items.
            request(api = {
                api.getServiceDateRecord(param)
            }, success = {
                plans.value = it.orEmpty().filterNotNull()
            }, finish = {
                hideLoading()
            })
        }
    }

    // 服务器地址请求
    fun fetchServers(onSuccess: (List<ServerBean>) -> Unit = {}) {
        // Shows no loading indicator; the list as received is stored under kServerList, while
        // onSuccess always gets a non-null list.
        viewModelScope.launch {
            request(api = {
                api.fetchServerList()
            }, success = { list ->
                SPUtil.setDataList(SPUtil.kServerList, list)
                onSuccess(list.orEmpty())
            }, finish = {
            }
            )
        }
    }

    /**
     * 获取订单标签
     * 若已缓存有标签则直接返回
     */
    fun fetchOrderTags() {
        // Returns at once when OrderTagManager already holds tags, so the tag list is fetched only
        // while that cache is empty.
        if (!OrderTagManager.get().isEmpty()) return
        viewModelScope.launch {
            request(api = {
                api.fetchOrderTagList()
            }, success = { tags ->
                OrderTagManager.update(tags.orEmpty())
            }, finish = {}
            )
        }
    }

    /**
     * The flag controls both showing and hiding the indicator, so a background refresh can run
     * without it.
     */
    fun getConfig(showLoading: Boolean = true) {
        if (showLoading) {
            showLoading()
        }
        viewModelScope.launch {
            // Tags in the config win; only when orderTags is null or empty does a second request
            // fetch the tag list. Either way the config is then stored with the current time in
            // milliseconds under KEY_CONFIG_TIME and set on AppCache.
            request(api = {
                api.getStoreConfig()
            }, success = {
                // 获取最新的标签列表：优先从 config 中取，其次调用 fetchOrderTagList 接口
                val tags = it.orderTags ?: emptyList()
                if (tags.isNotEmpty()) {
                    // 标签列表已在 config 中，直接更新
                    OrderTagManager.update(tags)
                } else {
                    // 标签列表不在 config 中，需要额外请求
                    request(api = {
                        api.fetchOrderTagList()
                    }, success = { tagsList ->
                        OrderTagManager.update(tagsList.orEmpty())
                    }, finish = {}
                    )
                }
                SPUtil.putModel(SPUtil.KEY_CONFIG, it)
                SPUtil.putObject(SPUtil.KEY_CONFIG_TIME, System.currentTimeMillis())
                AppCache.get().storeConfig = it
            }, finish = {
                if (showLoading) hideLoading()
            }
            )
        }
    }
}
