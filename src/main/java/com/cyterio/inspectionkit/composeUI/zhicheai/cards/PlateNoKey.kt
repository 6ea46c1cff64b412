/*
 * A key function for indexed lazy list items that keys each audience entry by its license plate
 * number and ignores the index.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceListEntryDto

private object PlateNoKey : (Int, ApdmPlanAudienceListEntryDto) -> Any {
    override fun invoke(index: Int, entry: ApdmPlanAudienceListEntryDto): Any = entry.licensePlateNo
}
