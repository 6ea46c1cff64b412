package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

/** 拉门店成员列表。 */
internal suspend fun loadStoreMembers(api: BiDashboardApi): List<BiStoreMember> = api.storeMembers()
