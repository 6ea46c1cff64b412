/*
 * Filter choices, each pairing a constant with the display string held in value.
 */
package com.cyterio.inspectionkit.composeUI.screen

enum class FilterType(val value: String) {
    All("全部"),
    Customer("个人"),
    Today("今日"),
    Week("一周内"),
    Month("30天内"),
    None("")
}
