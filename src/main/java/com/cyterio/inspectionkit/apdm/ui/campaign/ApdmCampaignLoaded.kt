/*
 * Groups a campaign's detail result with its report and funnel metrics, where detail is required
 * and the other two may be null.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignReportDto
import com.cyterio.inspectionkit.apdm.domain.ApdmReportMetrics

data class ApdmCampaignLoaded(
    val detail: ApdmCampaignDetailResultDto,
    val report: ApdmCampaignReportDto?,
    val funnel: ApdmReportMetrics?
)
