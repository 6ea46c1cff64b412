/*
 * Keeps a private function reference to BiVizType.of, which maps a nullable string to a nullable
 * visualization type.
 */
package com.cyterio.inspectionkit.bi.data

import com.cyterio.inspectionkit.bi.domain.BiVizType

private val vizTypeOf: (String?) -> BiVizType? = BiVizType::of
