/*
 * Normalizes typed VIN input before storing it in the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamVinInput(
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(input: String) {
        // After uppercasing, only uppercase letters and digits remain, so "ab-1 c" becomes "AB1C".
        val filtered = input.uppercase().filter { char ->
            (char.isLetterOrDigit() && char.isUpperCase()) || char.isDigit()
        }
        // The result is capped at 17 characters, and any characters beyond that are dropped.
        vm.updateVinNumber(filtered.take(17))
    }
}
