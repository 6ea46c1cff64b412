/*
 * Adapts a Boolean callback into a no-argument action answering true.
 */
package com.cyterio.inspectionkit.posterstudio

internal class AnswerTrueAction(private val answer: (Boolean) -> Unit) : () -> Unit {
    override operator fun invoke() = answer(true)
}
