/*
 * Builds coaching navigation route strings. Pattern constants describe routes with {placeholder}
 * segments, argument-name constants match those placeholders, and builder functions fill them with
 * URI-encoded values. Each builder must produce strings its matching pattern accepts, so changing
 * a pattern's shape needs the same change in its builder.
 */
package com.cyterio.inspectionkit.coaching.navigation

import android.net.Uri

object CoachingRoute {
    const val Home = "coaching"
    const val Collections = "coaching/collections"
    const val History = "coaching/history"
    const val Leaderboard = "coaching/leaderboard"

    const val CollectionPattern = "coaching/collections/{slug}"
    /** 标签名（可能含特殊字符）走 query，不进 path。 */
    const val CatalogPattern = "coaching/cases?collection={collection}&tag={tag}&tagName={tagName}"
    const val CasePattern = "coaching/cases/{caseId}"
    const val RelatedPattern = "coaching/cases/{caseId}/related"
    const val PracticePattern = "coaching/practice/{attemptId}?momentTurn={momentTurn}"
    const val ReportPattern = "coaching/practice/{attemptId}/report"
    const val TranscriptPattern = "coaching/practice/{attemptId}/transcript"

    /**
     * Argument keys; each must equal a placeholder name in the patterns above.
     */
    const val Collection = "collection"
    const val Tag = "tag"
    const val TagName = "tagName"
    const val Slug = "slug"
    const val CaseId = "caseId"
    const val AttemptId = "attemptId"
    const val MomentTurn = "momentTurn"

    /**
     * Omits the query when momentTurn is null, e.g. practice("a b", null) gives
     * coaching/practice/a%20b and practice("x", 3) gives coaching/practice/x?momentTurn=3.
     */
    fun practice(attemptId: String, momentTurn: Int?): String =
        "coaching/practice/" + Uri.encode(attemptId) + (momentTurn?.let { "?momentTurn=$it" } ?: "")

    fun report(attemptId: String): String = "coaching/practice/" + Uri.encode(attemptId) + "/report"

    fun transcript(attemptId: String): String = "coaching/practice/" + Uri.encode(attemptId) + "/transcript"

    /** 只拼接非空的查询参数；全为空时返回不带 query 的列表路由。 */
    fun catalog(collection: String?, tag: String? = null, tagName: String? = null): String {
        val params = listOfNotNull(
            collection?.let { "collection=" + Uri.encode(it) },
            tag?.let { "tag=" + Uri.encode(it) },
            tagName?.let { "tagName=" + Uri.encode(it) },
        )
        // Parameter order is fixed as collection, tag, tagName; e.g. catalog(null, "t1") yields
        // coaching/cases?tag=t1.
        return if (params.isEmpty()) "coaching/cases" else "coaching/cases?" + params.joinToString("&")
    }

    fun collection(slug: String): String = "coaching/collections/" + Uri.encode(slug)

    fun case(caseId: String): String = "coaching/cases/" + Uri.encode(caseId)

    fun related(caseId: String): String = "coaching/cases/" + Uri.encode(caseId) + "/related"
}
