/*
 * Decides what a reassignment pick leads to, builds the reassignment title, and orders advisors so
 * the logged-in user comes first. It also holds the title and message text for a refused
 * reassignment.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.model.User

// 重新派工权限拒绝文案
internal const val InspectionReassignDeniedTitle = "您没有权限修改当前检测派工"

internal const val InspectionReassignDeniedMessage = "若需帮助，请联系门店系统管理员！"

// 重新派工决策：
//   - 选中人 == 当前处理顾问 → 忽略；
//   - 选中别人 → 核对改派权限：允许则改派，不允许则拒绝。
// 权限判定由 authorized() 传入。
fun inspectionReassignAction(pickedId: String?, currentAssigneeId: String?, authorized: () -> Boolean): InspectionReassignAction = when {
    // Two null ids also count as equal, so picking nobody when nobody is assigned gives Ignore. In
    // that case authorized() is never called.
    pickedId == currentAssigneeId -> InspectionReassignAction.Ignore
    !authorized() -> InspectionReassignAction.Denied
    else -> InspectionReassignAction.Assign
}

const val InspectionReassignSearchThreshold = 5

// 重新派工标题：流程名为空时只保留 " - 重新派工"。
fun inspectionReassignTitle(flowName: String?): String = "${flowName.orEmpty()} - 重新派工"

// 顾问排序：把当前登录用户置顶，其余保持原顺序；找不到当前用户时原样返回。
fun currentUserFirst(members: List<User>, currentUserId: Int?): List<User> {
    // A null currentUserId matches no one, so the list comes back unchanged; with ids [3,7,9] and
    // current 7 the result is [7,3,9].
    val current = members.firstOrNull { currentUserId != null && it.userId == currentUserId } ?: return members
    // Every member with that id is removed, so any duplicates after the first one disappear.
    return listOf(current) + members.filterNot { currentUserId != null && it.userId == currentUserId }
}
