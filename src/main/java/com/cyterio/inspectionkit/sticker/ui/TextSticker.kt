/*
 * Builds a single annotation tag: a FrameLayout whose child 0 is an ImageTagView showing the label
 * and color, with a small delete icon at the top right. Label, color and mirroring calls are all
 * forwarded to child 0. showBorder shows a dashed background and the delete icon, and they hide
 * again after five seconds.
 */
package com.cyterio.inspectionkit.sticker.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.setPadding
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * The tag option travels with the sticker and is exported by StickerView.buildAnnotationMetadata.
 */
class TextSticker(
    val mContext: Context,
    labelStr: String,
    color: Int = Color.GREEN,
    var tagOption: AnnotationTagOption? = null,
) : FrameLayout(mContext) {

    /**
     * Delete icon whose click handler is set by the container.
     */
    var visible = false
    val view = ImageView(mContext)

    init {
        // The 11 dp top and end margins leave room for the 20 dp delete icon, which sits at the
        // top-right corner.
        val imageLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        imageLp.topMargin = DensityUtil.dp2px(11f)
        imageLp.marginEnd = DensityUtil.dp2px(11f)
        imageLp.marginStart = DensityUtil.dp2px(1f)
        imageLp.bottomMargin = DensityUtil.dp2px(1f)

        val tagView = ImageTagView(mContext, labelStr, color)
        addView(tagView, imageLp)

        // Added after the tag view so that the tag view stays at child index 0, which every
        // accessor below depends on.
        addDeleteIcon()
    }

    fun getLabel(): String {
        return (this.getChildAt(0) as ImageTagView).label
    }

    fun getLabelColor(): Int {
        return (this.getChildAt(0) as ImageTagView).color
    }

    fun rotationYText(rotationY: Float) {
        val tagView = this.getChildAt(0) as ImageTagView
        tagView.translated(rotationY == 180f)
    }

    fun setColor(color: Int) {
        val tagView = this.getChildAt(0) as ImageTagView
        tagView.setLabelColor(color)
    }

    /**
     * Replaces the stored option and shows its label in the given color.
     */
    fun applyOption(option: AnnotationTagOption, color: Int) {
        tagOption = option
        val tagView = getChildAt(0) as ImageTagView
        tagView.setLabelText(option.label)
        setColor(color)
    }

    private fun addDeleteIcon() {
        val vl = LayoutParams(
            DensityUtil.dp2px(20f), DensityUtil.dp2px(20f)
        )
        vl.gravity = Gravity.RIGHT
        val drawable = mContext.getDrawable(R.mipmap.icon_delete)
        view.setPadding(DensityUtil.dp2px(2f))
        view.setImageDrawable(drawable)
        // Starts INVISIBLE, and hideBorder only acts once showBorder has made it VISIBLE.
        view.visibility = INVISIBLE
        addView(view, vl)
    }

    fun setDeleteIconClick(listener: OnClickListener) {
        view.setOnClickListener(listener)
    }

    fun showBorder() {
        setBackgroundResource(R.drawable.dashgap_line_bg)
        view.visibility = VISIBLE
        // 5s 后隐藏
        val sticker = this
        // Each call posts its own hide, five seconds after that call.
        view.postDelayed({
            sticker.hideBorder()
        }, 5000)
    }

    fun hideBorder() {
        // Clears the border only while the icon is showing, so repeated calls do nothing.
        if (view.visibility == VISIBLE) {
            background = null
            view.visibility = GONE
        }
    }
}
