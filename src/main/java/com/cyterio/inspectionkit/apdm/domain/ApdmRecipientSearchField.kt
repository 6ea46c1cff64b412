/*
 * Holds the three search-field codes, a 40-character length limit, and an option list that pairs
 * each code with its label and placeholder.
 */
package com.cyterio.inspectionkit.apdm.domain

object ApdmRecipientSearchField {
    const val Plate = "plate"
    const val CustomerName = "customer_name"
    const val Keyword = "keyword"
    const val MaxLength = 40

    data class Option(
        val value: String,
        val label: String,
        val placeholder: String,
    )

    /**
     * Options appear in list order: plate first, keyword last.
     */
    val options = listOf(
        Option(Plate, "车牌号", "搜索车牌号"),
        Option(CustomerName, "客户姓名", "搜索客户姓名"),
        Option(Keyword, "关键词", "搜索车牌、姓名、电话、车型等"),
    )
}
