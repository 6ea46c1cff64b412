/*
 * String tags named after the three CoachingSuggestionReason cases; nothing here maps a tag to its
 * case.
 */
package com.cyterio.inspectionkit.coaching.domain

/** [CoachingSuggestionReason] 各类型的取值常量。 */
object CoachingSuggestionReasonKind {
    const val WeakestArea = "weakest_area"
    const val CollectionNext = "collection_next"
    const val Role = "role"
}
