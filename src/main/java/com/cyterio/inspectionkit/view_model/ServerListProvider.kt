/*
 * Reads the saved server list as JSON from the default MMKV store and returns it as a new mutable
 * list.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.model.ServerBean
import com.cyterio.inspectionkit.utils.SPUtil

object ServerListProvider : () -> List<ServerBean> {

    override fun invoke(): List<ServerBean> {
        val list = ArrayList<ServerBean>()
        try {
            // A missing key, a null parse result or any exception while parsing all give an empty
            // list.
            val json = MMKV.defaultMMKV().getString(SPUtil.kServerList, null) ?: return list
            val parsed = Gson().fromJson<List<ServerBean>>(json, ServerBeanListTypeToken().getType())
            if (parsed != null) list.addAll(parsed)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

}
