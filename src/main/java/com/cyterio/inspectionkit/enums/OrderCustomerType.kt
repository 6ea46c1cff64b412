/*
 * Lists the customer categories of an order. An entry can be looked up by numeric code or by a
 * label, and label lookup accepts several alternate spellings.
 */
package com.cyterio.inspectionkit.enums

import kotlinx.serialization.Serializable

@Serializable
enum class OrderCustomerType(val code: Int, val label: String)  {
    None(0, ""),
    Default(1, "私家车"),
    Official(2, "公务/单位车"),
    ;
    companion object {
        fun fromCode(code: Int?) : OrderCustomerType {
            return entries.find { code != null && it.code == code } ?: None
        }

        fun fromLabel(label: String?) : OrderCustomerType {

            // The alternate spellings are checked before exact label matching. So fromLabel("单位车")
            // returns Official, even though Official's own label is "公务/单位车".
            return when (label) {
                "公务/单位车", "公务", "公务车/单位车客户", "单位车" -> {
                    Official
                }
                "私家车", "个人", "普通私家车客户" -> {
                    Default
                }
                else -> {
                    // Any other label must equal an entry's label exactly. Otherwise None is
                    // returned.
                    entries.firstOrNull { it.label == label } ?: None
                }
            }
        }
    }
}
