/*
 * Holds three fixed lists of label/value pairs for origin, type and visibility choices. Each label
 * is Chinese display text and each value a lowercase snake_case key; only the visibility entries
 * set a description.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

/**
 * As a Kotlin object, these lists are built once, on first access, and every caller shares the
 * same instances.
 */
object LeadCreateOptions {
    /** 「来源」选项 */
    val origins: List<LeadCreateOption> = listOf(
        LeadCreateOption("来电咨询", "direct_call"),
        LeadCreateOption("在线咨询", "online_contact"),
        LeadCreateOption("到店", "walk_in"),
        LeadCreateOption("转介绍", "referral"),
        LeadCreateOption("活动", "campaign"),
        LeadCreateOption("其他", "other"),
    )

    /** 「类型」选项 */
    val types: List<LeadCreateOption> = listOf(
        LeadCreateOption("拓客", "acquisition"),
        LeadCreateOption("复购", "recurring"),
        LeadCreateOption("挽回", "win_back"),
    )

    /** 可见性选项 */
    val visibilities: List<LeadCreateOption> = listOf(
        LeadCreateOption("公开", "public", "所有服务顾问和门店主管可见"),
        LeadCreateOption(
            "受限",
            "restricted",
            "仅创建人、负责人和门店主管可见",
        ),
        LeadCreateOption(
            "私密",
            "private",
            "仅创建人和负责人可见",
        ),
    )
}
