/*
 * Backs a paged list of vehicle maintenance plans: the paging base calls loadData for each page,
 * which sends the current searchParam with an offset, keeps the raw plans in dataPlans and returns
 * UI models. filterData, search and fetchWithParam each replace searchParam and then refresh, so
 * the new filter is set before the reload reads it. dealAction routes add, update, alert and
 * remove actions on plan items to API calls launched in viewModelScope through request. On success
 * each of these patches the matching plan inside _uiState instead of reloading the list.
 * toRecorderList checks a permission, then uses the raw plans in dataPlans to open the service
 * record screen.
 */
package com.cyterio.inspectionkit.view_model

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.composeUI.screen.FilterType
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.AddOrUpdatePlanPayload
import com.cyterio.inspectionkit.model.MaintainedSearchParam
import com.cyterio.inspectionkit.model.MaintenancePlan
import com.cyterio.inspectionkit.model.PlanActionType
import com.cyterio.inspectionkit.model.PlanSearchPayload
import com.cyterio.inspectionkit.model.Range
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.MaintenancePlanType
import com.cyterio.inspectionkit.model.ui.UIPlanItem
import com.cyterio.inspectionkit.model.ui.UIVehiclePlan
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.launch

class MaintenancePlanViewModel : PagingViewModel<UIVehiclePlan, MaintainedSearchParam>() {
    val api: ApiService by lazy { RetrofitClient.instance.create(ApiService::class.java) }
    private var dataPlans = listOf<MaintenancePlan>()

    /**
     * The single filter state that loadData sends. Every change replaces it with a copy instead of
     * mutating it.
     */
    private var searchParam = MaintainedSearchParam()
    override suspend fun loadData(
        page: Int,
        size: Int
    ): List<UIVehiclePlan> {
        val param = PlanSearchPayload().apply {
            // Pages are 1-based. With size 20, page 1 gives offset 0 and page 3 gives offset 40.
            offset = (page - 1) * size
            params = searchParam
        }
        // Holds every page loaded since the last first-page load, so toRecorderList can find
        // plans from any loaded page.
        val loaded = api.getServiceDateRecord(param).response
        // When the list restarts at page 1, plans from the previous filter are dropped, so
        // dataPlans only ever matches the list on screen.
        dataPlans = if (page == 1) loaded else dataPlans + loaded
        return loaded.map { UIVehiclePlan.from(it) }
    }

    /**
     * Plan id is the stable key the paging list uses to tell items apart.
     */
    override fun itemKey(item: UIVehiclePlan): Any {
        return item.id
    }

    /**
     * 根据筛选条件过滤服务记录列表
     * @param type 客户筛选类型
     * @param time 时间范围筛选类型（今日/本周/本月）
     */
    fun filterData(
        type: FilterType,
        time: FilterType
    ) {
        // False when no user is cached, so only a cached user whose isSever is true counts.
        val me = UserCache.cache.getUser()?.isSever ?: false
        // userId is set only for the Customer filter when the user passes the check. Any other
        // case clears it, so the results are not limited to one user.
        searchParam = searchParam.copy(
            userId = if (type == FilterType.Customer && me) UserCache.cache.getUser()?.userId else null,
        )
        // The window starts now and ends 1, 7 or 30 days later in milliseconds. For example, Today
        // adds 86,400,000 ms. The Month product, 2,592,000,000, is larger than Int's maximum,
        // which is why that one is computed as Long.
        val start = TimeUtil.formatTime3(System.currentTimeMillis())
        // Stays null for time types other than Today, Week and Month, which leaves the range
        // open-ended after start.
        var end: String? = null
        when (time) {
            FilterType.Today -> {
                end = TimeUtil.formatTime3(System.currentTimeMillis() + 3600 * 24 * 1000)
            }

            FilterType.Week -> {
                end = TimeUtil.formatTime3(System.currentTimeMillis() + 3600 * 24 * 7 * 1000)
            }

            FilterType.Month -> {
                end = TimeUtil.formatTime3(System.currentTimeMillis() + 3600 * 24 * 30 * 1000L)
            }

            else -> {}
        }
        // Inclusive at start and exclusive at end, so a record exactly at the end instant belongs
        // to the next window.
        val range = Range(
            start = start,
            end = end,
            isIncludeStart = true,
            isIncludeEnd = false
        )

        // Clears the text-search fields so a time filter does not combine with an earlier search.
        // search() clears range in the same way.
        searchParam = searchParam.copy(
            range = range,
            sourceSaName = null, licensePlateNo = null, subject = null
        )
        refresh(false)
    }

    /**
     * 跳转到服务记录列表页面
     * @param context 上下文
     * @param planNo 服务计划编号
     */
    fun toRecorderList(
        context: Context,
        planNo: String
    ) {
        // Without the service_records permission, a tip dialog is shown and nothing opens.
        if (!AuthCheckUtil.checkAuth("service_records")) {
            ToastUtil.showDialogTips("你没有此权限,请联系管理员")
            return
        }
        // Only plans already loaded into dataPlans can be opened. An unknown planNo does nothing.
        dataPlans.firstOrNull { it.planNo == planNo }?.let {
            val params = ServiceRecordEntryParams.from(it)
            ServiceRecordActivity.startActivity(context, params)
        }
    }

    /**
     * 使用参数获取服务记录
     * @param param MaintainedSearchParam 搜索条件
     */
    fun fetchWithParam(param: MaintainedSearchParam) {
        // Replaces the whole filter, so earlier filter and search fields do not carry over.
        searchParam = param
        refresh()
    }

    /**
     * 搜索服务记录
     * @param paramKey String 搜索字段
     * @param value String 搜索值
     */
    fun search(paramKey: String, value: String?) {
        // A null or blank value becomes null, so searching an empty string clears that field.
        val safeValue = value?.takeIf { it.isNotBlank() }
        // Each known key keeps only its own field and clears the other text fields, range and
        // userId. For example, search("licensePlateNo", " ") leaves everything null. An unknown
        // key clears only the three text fields and keeps range and userId.
        searchParam = when (paramKey) {
            "subject" -> searchParam.copy(
                subject = safeValue,
                licensePlateNo = null, sourceSaName = null, range = null, userId = null
            )

            "licensePlateNo" -> searchParam.copy(
                licensePlateNo = safeValue,
                userId = null, sourceSaName = null, subject = null, range = null
            )

            "sourceSaName" -> searchParam.copy(
                sourceSaName = safeValue,
                licensePlateNo = null, subject = null, range = null, userId = null
            )

            else -> searchParam.copy(sourceSaName = null, licensePlateNo = null, subject = null)
        }
        refresh()
    }

    /**
     * planItem may be null. In that case a null id goes to the update, alert and remove calls.
     * Types other than these four are ignored.
     */
    fun dealAction(
        plan: UIVehiclePlan,
        payload: AddOrUpdatePlanPayload,
        planItem: UIPlanItem?,
        type: PlanActionType
    ) {
        when (type) {
            // Add ignores planItem and stamps the payload with the plan's orderNo and the Custom
            // plan type.
            PlanActionType.Add -> addPlanItem(
                payload.copy(
                    orderNo = plan.orderNo,
                    planType = MaintenancePlanType.Custom.value
                )
            )

            PlanActionType.Update -> {
                // The alert flags are overwritten with the item's current values, so an ordinary
                // edit leaves alert settings as they are. Only the Alert action changes them.
                val update = payload.copy(
                    alertEnabled = planItem?.isAlertEnabled,
                    alertEnabledForCustomer = planItem?.isAlertEnabledForCustomer
                )
                updatePlanItem(plan.planNo, planItem?.id, update)
            }

            PlanActionType.Alert -> {
                updatePlanItemAlert(plan.planNo, planItem?.id, payload)
            }

            PlanActionType.Remove -> removePlanIem(plan.planNo, planItem?.id)
            else -> {}
        }
    }

    private fun updatePlanItemAlert(
        planNo: String,
        itemId: Int?,
        param: AddOrUpdatePlanPayload
    ) {
        showLoading()
        // Only non-null flags become keys. With alertEnabled true and alertEnabledForCustomer
        // null, the body is {"alertSettings":{"enabled":true}}.
        val amp = JsonObject().apply {
            add("alertSettings", JsonObject().apply {
                param.alertEnabled?.let { value ->
                    addProperty("enabled", value)
                }
                param.alertEnabledForCustomer?.let { value ->
                    addProperty("enabledForCustomer", value)
                }
            })
        }

        // On success a null flag keeps the item's old value, which mirrors the keys left out of
        // the request. The plan list is then rebuilt and _uiState gets a new list, so observers
        // see a changed value.
        viewModelScope.launch {
            request(loadOperation = {
                api.updateMaintenanceAlert(planNo, itemId.toString(), amp)
            }, onSuccess = { _ ->
                val planI = _uiState.value.items.firstOrNull { it.planNo == planNo }!!
                val oldItems = planI.items
                val items = oldItems.toMutableList()
                val itemIndex = items.indexOfFirst { it.id == itemId }
                items[itemIndex] = items[itemIndex].copy(
                    isAlertEnabledForCustomer = param.alertEnabledForCustomer
                        ?: items[itemIndex].isAlertEnabledForCustomer,
                    isAlertEnabled = param.alertEnabled ?: items[itemIndex].isAlertEnabled
                )
                val plans = _uiState.value.items.toMutableList()
                val index = plans.indexOfFirst { it.planNo == planNo }
                plans[index] = planI.copy(items = items)
                _uiState.value = _uiState.value.copy(items = plans)
            }, onLoadComplete = {
                hideLoading()
            })
        }
    }

    private fun updatePlanItem(
        planNo: String,
        itemId: Int?,
        param: AddOrUpdatePlanPayload
    ) {
        showLoading()
        // On success the item returned by the server replaces the local item at the same index,
        // instead of the local payload being applied.
        viewModelScope.launch {
            request(loadOperation = {
                api.updateMaintenance(planNo, itemId.toString(), param)
            }, onSuccess = { response ->
                val planI = _uiState.value.items.firstOrNull { it.planNo == planNo }!!
                val oldItems = planI.items
                val uiPlanItem = UIPlanItem.from(response)
                val items = oldItems.toMutableList()
                val itemIndex = items.indexOfFirst { it.id == itemId }
                items[itemIndex] = uiPlanItem
                val plans = _uiState.value.items.toMutableList()
                val index = plans.indexOfFirst { it.planNo == planNo }
                plans[index] = planI.copy(items = items)
                _uiState.value = _uiState.value.copy(items = plans)
            }, onLoadComplete = {
                hideLoading()
            })
        }
    }

    private fun addPlanItem(
        param: AddOrUpdatePlanPayload
    ) {
        viewModelScope.launch {
            // The server returns a whole plan, and it is merged into _uiState by planNo.
            request(loadOperation = {
                api.addCustomerPlan(param = param)
            }, onSuccess = { response ->
                val plans = _uiState.value.items.toMutableList()
                val added = UIVehiclePlan.from(response)
                val index = plans.indexOfFirst { it.planNo == added.planNo }
                if (index < 0) {
                    plans.add(added)
                } else {
                    // The new items go at the end of the matching plan. If no plan matches,
                    // the whole returned plan is added instead.
                    val plan = plans[index]
                    val newItems = plan.items + added.items
                    plans[index] = plan.copy(items = newItems)
                }
                _uiState.value = _uiState.value.copy(items = plans)
            }, onLoadComplete = {
                hideLoading()
            })
        }
    }

    private fun removePlanIem(
        planNo: String,
        itemId: Int?
    ) {

        showLoading()
        viewModelScope.launch {
            // The server call runs first. Locally only the item with itemId is dropped, and a null
            // itemId leaves the list as it is.
            request(loadOperation = {
                api.removeMaintenance(planNo, itemId.toString())
            }, onSuccess = { response ->
                val planI = _uiState.value.items.firstOrNull { it.planNo == planNo }!!
                val oldItems = planI.items
                val items = oldItems.filter { itemId == null || it.id != itemId }
                val plans = _uiState.value.items.toMutableList()
                val index = plans.indexOfFirst { it.planNo == planNo }
                plans[index] = planI.copy(items = items)
                _uiState.value = _uiState.value.copy(items = plans)
            }, onLoadComplete = {
                hideLoading()
            })
        }
    }

}
