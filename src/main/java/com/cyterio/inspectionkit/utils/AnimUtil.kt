/*
 * Loads the translate_up and translate_under animation resources from the given context once and
 * plays them on any view passed in. fillAfter is set on both, so the view stays at the animation's
 * end position.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import com.cyterio.inspectionkit.R

class AnimUtil(val context: Context) {

    var animationUp: AnimationSet? =
        AnimationUtils.loadAnimation(context, R.anim.translate_up) as AnimationSet

    var animationUnder: AnimationSet? =
        AnimationUtils.loadAnimation(context, R.anim.translate_under) as AnimationSet

    init {
        animationUp!!.fillAfter = true
        animationUnder!!.fillAfter = true
    }

    fun startUp(v: View) {
        v.startAnimation(animationUp)
    }

    fun startUnder(v: View) {
        v.startAnimation(animationUnder)
    }
}
