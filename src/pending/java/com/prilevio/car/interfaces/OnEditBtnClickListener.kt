package com.prilevio.car.interfaces

import com.prilevio.car.view.ReportItemView

interface OnEditBtnClickListener {
    /**
     * view may be null, but pos is a plain Int and always present.
     */
    fun onClick(view: ReportItemView?, pos: Int)
}
