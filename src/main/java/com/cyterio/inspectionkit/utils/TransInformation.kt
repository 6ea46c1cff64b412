package com.cyterio.inspectionkit.utils

import android.text.method.ReplacementTransformationMethod

/**
 * Shows a VIN field's lower-case letters as capitals (the text typed stays as it is; readers upper-case
 * it themselves), so "lsvag2180e2100001" reads as "LSVAG2180E2100001".
 */
class TransInformation : ReplacementTransformationMethod() {

    override fun getOriginal(): CharArray = LOWER

    override fun getReplacement(): CharArray = UPPER

    private companion object {
        val LOWER = CharArray(26) { 'a' + it }
        val UPPER = CharArray(26) { 'A' + it }
    }
}
