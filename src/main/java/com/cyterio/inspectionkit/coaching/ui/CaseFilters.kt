/*
 * Translates between filter keys and the matching list fields of a browse request, and builds the
 * drawer sections, selected-value chips and counts from it. filterValues and withFilterValues hold
 * the per-key switch, and the toggle, count, copy and chip helpers all go through them, so a new
 * key needs a branch in both. Each helper returns a new request rather than changing the one
 * passed in, and an empty selection is stored as null. caseFilterCount counts values, not
 * dimensions: two tags plus one difficulty gives 3.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseFormat
import com.cyterio.inspectionkit.coaching.domain.CoachingChannel
import com.cyterio.inspectionkit.coaching.domain.CoachingCopy
import com.cyterio.inspectionkit.coaching.domain.CoachingDifficulty
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.coaching.domain.CoachingOpeningSide

/** 取出某一维度当前选中的值。 */
internal fun CoachingCaseBrowseRequest.filterValues(key: CaseFilterKey): List<Any>? = when (key) {
    CaseFilterKey.Difficulties -> difficulties
    CaseFilterKey.Formats -> formats
    CaseFilterKey.Channels -> channels
    CaseFilterKey.RelationshipStages -> relationshipStages
    CaseFilterKey.OpeningSides -> openingSides
    CaseFilterKey.Roles -> roles
    CaseFilterKey.Criteria -> criteria
    CaseFilterKey.Tags -> tags
    CaseFilterKey.Lengths -> lengths
}

/**
 * 写回某一维度。空列表按 null 处理。
 */
internal fun CoachingCaseBrowseRequest.withFilterValues(key: CaseFilterKey, values: List<Any>?): CoachingCaseBrowseRequest {
    // The cast to List<Nothing>? lets one untyped list fit every typed field in copy, and element
    // types are not checked here, so callers must pass values of the field's type, such as the
    // option values built in caseFilterSections. Null or empty input becomes null, so unticking
    // the last tag gives tags = null.
    @Suppress("UNCHECKED_CAST")
    val clean = values.takeIf { !it.isNullOrEmpty() } as List<Nothing>?
    return when (key) {
        CaseFilterKey.Difficulties -> copy(difficulties = clean)
        CaseFilterKey.Formats -> copy(formats = clean)
        CaseFilterKey.Channels -> copy(channels = clean)
        CaseFilterKey.RelationshipStages -> copy(relationshipStages = clean)
        CaseFilterKey.OpeningSides -> copy(openingSides = clean)
        CaseFilterKey.Roles -> copy(roles = clean)
        CaseFilterKey.Criteria -> copy(criteria = clean)
        CaseFilterKey.Tags -> copy(tags = clean)
        CaseFilterKey.Lengths -> copy(lengths = clean)
    }
}

/**
 * Puts all options in one untitled group, which the drawer shows flat; divided defaults to false
 * for the leading sections.
 */
private fun plain(key: CaseFilterKey, title: String, options: List<CaseFilterOption>, divided: Boolean = false) =
    CaseFilterSection(key, title, listOf(CaseFilterGroup(null, options)), divided)

/**
 * Turns value/label pairs, such as CoachingCopy.stages and lengths, into options in the same
 * order.
 */
private fun List<Pair<Any, String>>.options(): List<CaseFilterOption> =
    map { (value, label) -> CaseFilterOption(value, label) }

/**
 * 当前案例库的全部筛选分组。
 */
internal fun caseFilterSections(
    catalogue: CoachingLibraryCatalogue?,
    selectedTags: List<String>,
    knownTags: List<CoachingNamedItem>,
): List<CaseFilterSection> {
    // List order is drawer order: six sections built from fixed lists, then criteria and tags when
    // there is data for them, and lengths last.
    val sections = mutableListOf(
        plain(
            CaseFilterKey.Difficulties,
            "难度",
            CoachingDifficulty.all.map { CaseFilterOption(it, CoachingCopy.levelName(it)) },
        ),
        plain(
            CaseFilterKey.Formats,
            "形式",
            CoachingCaseFormat.all.map { CaseFilterOption(it, CoachingCopy.formatName(it)) },
        ),
        plain(
            CaseFilterKey.Channels,
            "场合",
            CoachingChannel.all.map { CaseFilterOption(it, CoachingCopy.channelName(it)) },
        ),
        plain(
            CaseFilterKey.RelationshipStages,
            "客户关系",
            CoachingCopy.stages.options(),
        ),
        plain(
            CaseFilterKey.OpeningSides,
            "谁先开口",
            CoachingOpeningSide.all.map { CaseFilterOption(it, CoachingCopy.openingName(it)) },
        ),
        plain(
            CaseFilterKey.Roles,
            "适合岗位",
            CoachingCopy.filterRoles.map { CaseFilterOption(it, CoachingCopy.roleName(it)) },
        ),
    )

    // 能力维度按领域分组。
    catalogue?.criterionAreas?.takeIf { it.isNotEmpty() }?.let { areas ->
        sections += CaseFilterSection(
            key = CaseFilterKey.Criteria,
            title = "练习能力",
            groups = areas.map { area ->
                CaseFilterGroup(area.name, area.criteria.map { CaseFilterOption(it.slug, it.name) })
            },
            divided = true,
        )
    }

    // 标签：已选中但不在目录里的标签排在目录标签前面。
    val catalogueTags = catalogue?.tags.orEmpty()
    // Keeps a selected tag that the current catalogue lacks, so it can still be unticked; for
    // example, selected [a] with catalogue [b] gives options a then b. A selected slug that is
    // missing from knownTags gets no option.
    val pinned = knownTags.filter { tag ->
        selectedTags.contains(tag.slug) && catalogueTags.none { it.slug == tag.slug }
    }
    val tagOptions = (pinned + catalogueTags).map { CaseFilterOption(it.slug, it.name) }
    // With no catalogue tags and nothing pinned, the tag section is left out.
    if (tagOptions.isNotEmpty()) {
        sections += CaseFilterSection(CaseFilterKey.Tags, "标签", listOf(CaseFilterGroup(null, tagOptions)), true)
    }

    // Lengths come from a fixed list, so this section is always present.
    sections += plain(
        key = CaseFilterKey.Lengths,
        title = "时长",
        options = CoachingCopy.lengths.options(),
        divided = true,
    )
    return sections
}

/** 当前共勾了几个筛选条件。 */
internal fun caseFilterCount(request: CoachingCaseBrowseRequest): Int = CaseFilterKey.entries.sumOf {
    (request.filterValues(it)?.size ?: 0)
}

/** 切换一个选项：选中则取消，未选中则加上；其他维度保持不动。 */
internal fun toggleCaseFilter(
    request: CoachingCaseBrowseRequest,
    key: CaseFilterKey,
    value: Any,
): CoachingCaseBrowseRequest {
    val current = request.filterValues(key).orEmpty()
    // Membership uses equals, so the value must match the stored one, e.g. the same slug string.
    val next = if (value in current) current - value else current + value
    return request.withFilterValues(key, next)
}

/**
 * 清掉全部筛选维度，保留关键词、分类和系列。
 */
internal fun clearCaseFilters(request: CoachingCaseBrowseRequest): CoachingCaseBrowseRequest =
    CoachingCaseBrowseRequest(keyword = request.keyword, category = request.category, collection = request.collection)

/**
 * 把[from]的全部筛选维度写到[request]上——`from` 缺席的维度意味着“清掉”而不是
 * “沿用旧值”。
 */
internal fun withCaseFiltersOf(
    request: CoachingCaseBrowseRequest,
    from: CoachingCaseBrowseRequest,
): CoachingCaseBrowseRequest {
    // Starting from a cleared request means any dimension that is null or empty in from ends up
    // null instead of keeping the value from request; clearCaseFilters keeps only keyword,
    // category and collection.
    var next = clearCaseFilters(request)
    CaseFilterKey.entries.forEach { key ->
        from.filterValues(key)?.takeIf { it.isNotEmpty() }?.let { next = next.withFilterValues(key, it) }
    }
    return next
}

/** 已选条件的芯片。选项在分组选项里找显示名，找不到用原值兜底。 */
internal fun selectedCaseFilters(
    request: CoachingCaseBrowseRequest,
    sections: List<CaseFilterSection>,
): List<SelectedCaseFilter> {
    // Iterating sections rather than keys makes chips follow drawer order, and a selected key with
    // no section, such as criteria when the catalogue has no areas, gets no chip.
    return sections.mapNotNull { section ->
        val values = request.filterValues(section.key).orEmpty()
        if (values.isEmpty()) return@mapNotNull null
        // Flattening the groups finds a criterion whatever area holds it; a value with no option
        // falls back to its toString().
        val options = section.groups.flatMap { it.options }
        SelectedCaseFilter(
            key = section.key,
            title = section.title,
            options = values.map { value ->
                options.firstOrNull { it.value == value } ?: CaseFilterOption(value, value.toString())
            },
        )
    }
}
