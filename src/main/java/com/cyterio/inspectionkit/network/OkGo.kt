package com.cyterio.inspectionkit.network

/** The app's requests ([ZCOkGo]) under the name some screens import. */
typealias OkGo = ZCOkGo
