/*
 * RecyclerView view holder that loads the translate_up and translate_under animation resources
 * once per holder and plays them on whatever view is passed in. fillAfter is set on both, so a
 * view keeps the final transform after the animation ends.
 */
package com.cyterio.inspectionkit.utils

import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R

open class AnimHolder(view: View) : BaseViewHolder(view) {

    var animationUp: AnimationSet? =
        AnimationUtils.loadAnimation(view.context, R.anim.translate_up) as AnimationSet

    var animationUnder: AnimationSet? =
        AnimationUtils.loadAnimation(view.context, R.anim.translate_under) as AnimationSet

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
