@file:JvmName("TraineeSendKt")

package com.cyterio.inspectionkit.coaching.practice.session

/**
 * Fire [press] when the voice turn leaves idle and [settle] when it returns to it.
 *
 * Edge-triggered: only a change counts, so the first state seen fires nothing. Returns the
 * unsubscribe.
 */
fun voiceHintHold(
    state: Behavior<VoiceTurnState>,
    press: () -> Unit,
    settle: () -> Unit
): () -> Unit {
    // Null until the first state arrives, so that state is only recorded and fires nothing.
    var talking: Boolean? = null
    return state.subscribe { next ->
        val now = next != VoiceTurnState.Idle
        val was = talking
        talking = now
        if (was == null || was == now) return@subscribe

        if (now) press() else settle()
    }
}
