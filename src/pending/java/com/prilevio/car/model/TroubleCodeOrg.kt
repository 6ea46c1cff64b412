package com.prilevio.car.model

/**
 * Trouble codes of one source module, started with the given code.
 * normal is true when that code carries no code text.
 */
class TroubleCodeOrg(code: TroubleCode) {
    /**
     * Set once from the first code; codes added to data later don't change it.
     */
    var normal = code.code.isNullOrEmpty()//正常
    var data: MutableList<TroubleCode>
    var name = code.sourceModuleName

    init {
        data = ArrayList()
        data.add(0, code)
    }
}
