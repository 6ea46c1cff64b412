/*
 * Keeps a private function reference to BiAxisSide.of, which maps a nullable string to a nullable
 * axis side.
 */
package com.cyterio.inspectionkit.bi.data

import com.cyterio.inspectionkit.bi.domain.BiAxisSide

private val axisSideOf: (String?) -> BiAxisSide? = BiAxisSide::of
