/*
 * Bundles an epoch, campaign id, version and attachment target into one immutable value.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

class WizardAttachmentTicket(
    val epoch: Int,
    val campaignId: String,
    val version: Int,
    val target: WizardAttachmentTarget,
)
