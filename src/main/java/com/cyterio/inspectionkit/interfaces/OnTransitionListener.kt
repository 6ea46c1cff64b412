package com.cyterio.inspectionkit.interfaces

import android.transition.Transition

/** A transition listener with empty callbacks, so a caller overrides only the ones it needs. */
open class OnTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
