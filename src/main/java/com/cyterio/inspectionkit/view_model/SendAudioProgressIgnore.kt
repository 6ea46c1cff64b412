/*
 * Progress callback for audio sends that discards every value.
 */
package com.cyterio.inspectionkit.view_model

internal object SendAudioProgressIgnore : (Float) -> Unit {
    override fun invoke(it: Float) = Unit
}
