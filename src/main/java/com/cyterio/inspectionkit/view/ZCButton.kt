package com.cyterio.inspectionkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.cyterio.inspectionkit.R

/**
 * The wide bottom action button of the order preview, child order, task finish and technician
 * detail screens (confirmBtn / finishBtn). It starts as a blue rounded button with white text;
 * callers may swap the background and text. The screens hide it while the content scrolls down
 * and bring it back when it scrolls up, through [hideWithAnim] and [showWithAnim].
 */
class ZCButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var animating = false

    init {
        if (attrs?.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackgroundResource(R.drawable.btncircle_press_bg_blue)
        }
        if (attrs?.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        gravity = Gravity.CENTER
        isAllCaps = false
        stateListAnimator = null
    }

    /** Slides the button down out of view, then makes it GONE. Repeated calls while it runs are ignored. */
    fun hideWithAnim(duration: Long = ANIM_DURATION) {
        if (visibility != View.VISIBLE || animating) return
        animating = true
        val distance = (height + marginBottom()).toFloat().coerceAtLeast(1f)
        animate().translationY(distance).setDuration(duration).withEndAction {
            visibility = View.GONE
            translationY = 0f
            animating = false
        }.start()
    }

    /** Makes the button VISIBLE and slides it back up into place. */
    fun showWithAnim(duration: Long = ANIM_DURATION) {
        if (visibility == View.VISIBLE && !animating) return
        animate().cancel()
        animating = false
        val distance = (height + marginBottom()).toFloat().coerceAtLeast(1f)
        visibility = View.VISIBLE
        translationY = distance
        animate().translationY(0f).setDuration(duration).start()
    }

    private fun marginBottom(): Int =
        (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
        private const val ANIM_DURATION = 250L
    }
}
