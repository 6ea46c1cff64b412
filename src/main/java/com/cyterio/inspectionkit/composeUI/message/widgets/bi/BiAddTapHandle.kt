/*
 * Pairs two flags with an add callback returning Boolean; equality is by reference.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiAddTarget

class BiAddTapHandle(
    val pending: Boolean,
    val busy: Boolean,
    val add: (BiAddTarget?, String?) -> Boolean,
)
