/*
 * Holds the order-search form state, turns it into a request payload and pages through results
 * with a server cursor. The UI calls the update setters, which replace the immutable state held in
 * _paramState. createParam converts that state into a SearchOrderParam stored in param, and
 * loadData sends param and keeps the returned cursor. getServer should run before createParam,
 * because the service agent id is resolved by name from servers. Keyword history comes from
 * SearchHistoryUtils under the "car_key" key, and showKeyBoard drives a plate keyboard that edits
 * plateNumber.
 */
package com.cyterio.inspectionkit.view_model

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.interfaces.OnKeyBoardClickListener
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.ServerBean
import com.cyterio.inspectionkit.model.request.ParamPayload
import com.cyterio.inspectionkit.model.request.RangeInt
import com.cyterio.inspectionkit.model.request.RangeString
import com.cyterio.inspectionkit.model.request.SearchOrderParam
import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.FuelTypeUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.SearchHistoryUtils
import com.cyterio.inspectionkit.view.keybord.KeyBoardUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 搜索主页面的 ViewModel。
 *
 * 职责：
 * 1. 维护页面状态（UiState）
 * 2. 加载服务商和标签选项
 * 3. 调用搜索接口并返回结果
 */
class SearchOrderViewModel : PagingViewModel<OrderSearchResult>() {

    /**
     * 页面状态总线。
     * 输入框、选择模糊、时间选择等所有交互都会更新这里。
     */
    private val _paramState = MutableStateFlow(SearchOrderUiState())
    /**
     * This is the same flow object as _paramState, so collectors of paramState see every state
     * change made through update or resetView.
     */
    var paramState: MutableStateFlow<SearchOrderUiState> = _paramState

    /**
     * 延迟初始化 API 服务。
     */
    val api: ApiService by lazy {
        // The Retrofit proxy is built on first access to api and reused for every later search.
        RetrofitClient.getInstance()
            .create(ApiService::class.java)
    }

    /**
     * 燃料类型可选项展示文案。
     */
    var fuelTypeOptions = listOf(
        "汽油",
        "柴油",
        "电动",
        "插电式混合动力",
        "混合动力",
        "燃料电池",
        "甲醇",
        "天然气"
    )

    /**
     * 缓存本地服务商配置，避免重复解析 MMKV。
     */
    var servers = arrayListOf<ServerBean>()

    /**
     * 服务商名称选项。
     */
    var serversNameOptions = MutableStateFlow(emptyList<String>())

    /**
     * 工单标签选项集合。
     */
    var orderTagOptions = MutableStateFlow(emptyList<String>())

    /**
     * 搜索请求 payload，包含当前“下一页游标”与查询参数。
     */
    var param = ParamPayload(limit = pageSize)

    /**
     * key 搜索历史（最近搜索）状态。
     */
    private val _localSearchRecorderKey = MutableStateFlow(emptyList<String>())
    /**
     * This is a read-only view; only fetchLocalKeyRecorder and cacheKeyToLocal write the backing
     * flow.
     */
    var localSearchRecorderKey: StateFlow<List<String>> = _localSearchRecorderKey.asStateFlow()

    /**
     * 用结果对象自身 id 作为列表 key。
     */
    override fun itemKey(item: OrderSearchResult): Any {
        return item.id
    }

    /**
     * 从本地缓存读取服务商配置并映射到页面可选项。
     */
    fun getServer() {
        // Loading runs only while servers is empty, so an empty stored list or a parse failure
        // leaves it empty and the next call reads MMKV again.
        if (servers.isEmpty()) {
            val s = SPUtil.kServerList
            val list = ArrayList<ServerBean>()
            try {
                val json = MMKV.defaultMMKV().getString(s, null)
                if (json != null) {
                    // The anonymous TypeToken keeps the generic List type for Gson; parsing can
                    // yield null, which is why the result goes through ?.let.
                    val storedServers = Gson().fromJson<List<ServerBean>>(json, object : TypeToken<List<ServerBean>?>() {

                    }.type)
                    storedServers?.let { list.addAll(it) }
                }
            } catch (e: Exception) {
                // On any exception the list stays empty, so the name options are set to an empty
                // list.
                e.printStackTrace()
            }
            servers.clear()
            servers.addAll(list)
            // The string template turns a null name into the text "null".
            val names = servers.map { "${it.name}" }
            serversNameOptions.value = names
        }

    }

    /**
     * 获取工单标签候选列表。
     */
    fun getTags() {
        // Tags are fetched only while the option list is empty, so an empty result is requested
        // again on the next call.
        if (orderTagOptions.value.isEmpty()) {
            val list = OrderTagManager.get()
            orderTagOptions.value = list
        }
    }

    /**
     * 统一状态更新入口，保持 copy 语义。
     */
    private fun update(block: (SearchOrderUiState) -> SearchOrderUiState) {
        // The block gets the current state and returns a new one; StateFlow emits nothing when the
        // new value equals the old one.
        _paramState.value = block(_paramState.value)
    }

    /**
     * 车牌输入变更。
     */
    fun updatePlateNumber(v: String) = update { it.copy(plateNumber = v) }

    /**
     * 客户姓名输入变更。
     */
    fun updateCustomerName(v: String) = update { it.copy(customerName = v) }

    /**
     * 客户手机号输入变更。
     */
    fun updateCustomerMobile(v: String) = update { it.copy(customerMobile = v) }

    /**
     * VIN 输入变更。
     */
    fun updateVinNumber(v: String) = update { it.copy(vinNumber = v) }

    /**
     * 服务商选择变更。
     */
    fun updateServerAgent(v: String) = update { it.copy(severAgent = v) }

    /**
     * 订单状态选择变更。
     */
    fun updateOrderStatus(v: String) = update { it.copy(orderStatus = v) }

    /**
     * 标签多选变更。
     */
    fun updateTags(v: List<String>) = update { it.copy(tags = v.toMutableList()) }

    /**
     * 燃料类型多选变更。
     */
    fun updateFuelType(v: List<String>) = update { it.copy(fuelType = v.toMutableList()) }

    /**
     * 品牌输入变更。
     */
    fun updateBrand(v: String) = update { it.copy(brand = v) }

    /**
     * 创建时间开始值变更。
     */
    fun updateCreateStartTime(v: String) = update { it.copy(createStartTime = v) }

    /**
     * 创建时间结束值变更。
     */
    fun updateCreateEndTime(v: String) = update { it.copy(createEndTime = v) }

    /**
     * 完成时间开始值变更。
     */
    fun updateFinishStartTime(v: String) = update { it.copy(finishStartTime = v) }

    /**
     * 完成时间结束值变更。
     */
    fun updateFinishEndTime(v: String) = update { it.copy(finishEndTime = v) }

    /**
     * 里程开始值变更。
     */
    fun updateMileageStart(v: String) = update { it.copy(mileageStart = v) }

    /**
     * 里程结束值变更。
     */
    fun updateMileageEnd(v: String) = update { it.copy(mileageEnd = v) }

    /**
     * 工单编号输入变更。
     */
    fun updateOrderNo(v: String) = update { it.copy(orderNo = v) }

    /**
     * Sets the free-text keyword, which createParam sends and cacheKeyToLocal saves to history.
     */
    fun updateKeyword(v: String) = update { it.copy(keyword = v) }

    fun updateVehicleModel(v: String) = update { it.copy(vehicleModel = v) }

    /**
     * Restores every field to its default, but param keeps the old request until createParam runs
     * again.
     */
    fun resetView() {
        _paramState.value = SearchOrderUiState()
    }

    /**
     * 将页面状态转换为接口请求 payload。
     *
     * 这里会对空值统一转成 null，避免向接口传入空字符串。
     */
    fun createParam() {
        val state = _paramState.value
        val paramSearch = SearchOrderParam().apply {
            licensePlateNo = state.plateNumber.ifBlank { null }
            orderNo = state.orderNo.ifBlank { null }
            vehicleModel = state.vehicleModel.ifBlank { null }
            vin = state.vinNumber.ifBlank { null }
            // Without the service_records permission, status is always "inprogress" whatever is
            // selected. With it, any label outside the four, such as an empty one, becomes null
            // and the status is not filtered.
            status = if (AuthCheckUtil.checkAuth("service_records")) {
                when (state.orderStatus) {
                    "待进行" -> "pending"
                    "已完成" -> "finished"
                    "已取消" -> "cancelled"
                    "进行中" -> "inprogress"
                    else -> null
                }
            } else {
                "inprogress"
            }
            // Needs an exact name match in servers; with no match this code does not assign
            // serviceAgentId.
            servers.firstOrNull { s -> s.name == state.severAgent }?.let { serviceAgentId = it.id }
            // Each selected label is mapped through FuelTypeUtil; a label it does not know becomes
            // the text "null" because of the template.
            vehicleFuelType = if (state.fuelType.isEmpty()) null else state.fuelType.map {
                "${FuelTypeUtil.getFuelTypeByRawValue(fuelTypeString = it)?.value}"
            }
            vehicleBrandName = state.brand.ifBlank { null }
            customerName = state.customerName.ifBlank { null }
            customerPhone = state.customerMobile.ifBlank { null }
            // Non-numeric text becomes null. For example, start "100" and end "" give
            // RangeInt(100, null), and two empty fields give no range at all.
            mileage = state.run {
                val start = mileageStart.toIntOrNull()
                val end = mileageEnd.toIntOrNull()
                if (start == null && end == null) null else RangeInt(start, end)
            }
            // An empty selection is sent as null, not as an empty list.
            tags = state.tags.ifEmpty { null }
            // Date strings are passed through unchanged; only blank values are dropped.
            createdAt = state.run {
                val start = createStartTime.ifBlank { null }
                val end = createEndTime.ifBlank { null }
                if (start == null && end == null) null else RangeString(start, end)
            }
            finishedAt = state.run {
                val start = finishStartTime.ifBlank { null }
                val end = finishEndTime.ifBlank { null }
                if (start == null && end == null) null else RangeString(start, end)
            }
            keyword = state.keyword.ifBlank { null }
        }
        // Only params is replaced; nextKey is kept, and loadData clears it when page 1 is
        // requested.
        param.params = paramSearch
    }

    /**
     * 加载关键字搜索历史。
     */
    fun fetchLocalKeyRecorder() {
        // The list is read in a coroutine, so the flow still holds its previous value until the
        // read finishes.
        viewModelScope.launch {
            val list = SearchHistoryUtils.getSearchList("car_key")
            _localSearchRecorderKey.value = list
        }
    }

    /**
     * 持久化关键字到最近搜索列表。
     */
    fun cacheKeyToLocal() {
        val key = _paramState.value.keyword
        // Blank keywords and keywords already in the in-memory list are neither added nor saved.
        if (key.isNotBlank() && !_localSearchRecorderKey.value.contains(key)) {
            // The in-memory list is appended at once, so the UI shows the key before the save
            // completes.
            _localSearchRecorderKey.value += key
            viewModelScope.launch {
                SearchHistoryUtils.saveHistory(key, "car_key")
            }
        }
    }

    /**
     * 弹出车牌键盘，按键内容写入车牌号。
     */
    fun showKeyBoard() {
        val activity = AppManager.get().currentActivity()
        if (activity != null) {
            // The keyboard is first shown with the current plate length as its position.
            KeyBoardUtil.show(_paramState.value.plateNumber.length, activity, object : OnKeyBoardClickListener {

                override fun onInput(keyValue: String, pos: Int) {
                    // The keyboard is shown again after every key, with 999 when pos is 0 and pos
                    // otherwise.
                    if (pos == 0) {
                        KeyBoardUtil.show(999, activity, this)
                    } else {
                        KeyBoardUtil.show(pos, activity, this)
                    }
                    // "dismiss" adds nothing and "特殊" closes the keyboard. Any other key is
                    // appended only while the plate is shorter than 8 characters, so a ninth key
                    // is ignored.
                    if (keyValue != "dismiss") {
                        if (keyValue == "特殊") {
                            KeyBoardUtil.dismiss()
                        } else {
                            if (_paramState.value.plateNumber.length < 8) {
                                updatePlateNumber("${_paramState.value.plateNumber}$keyValue")
                            }
                        }
                    }
                }

                override fun onDelete(pos: Int) {
                    // The last character is removed; once the plate becomes empty, the keyboard is
                    // shown again at position 0.
                    val length = _paramState.value.plateNumber.trim().length
                    if (length > 0) {
                        updatePlateNumber(_paramState.value.plateNumber.removeRange(length - 1, length))
                        if (length == 1) {
                            KeyBoardUtil.show(0, activity, this)
                        }
                    }
                }

            }) {

            }
        }
    }

    /**
     * 请求搜索接口。
     *
     * 首次加载时重置 nextKey；后续分页使用上一页返回的游标。
     */
    override suspend fun loadData(page: Int, pageSize: Int): List<OrderSearchResult> {
        // Page 1 clears the cursor so a new search starts from the first result.
        if (page == 1) {
            param.nextKey = null
        }
        val response = api.searchOrderV2(param)
        // The returned cursor is stored for the next page; the limit comes from param, not from
        // the pageSize argument.
        param.nextKey = response.response.cursor
        // A null data field yields an empty page.
        return response.response.data ?: emptyList()
    }
}
