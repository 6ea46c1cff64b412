package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

class VinInputHandler(private val vm: SearchOrderViewModel) : (String) -> Unit {
    override fun invoke(input: String) {
        // Uppercasing first lets lowercase input pass the uppercase-only filter, so "ab-1c"
        // becomes "AB1C".
        val upper = input.uppercase()
        // Keep only uppercase letters and digits, capped at the 17 characters of a VIN
        val filtered = buildString {
            upper.forEach { ch ->
                if ((ch.isLetterOrDigit() && ch.isUpperCase()) || ch.isDigit()) {
                    append(ch)
                }
            }
        }.take(17)
        vm.updateVinNumber(filtered)
    }
}
