/*
 * Declares two constants, Activity and Message, with no extra data or behaviour.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadMediaBucket {
    Activity,
    Message,
}
