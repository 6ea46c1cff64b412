/*
 * Lists the nine filter dimensions; CaseFilters maps each key to one request field.
 */
package com.cyterio.inspectionkit.coaching.ui

/**
 * 案例库筛选维度的键，每个对应 [CoachingCaseBrowseRequest] 里的一个多选字段。
 */
enum class CaseFilterKey {
    Difficulties, Formats, Channels, RelationshipStages, OpeningSides, Roles, Criteria, Tags, Lengths,
}
