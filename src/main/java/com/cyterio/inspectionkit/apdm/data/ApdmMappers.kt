package com.cyterio.inspectionkit.apdm.data

import com.cyterio.inspectionkit.apdm.domain.ApdmReportMetrics

// ===== Mappers: DTO → domain =====

fun ApdmReportMetricsDto.toDomain(): ApdmReportMetrics = ApdmReportMetrics(
    audience = audience,
    reached = reached,
    unconfirmed = unconfirmed,
    unreachable = unreachable,
    replied = replied,
    noResponse = noResponse,
    doNotContact = doNotContact,
    engaged = engaged,
    engagedElsewhere = engagedElsewhere,
    booked = booked,
    converted = converted,
    convertedReached = convertedReached,
    lost = lost,
    redeemed = redeemed,
    replyRate = replyRate,
    conversionRate = conversionRate,
)
