/*
 * Defines the closed set of events that poster studio can report.
 */
package com.cyterio.inspectionkit.posterstudio

sealed interface PosterStudioEvent {
    data object Ready : PosterStudioEvent
    data class Share(val caption: String, val images: List<PosterImage>) : PosterStudioEvent
    data class Save(val images: List<PosterImage>) : PosterStudioEvent
    data object Exit : PosterStudioEvent
    /**
     * The request id is nullable in both close outcomes, so handlers must allow for an event that
     * names no request.
     */
    data class CloseRefused(val requestId: String?, val message: String) : PosterStudioEvent
    data class Closed(val requestId: String?) : PosterStudioEvent
    data class Error(val code: String, val message: String) : PosterStudioEvent
}
