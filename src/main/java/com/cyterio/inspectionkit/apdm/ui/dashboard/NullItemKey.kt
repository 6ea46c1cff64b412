/*
 * Maps every item to a null key, whatever the item is.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

private class NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
