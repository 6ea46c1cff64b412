/*
 * Exposes a singleton function that returns a ReservationItemInput's name as a CharSequence.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.ReservationItemInput

internal object ReservationItemNameSelector : (ReservationItemInput) -> CharSequence {
    override fun invoke(it: ReservationItemInput): CharSequence = it.name
}
