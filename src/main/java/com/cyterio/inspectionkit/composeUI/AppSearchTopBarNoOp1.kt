/*
 * Holds a private empty callback that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI

private val AppSearchTopBarNoOp1: () -> Unit = {}
