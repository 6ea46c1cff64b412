/*
 * Search categories, each pairing a display label with the parameter key used for it.
 */
package com.cyterio.inspectionkit.composeUI.screen

enum class SearchType(val label: String, val paramKey: String) {
    ServiceAdvisor("服务顾问", "sourceSaName"),
    LicensePlate("车牌号", "licensePlateNo"),
    ProjectName("项目名称", "subject")
}
