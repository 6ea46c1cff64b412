package com.cyterio.inspectionkit.coaching.domain

/**
 * The channels a case prepares the trainee for.
 */
object CoachingChannel {
    const val Counter = "counter"
    const val WorkshopWalkthrough = "workshop_walkthrough"
    const val Phone = "phone"
    const val Wechat = "wechat"

    /**
     * A new channel constant must also be added here to be listed.
     */
    val all: List<String> = listOf(Counter, WorkshopWalkthrough, Phone, Wechat)
}
