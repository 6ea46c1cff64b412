/*
 * Maps any item, including null, to a null key, ignoring the item.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlin.jvm.functions.Function1

private object DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
