/*
 * Shared stateless callback that does nothing when invoked, for slots needing a handler.
 */
package com.cyterio.inspectionkit.composeUI

private object MediaRowNoOp : () -> Unit {
    override fun invoke() {}
}
