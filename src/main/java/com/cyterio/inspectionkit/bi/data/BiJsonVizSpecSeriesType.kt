/*
 * Keeps a private function reference to BiSeriesType.of, which maps a nullable string to a
 * nullable series type.
 */
package com.cyterio.inspectionkit.bi.data

import com.cyterio.inspectionkit.bi.domain.BiSeriesType

private val seriesTypeOf: (String?) -> BiSeriesType? = BiSeriesType::of
