/*
 * Returns an option's key string, so each item is identified by key alone.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

private object ConstructionGroupOptionKey : (ConstructionGroupOption) -> String {
    override fun invoke(it: ConstructionGroupOption): String = it.key
}
