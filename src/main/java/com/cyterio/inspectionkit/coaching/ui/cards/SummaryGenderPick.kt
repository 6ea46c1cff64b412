/*
 * Forwards a gender choice, including null, straight to the controller's pickGender.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import com.cyterio.inspectionkit.coaching.domain.CustomerGender

internal class SummaryGenderPick(
    private val controller: SummaryStartController,
) : (CustomerGender?) -> Unit {
    override fun invoke(gender: CustomerGender?) {
        controller.pickGender(gender)
    }
}
