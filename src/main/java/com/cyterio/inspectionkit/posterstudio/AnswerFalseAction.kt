/*
 * Adapts a Boolean callback into a no-argument action answering false.
 */
package com.cyterio.inspectionkit.posterstudio

internal class AnswerFalseAction(private val answer: (Boolean) -> Unit) : () -> Unit {
    override operator fun invoke() = answer(false)
}
