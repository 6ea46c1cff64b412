/*
 * When a hide animation ends, it removes the preview image from the layout and resets its
 * translation to zero, so the next show starts from its resting position.
 */
package com.cyterio.inspectionkit.camerax

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.cyterio.inspectionkit.view.RoundImageView

class PreviewHideAnimatorListener(private val previewView: RoundImageView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        previewView.setVisibility(View.GONE)
        previewView.setTranslationX(0f)
        previewView.setTranslationY(0f)
    }
}
