/*
 * Each invocation builds a fresh BiRepository with no arguments.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.data.BiRepository

internal val LocalBiRepositoryFactory: () -> BiRepository = { BiRepository() }
