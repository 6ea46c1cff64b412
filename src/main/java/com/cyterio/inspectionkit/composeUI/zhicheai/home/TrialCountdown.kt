package com.cyterio.inspectionkit.composeUI.zhicheai.home

/**
 * The membership-trial countdown: either [Near] with the whole days left and an urgency flag, or
 * [Far] when there is no countdown to show.
 */
sealed interface TrialCountdown {
  /** Close to the trial end: the urgency styling bucket and the whole days left. */
  data class Near(val urgent: Boolean, val daysLeft: Int) : TrialCountdown

  /** No countdown. */
  object Far : TrialCountdown
}
