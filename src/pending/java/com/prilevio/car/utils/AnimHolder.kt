/*
 * A BaseViewHolder that loads the translate_up and translate_under sets once per holder and plays
 * either one on any view it is given. Because fillAfter is set, that view stays at the animation's
 * end offset.
 */
package com.prilevio.car.utils

import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R

open class AnimHolder : BaseViewHolder {

    var animationUp: AnimationSet?
    var animationUnder: AnimationSet?


    constructor(view: View) : super(view) {
        // The cast requires the root of each anim resource to be a set; a single animation element
        // would throw ClassCastException.
        animationUp = AnimationUtils.loadAnimation(view.context, R.anim.translate_up) as AnimationSet
        animationUp!!.fillAfter = true
        animationUnder = AnimationUtils.loadAnimation(view.context, R.anim.translate_under) as AnimationSet
        animationUnder!!.fillAfter = true
    }

    fun startUp(v: View) {
        v.startAnimation(animationUp)
    }

    fun startUnder(v: View) {
        v.startAnimation(animationUnder)
    }
}
