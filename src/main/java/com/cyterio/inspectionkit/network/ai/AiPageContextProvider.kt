/*
 * Fun interface, so a lambda can implement it; get may return null.
 */
package com.cyterio.inspectionkit.network.ai

/** 提供当前页面语境。 */
fun interface AiPageContextProvider {
    fun get(): AiPageContext?
}
