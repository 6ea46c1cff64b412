/*
 * Pairs an owner of any type with an optional page context.
 */
package com.cyterio.inspectionkit.network.ai

data class AiActiveContext(
    val owner: Any,
    val pageContext: AiPageContext?
)
