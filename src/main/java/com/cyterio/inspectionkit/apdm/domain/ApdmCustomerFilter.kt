/*
 * Lists the customer filters with their labels and maps a filter key to a pair of query params.
 */
package com.cyterio.inspectionkit.apdm.domain

/** Customer filters. `all` disables both query params. */
object ApdmCustomerFilter {
    const val All = "all"
    const val Undelivered = "undelivered"

    /** (filter, label) pairs in display order. */
    val options = listOf(
        All to "全部",
        "pending" to "待发送",
        "reached" to "已触达",
        "replied" to "已回复",
        "engaged" to "有意向",
        "no_response" to "暂无回复",
        "do_not_contact" to "不再联系",
        "converted" to "已转化",
        Undelivered to "没发出去",
    )

    fun query(filter: String): Pair<String?, String?> = when (filter) {
        All -> null to null
        // Undelivered sets only the second param, to unreachable; any other key is passed through
        // as the first.
        Undelivered -> null to "unreachable"
        else -> filter to null
    }
}
