/*
 * Because the class is sealed, a when over this result can cover Ready and Incomplete without an
 * else branch.
 */
package com.cyterio.inspectionkit.model

/**
 * 提交媒体数据时的结果。
 *
 * - [Ready] — 媒体已就绪，附带待提交的媒体列表。
 * - [Incomplete] — 媒体尚未就绪，不附带任何数据。
 */
sealed class MediaCommitResult {
    data class Ready(val medias: List<MediaBase>) : MediaCommitResult()
    data object Incomplete : MediaCommitResult()
}
