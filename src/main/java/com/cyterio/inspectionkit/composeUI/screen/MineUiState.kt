package com.cyterio.inspectionkit.composeUI.screen

/** 「我的」页头像、姓名、门店、奖励与版本信息 */
data class MineUiState(
    val avatarUrl: String? = null,
    val userName: String = "用户",
    val storeName: String = "",
    val rewardText: String = "--",
    val rewardEnabled: Boolean = false,
    val latestVersion: String? = null,
    val showVersionBadge: Boolean = false,
)
