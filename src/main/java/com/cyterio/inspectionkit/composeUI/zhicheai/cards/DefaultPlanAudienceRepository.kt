package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository

/** Shared plan repository, created on first use. */
internal val defaultPlanAudienceRepository: ApdmPlanRepository by lazy { ApdmPlanRepository() }
