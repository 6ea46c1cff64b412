/*
 * Builds the read-only "who can see this" summary for a BI dashboard's sharing settings, narrows
 * store members for the grant picker, and saves sharing edits. The display rows come from a
 * visibility plus a grant list, with permission labels taken from kBiGrantLabels. Saving compares
 * a before and after snapshot with biSameGrants and calls BiDashboardApi only for the parts that
 * changed.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

/** 授权档位 → 显示文案。 */
val kBiGrantLabels: Map<BiDashboardGrantPermission, String> = mapOf(
    BiDashboardGrantPermission.View to "可查看",
    BiDashboardGrantPermission.Edit to "可编辑"
)

/**
 * 把当前 visibility + grants 展开成已授权范围的只读行（纯函数）。Store 档下，View 授权由「门店所有成员」
 * 那行概括，不再逐条列出。
 * @param nameOf memberId → 显示名
 * @param storeMembers 本店成员总数（null 时只显示「门店所有成员」，不带人数）
 */
@Suppress("KotlinConstantConditions")
fun biAudienceLines(
    visibility: BiDashboardVisibility,
    grants: List<BiDashboardGrantInput>,
    nameOf: (Long) -> String,
    storeMembers: Int?
): List<BiAudienceLine> {
    // The owner row is always first, so the result is never empty, even with no grants.
    val out = mutableListOf(BiAudienceLine(who = "你", can = "所有者"))
    if (visibility == BiDashboardVisibility.Store) {
        // For example, storeMembers = 12 gives "门店所有成员（12 人）".
        val who = storeMembers?.let { "门店所有成员（$it 人）" } ?: "门店所有成员"
        // getValue throws NoSuchElementException for any permission missing from kBiGrantLabels.
        out.add(BiAudienceLine(who = who, can = kBiGrantLabels.getValue(BiDashboardGrantPermission.View)))
    }
    for (g in grants) {
        // 本店人已由 Store 档那行概括，View 条不重复渲染
        if (visibility == BiDashboardVisibility.Store && g.permission == BiDashboardGrantPermission.View) continue
        // Edit grants, and every grant when visibility is not Store, get one row each in input
        // order, so duplicate grants give duplicate rows.
        out.add(BiAudienceLine(
            who = nameOf(g.memberId),
            can = kBiGrantLabels.getValue(g.permission)
        ))
    }
    return out
}

/** 两组授权是否为同一范围（与顺序无关）。 */
fun biSameGrants(a: List<BiDashboardGrantInput>, b: List<BiDashboardGrantInput>): Boolean {
    if (a.size != b.size) return false
    // The map keeps the last permission per memberId. For example, [(1,View),(2,Edit)] and
    // [(2,Edit),(1,View)] compare equal, while a differing permission for any id returns false.
    val ma = a.associate { it.memberId to it.permission }
    return b.all { ma[it.memberId] == it.permission }
}

/** 按 id 回查成员姓名，查不到时用「成员 N」。 */
fun biMemberName(members: List<BiStoreMember>, memberId: Long): String =
    members.firstOrNull { it.id == memberId }?.name ?: "成员 $memberId"

/** 可新增授权的成员候选：剔除自己（owner）和已在 grants 中的成员。 */
fun biGrantable(
    members: List<BiStoreMember>,
    grants: List<BiDashboardGrantInput>,
    ownerMemberId: Long
): List<BiStoreMember> =
    members.filter { it.id != ownerMemberId && grants.none { g -> g.memberId == it.id } }

/** 可新增授权的成员候选：剔除自己（owner）和 id 已在 [granted] 中的成员。 */
fun biGrantableMembers(
    members: List<BiStoreMember>,
    granted: List<Long>,
    ownerMemberId: Long
): List<BiStoreMember> =
    members.filter { it.id != ownerMemberId && it.id !in granted }

/** 成员选择器最多显示的条数。 */
const val kBiMemberPickerShown = 6

/** 按名字关键词过滤成员（空关键词不过滤），最多返回 [kBiMemberPickerShown] 条。 */
fun biMemberMatches(members: List<BiStoreMember>, query: String): List<BiStoreMember> {
    // Trimming makes a whitespace-only query match everyone, and contains is case-sensitive.
    val q = query.trim()
    // The filter runs before take, so the cap keeps the first six matches in list order.
    return members
        .filter { q.isEmpty() || it.name.contains(q) }
        .take(kBiMemberPickerShown)
}

/**
 * 保存分享设置：visibility 变了才调用 setVisibility，授权集变了才调用 replaceGrants；未变的一项不发请求。
 * 不捕获异常，失败直接抛给调用方。
 *
 * @param before 修改前的 [visibility, grants]
 * @param after 保存时的 [visibility, grants]
 */
suspend fun biSaveSharing(
    api: BiDashboardApi,
    dashboardId: String,
    before: Pair<BiDashboardVisibility, List<BiDashboardGrantInput>>,
    after: Pair<BiDashboardVisibility, List<BiDashboardGrantInput>>
) {
    // The visibility call runs first, so if it throws, replaceGrants is never attempted.
    if (after.first != before.first) api.setVisibility(dashboardId, after.first)
    // The whole after list is sent, not a diff.
    if (!biSameGrants(before.second, after.second)) api.replaceGrants(dashboardId, after.second)
}
