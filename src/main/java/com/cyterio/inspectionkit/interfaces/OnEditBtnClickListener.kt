/*
 * Callback receiving a possibly null ReportItemView and an integer position.
 */
package com.cyterio.inspectionkit.interfaces

import com.cyterio.inspectionkit.view.ReportItemView

interface OnEditBtnClickListener {
    fun onClick(view: ReportItemView?, pos: Int)
}
