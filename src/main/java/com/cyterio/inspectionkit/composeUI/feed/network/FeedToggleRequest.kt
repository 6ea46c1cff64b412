/*
 * Body for pin, mute and archive; on defaults to true.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

data class FeedToggleRequest(
    val on: Boolean = true
)
