/*
 * Keeps app settings, the session token and cached lists in the default MMKV key-value store.
 * Primitive values go through putObject and getObject, which pick the typed MMKV call from the
 * value's runtime type. Objects and lists are stored as JSON strings and parsed back, and a
 * missing or unparsable entry comes back as null or an empty list. Every method fetches
 * MMKV.defaultMMKV() on each call, so MMKV must be initialised before any of them runs.
 */
package com.cyterio.inspectionkit.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.model.GsonFlexible.JsonUtils
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.network.Convert
import kotlin.jvm.JvmStatic

object SPUtil {

    /**
     * Both computed keys append the current store's id, so each store keeps its own entries; with
     * no store the template yields the text "null".
     */
    val kServerList: String
        get() = "server_agents${Store.store?.id}"

    val kTags: String
        get() = "task_tags${Store.store?.id}"

    //协议
    var KEY_PROTOCOL = "protocol"

    //所有版本，不在提示
    var IGNORE_VERSION = "ignoreVersion"

    //当前代理
    var KEY_AGENT = "agent"

    //当前用户
    var KEY_USER = "user"

    //当前启动页
    var KEY_LAUNCHER = "launcher_agent"

    //当前门店
    var KEY_ORG = "org"

    //当前门店
    var KEY_STORE = "store"

    //当前检查项配置
    var KEY_CONFIG = "storeConfig"
    var KEY_CONFIG_TIME = "configTime"

    var KEY_TASK_STATUS = "taskStatus"
    var KEY_OBD_VERSION = "OBD_APK_VERSION"
    var IGNORE_OBD_V = "ignore_OBD_Version"

    //检查阶段
    var KEY_PROCEDURE = "procedures"

    //会员服务
    var KEY_MEMBERS = "members"

    //token
    var KEY_TOKEN = "token"

    var KEY_VEHICLE = "VehicleBrand"

    var KEY_NEW_CREATION = "creationType"

    var KEY_CREATION_PLATE = "creationPlateNo"

    var KEY_ABNORMAL_LEVEL = "abnormal_level"

    var KEY_PICTURE_QUANTITY = "picture_quantity"

    var KEY_WATER_TIME = "show_water_time"

    var KEY_FORCE_MARK = "show_image_mark"

    var kStickerType = "sticker_type"

    //后台是否启用
    var kPushActive = "active"

    //通知权限是否屏蔽
    var kNotify = "notify_permission"

    //当前选中的appId
    var kAppId = "selected_app_id"

    var kOldCard = "show_old_card"

    val kIssueStats = "customer_issue_pre_setting"

    //订单缓存数据
    var kOrderCache = "navigationBarHeight"

    /**
     * Only String, Int, Boolean, Float and Long are written, and null removes the key; any other
     * type, such as Double or a data class, is silently dropped.
     */
    fun putObject(key: String, obj: Any?) {
        if (obj is String){
            val kv = MMKV.defaultMMKV()
            kv.putString(key, obj)
        }else if (obj is Int){
            val kv = MMKV.defaultMMKV()
            kv.putInt(key, obj)
        }else if (obj is Boolean){
            val kv = MMKV.defaultMMKV()
            kv.putBoolean(key, obj)
        }else if (obj is Float){
            val kv = MMKV.defaultMMKV()
            kv.putFloat(key, obj)
        }else if (obj is Long){
            val kv = MMKV.defaultMMKV()
            kv.putLong(key, obj)
        }else if (obj == null){
            val kv = MMKV.defaultMMKV()
            kv.remove(key)
        }
    }

    /**
     * The branch is chosen from the runtime type of defaultObj, so a default of 0 reads an Int and
     * 0L reads a Long; an unmatched type or a null default returns the default without reading.
     */
    fun <T> getObject(key: String, defaultObj: T): T {
        if (defaultObj is String){
            val kv = MMKV.defaultMMKV()
            val value = kv.getString(key, defaultObj)
            return value as T
        }else if (defaultObj is Int){
            val kv = MMKV.defaultMMKV()
            val value = kv.getInt(key, defaultObj)
            return value as T
        }else if (defaultObj is Boolean){
            val kv = MMKV.defaultMMKV()
            val value = kv.getBoolean(key, defaultObj)
            return value as T
        }else if (defaultObj is Float){
            val kv = MMKV.defaultMMKV()
            val value = kv.getFloat(key, defaultObj)
            return value as T
        }else if (defaultObj is Long){
            val kv = MMKV.defaultMMKV()
            val value = kv.getLong(key, defaultObj)
            return value as T
        }
        return defaultObj
    }

    fun getToken(): String? {
        val token = SPUtil.getModel(SPUtil.KEY_TOKEN, TokenResult::class.java)
        return token?.token
    }

    /**
     * A null value leaves any existing entry untouched rather than clearing it.
     */
    fun putModel(key: String, value: Any?) {
        if (value == null) return
        val json = Gson().toJson(value)
        MMKV.defaultMMKV().putString(key, json)
    }

    fun <T> getModel(key: String, ty: Class<T>): T? {
        // A blank stored string is treated as absent, and a parse failure is logged and returns
        // null instead of throwing.
        val json = MMKV.defaultMMKV().getString(key, "") ?: return null
        if (json.isBlank()) return null
        var obj: T?
        try {
            obj = Convert.fromJson(json, ty)
        } catch (e: Exception) {
            e.printStackTrace()
            obj = null
        }
        return obj
    }

    /**
     * Turns the relative refresh lifetime into an absolute time in epoch seconds: with the clock
     * at 1000 s and 3600 s to live, it stores 4600.
     */
    fun saveToken(token: TokenResult) {
        val token = token.copy(refreshTokenExpiresIn = System.currentTimeMillis() / 1000 + token.refreshTokenExpiresIn)
        putModel(KEY_TOKEN, token)
    }

    /**
     * The function is inline with a reified T so that the TypeToken captures the real element
     * type; a missing key or bad JSON gives an empty list.
     */
    inline fun <reified T> getDataList(tag: String): List<T> {
        val datalist = ArrayList<T>()
        try {
            val strJson = MMKV.defaultMMKV().getString(tag, null) ?: return datalist
            val type = object : TypeToken<List<T>>() {}.type
            val data: List<T>? = Gson().fromJson(strJson, type)
            if (data != null) datalist.addAll(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return datalist
    }

    fun setDataList(tag: String, datalist: List<*>?) {
        // A null or empty list returns without writing, so any earlier list under the tag stays in
        // place.
        if (datalist == null || datalist.isEmpty()) return
        val strJson = Gson().toJson(datalist)
        MMKV.defaultMMKV().putString(tag, strJson)
    }

    fun putOrderState(data: List<OrderUIState>?) {
        // An empty or null list removes the cache key rather than storing an empty encoding.
        if (data.isNullOrEmpty()) {
            remove(kOrderCache)
        } else {
            putObject(kOrderCache, JsonUtils.encodeList(data))
        }
    }

    fun getOrderState(): List<OrderUIState> {
        // When nothing is cached, decodeList receives an empty string.
        return JsonUtils.decodeList(getObject(kOrderCache, ""))
    }

    /**
     * JvmStatic lets Java callers use remove as a static method on SPUtil.
     */
    @JvmStatic
    fun remove(key: String) {
        MMKV.defaultMMKV().remove(key)
    }

    fun clear() {
        // This wipes every key in the default store, including the token and all per-store
        // entries.
        MMKV.defaultMMKV().clear()
    }

    /**
     * This is a String-only, non-inline version of getDataList that returns a mutable list.
     */
    fun getList(tag: String): MutableList<String> {
        val datalist = ArrayList<String>()
        try {
            val strJson = MMKV.defaultMMKV().getString(tag, null) ?: return datalist
            val type = object : TypeToken<List<String>>() {}.type
            val data: List<String>? = Gson().fromJson(strJson, type)
            if (data != null) datalist.addAll(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return datalist
    }


}
