/*
 * Saves enabled order tag names under SPUtil.kTags, and get reads that key from the default MMKV
 * store and parses it with Gson as a string list.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.model.OrderTag
import com.cyterio.inspectionkit.utils.SPUtil

object OrderTagManager {
    fun update(tags: List<OrderTag>) {
        // Trims names, drops blanks and disabled tags, and keeps the first of each duplicate.
        val names = tags.asSequence()
            .filterNot { it.disabled }
            .mapNotNull { it.name?.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .toList()
        SPUtil.setDataList(SPUtil.kTags, names)
    }

    fun get(): List<String> {
        val names = ArrayList<String>()
        // A missing key or bad JSON gives an empty list.
        try {
            val json = MMKV.defaultMMKV()
                .getString(SPUtil.kTags, null)
                ?: return names
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson<List<String>>(json, type)?.let { names.addAll(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return names
    }
}
