/*
 * Lists the kinds of extended property. Each is serialized under the same string that its value
 * holds.
 */
package com.cyterio.inspectionkit.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 扩展属性的类型
 */
@Serializable
enum class ExtendPropertyType(val value: String) {

    @SerialName("switch")
    Switch("switch"),

    @SerialName("text")
    Text("text"),

    @SerialName("datetime")
    Date("datetime"),

    @SerialName("select")
    Selected("select"),

    /**
     * 文件
     */
    @SerialName("assets")
    Assets("assets");

    companion object {
        /**
         * A null or unknown type string falls back to Text. For example, fromValue("number")
         * returns Text, not an error.
         */
        fun fromValue(type: String?): ExtendPropertyType {
            return entries.find { it.value == type } ?: Text
        }
    }
}
