/*
 * A singleton String callback that ignores its argument and does nothing.
 */
package com.cyterio.inspectionkit.composeUI.comm

internal object CommTagLambda: Function1<String, Unit> {
    override fun invoke(tag: String) {
    }
}
