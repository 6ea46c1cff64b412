/*
 * Formats one month row as the formatted month, a space, the visit count and 次; for example, 3
 * visits ends in "3 次".
 */
package com.cyterio.inspectionkit.apdm.ui.imports

import com.cyterio.inspectionkit.apdm.data.ApdmImportMonthDto
import com.cyterio.inspectionkit.apdm.domain.formatImportMonth

internal object ImportMonthFormatter :
    (ApdmImportMonthDto) -> CharSequence {
    override fun invoke(item: ApdmImportMonthDto): CharSequence = "${formatImportMonth(item.month)} ${item.visits} 次"
}
