/*
 * Groups the reason strings as compile-time constants so callers can compare or switch on them
 * instead of repeating literal values, and each value is lowercase snake_case.
 */
package com.cyterio.inspectionkit.apdm.data

/** 联系被拦截时的 reason 取值 */
object ApdmContactBlockReason {
  const val DoNotContact = "do_not_contact"
  const val OpenOrder = "open_order"
  const val CampaignInactive = "campaign_inactive"
  const val RecipientNotDue = "recipient_not_due"
  const val CustomerReplied = "customer_replied"
  const val UnansweredProactive = "unanswered_proactive"
  const val StaffPaused = "staff_paused"
  const val Cooldown = "cooldown"
  const val OutsideWindow = "outside_window"
  const val WorkingLead = "working_lead"
  const val AlreadyReached = "already_reached"
}
