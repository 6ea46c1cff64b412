/*
 * Tests a bottom sheet value, giving true for every state except Hidden, such as Expanded or
 * PartiallyExpanded.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.SheetValue

object SheetNotHiddenPredicate : Function1<SheetValue, Boolean> {
    override fun invoke(value: SheetValue): Boolean {
        return value != SheetValue.Hidden
    }
}
