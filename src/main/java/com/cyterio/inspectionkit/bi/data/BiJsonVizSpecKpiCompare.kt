/*
 * Keeps a private function reference to BiKpiCompare.of, which maps a nullable string to a
 * nullable comparison.
 */
package com.cyterio.inspectionkit.bi.data

import com.cyterio.inspectionkit.bi.domain.BiKpiCompare

private val kpiCompareOf: (String?) -> BiKpiCompare? = BiKpiCompare::of
