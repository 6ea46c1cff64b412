/*
 * Lists seven lead origin codes as compile-time string constants rather than an enum, so the
 * values stay plain text.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadOrigin {
    const val DirectCall = "direct_call"
    const val OnlineContact = "online_contact"
    const val WalkIn = "walk_in"
    const val Referral = "referral"
    const val Campaign = "campaign"
    const val System = "system"
    const val Other = "other"
}
