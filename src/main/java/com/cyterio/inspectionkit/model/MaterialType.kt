/*
 * Converts material types between the lowercase codes held in the constants and their Chinese
 * display labels, with allTypes listing the seven labels in constant order.
 */
package com.cyterio.inspectionkit.model

object MaterialType {
    /**
     * 原厂件 oem
     */
    const val Oem = "oem"

    /**
     * 品牌件 brand
     */
    const val Brand = "brand"

    /**
     * 副厂件 aftermarket
     */
    const val Aftermarket = "aftermarket"

    /**
     * 拆车件 salvaged
     */
    const val Salvaged = "salvaged"

    /**
     * 翻新件 refurbished
     */
    const val Refurbished = "refurbished"

    /**
     * 高仿件 counterfeit
     */
    const val Counterfeit = "counterfeit"

    /**
     * 其他 other
     */
    const val Other = "other"

    fun allTypes() = listOf(
        "原厂件",
        "品牌件",
        "副厂件",
        "拆车件",
        "翻新件",
        "高仿件",
        "其他",
    )

    /**
     * Returns null for a null or unknown code, while getType returns an empty string for an
     * unknown label, so the two directions signal a miss differently.
     */
    fun getTypeString(type: String?) = when (type) {
        Oem -> "原厂件"
        Brand -> "品牌件"
        Aftermarket -> "副厂件"
        Salvaged -> "拆车件"
        Refurbished -> "翻新件"
        Counterfeit -> "高仿件"
        Other -> "其他"

        else -> null
    }

    fun getType(str: String?) = when (str) {
        "原厂件" -> Oem
        "品牌件" -> Brand
        "副厂件" -> Aftermarket
        "拆车件" -> Salvaged
        "翻新件" -> Refurbished
        "高仿件" -> Counterfeit
        "其他" -> Other

        else -> ""
    }
}
