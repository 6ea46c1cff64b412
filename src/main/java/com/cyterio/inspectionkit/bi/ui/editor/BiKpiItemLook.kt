/*
 * Pairs an optional name with an optional BiColor, both null by default.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiColor

data class BiKpiItemLook(val name: String? = null, val color: BiColor? = null)
