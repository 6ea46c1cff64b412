/*
 * Models why a coaching suggestion was made as a closed set of cases, so a `when` over it can
 * cover every case without an else branch.
 */
package com.cyterio.inspectionkit.coaching.domain

sealed interface CoachingSuggestionReason {
    /** 最薄弱的维度。 */
    data class WeakestArea(
        val area: CoachingNamedItem,
        val criterion: CoachingNamedItem,
    ) : CoachingSuggestionReason

    /** 合集里的下一个。 */
    data class CollectionNext(val collection: CoachingNamedItem) : CoachingSuggestionReason

    /** 按角色推荐。 */
    data class Role(val role: String) : CoachingSuggestionReason
}
