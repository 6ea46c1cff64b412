/*
 * Plays the same two animations as AnimHolder, but for any Context rather than a list item. init
 * loads both sets once, and each start call reuses that instance on the view it is given.
 */
package com.prilevio.car.utils

import android.content.Context
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils

import com.prilevio.car.R

class AnimUtil constructor(val context: Context) {
    var animationUp: AnimationSet?
    var animationUnder: AnimationSet?


    init {
        animationUp = AnimationUtils.loadAnimation(context, R.anim.translate_up) as AnimationSet
        // With fillAfter the view keeps its end offset instead of snapping back.
        animationUp!!.fillAfter = true
        animationUnder = AnimationUtils.loadAnimation(context, R.anim.translate_under) as AnimationSet
        animationUnder!!.fillAfter = true
    }

    fun startUp(v: View) {
        v.startAnimation(animationUp)
    }

    fun startUnder(v: View) {
        v.startAnimation(animationUnder)
    }

}
