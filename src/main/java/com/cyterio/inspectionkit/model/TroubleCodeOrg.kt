/*
 * Starts a trouble-code group from one code, taking its module name; normal is true when that
 * code's code is null or empty.
 */
package com.cyterio.inspectionkit.model

class TroubleCodeOrg(code: TroubleCode) {
    var data = mutableListOf<TroubleCode>()
    var name: String? = null
    var normal: Boolean

    init {
        normal = if (code.code.isNullOrEmpty()) {
            true
        } else {
            false
        }
        data.add(0, code)

        name = code.sourceModuleName
    }
}
