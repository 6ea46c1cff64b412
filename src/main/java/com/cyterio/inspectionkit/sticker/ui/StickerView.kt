/*
 * Provides a drag-and-drop overlay that sits above a photo: it holds TextSticker tags and an
 * optional watermark block as child views. addSticker attaches touch handling that drags a tag
 * inside the view's bounds and reports short taps through onStickerSelected. Children that have
 * never been moved get default slots by child index in onLayout, while moved ones keep their
 * position. The current tags can be exported as ImageAnnotationMetadata or rebuilt from an encoded
 * string, and the whole view can be rendered to a Bitmap.
 */
package com.cyterio.inspectionkit.sticker.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.drawToBitmap
import com.bumptech.glide.request.RequestOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ViewSickerMarkBinding
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.sticker.metadata.AnnotationMetadataCodec
import com.cyterio.inspectionkit.sticker.model.AnnotationCanvas
import com.cyterio.inspectionkit.sticker.model.AnnotationCoordinates
import com.cyterio.inspectionkit.sticker.model.AnnotationName
import com.cyterio.inspectionkit.sticker.model.AnnotationObject
import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption
import com.cyterio.inspectionkit.sticker.model.ImageAnnotationMetadata
import com.cyterio.inspectionkit.sticker.model.toMetadataOption
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.VinUtil
import com.cyterio.inspectionkit.view_model.AppCache

class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Five dp converted to pixels for this device.
     */
    val margin: Int = DensityUtil.dp2px(5f)

    /**
     * One wrap-content params object is shared by every sticker and watermark added here.
     */
    val p = LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
    )
    /**
     * Touch point of the last ACTION_DOWN, in the touched sticker's own coordinates. MOVE does not
     * update it, because the sticker moves under the finger and the grab point stays the
     * reference.
     */
    var lastX = 0f
    var lastY = 0f
    /**
     * Called with the sticker after a short tap, once its border is already shown.
     */
    var onStickerSelected: ((TextSticker) -> Unit)? = null
    /**
     * Time of the last ACTION_DOWN in milliseconds, used to tell a tap from a drag.
     */
    var downTime = 0L

    fun addSticker(sticker: TextSticker) {
        addView(sticker, p)

        // A clickable sticker consumes ACTION_DOWN in its own onTouchEvent, so MOVE and UP keep
        // reaching this listener even though it returns false.
        sticker.isClickable = true
        sticker.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                    downTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    // The offset of the finger from the grab point is added to all four edges, so
                    // the sticker keeps its size while it follows the finger.
                    val dx = event.x - lastX
                    val dy = event.y - lastY
                    var newLeft = (view.left + dx).toInt()
                    var newTop = (view.top + dy).toInt()
                    var newRight = (view.right + dx).toInt()
                    var newBottom = (view.bottom + dy).toInt()

                    // 向左侧滑出编辑
                    if (newLeft < 0) {
                        // Pins the sticker to the left edge with its full width; rotationYText(0f)
                        // passes false to the tag view's translated().
                        newRight = view.width
                        newLeft = 0
                        (view as TextSticker).rotationYText(0f)
                    }

                    // 顶部滑出界面后, 底部固定住不动
                    if (newTop < 0) {
                        newTop = 0
                        newBottom = view.height
                    }

                    // 底部滑出界面后, 顶部固定住不动
                    if (newBottom > this.height) {
                        newBottom = this.height
                        // Pinned so the bottom edge sits on the container's bottom.
                        newTop = this.height - view.height
                    }

                    // 向有侧滑出, 右边固定不动
                    if (newRight > this.width) {
                        newRight = this.width
                        // Pinned to the right edge; rotationYText(180f) passes true to the tag
                        // view's translated().
                        newLeft = this.width - view.width
                        (view as TextSticker).rotationYText(180f)
                    }

                    // The sticker is laid out directly rather than through LayoutParams; onLayout
                    // then keeps this position because the edges are no longer all zero.
                    view.layout(
                        newLeft, newTop, newRight, newBottom
                    )
                }
                MotionEvent.ACTION_UP -> {
                    val time = System.currentTimeMillis()
                    // Only an UP within 150 ms of DOWN counts as a tap: an UP 120 ms after DOWN
                    // selects the sticker, one after 200 ms does not.
                    if (time - downTime < 150) {
                        sticker.showBorder()
                        onStickerSelected?.invoke(sticker)
                    }
                }
            }
            // Returning false lets the sticker's own touch handling run as well.
            return@setOnTouchListener false
        }

        sticker.setDeleteIconClick {
            // The delete icon removes only this sticker from the container.
            removeView(sticker)
        }
    }

    fun setStickerColor(color: Int) {
        // Applies the color to every TextSticker child; other children such as the watermark are
        // skipped by the type check.
        for (index in 0..childCount) {
            val view = getChildAt(index)
            if (view is TextSticker) {
                view.setColor(color)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // 如果子元素未被移动, 则重新布局, 子元素自己移动过则不再重新布局
            if (view.left + view.top + view.right + view.bottom == 0) {
                var l = 0
                var t = 0
                var r = view.measuredWidth
                var b = view.measuredHeight
                // 按子元素序号给出默认位置
                when (i) {
                    0 -> {
                        l = 0
                        t = 0
                        r += l
                        b += t
                    }
                    1 -> {
                        l = (width - view.measuredWidth) / 2
                        t = (height - view.measuredHeight) / 2
                        r += l
                        b += t
                    }
                    2 -> {
                        l = (width - view.measuredWidth) / 2
                        t = (height / 2 - view.measuredHeight) / 2
                        r += l
                        b += t
                    }
                    3 -> {
                        l = (width - view.measuredWidth) / 2
                        t = (height * 3 / 4 - view.measuredHeight / 2)
                        r += l
                        b += t
                    }
                    4 -> {
                        l = (width / 2 - view.measuredWidth) / 2
                        t = (height - view.measuredHeight) / 2
                        r += l
                        b += t
                    }
                    5 -> {
                        l = (width * 3 / 2 - view.measuredWidth) / 2
                        t = (height - view.measuredHeight) / 2
                        r += l
                        b += t
                    }
                }
                view.layout(l, t, r, b)
            } else {
                // A positioned child keeps its top-left corner and is resized to its current
                // measured size.
                view.layout(view.left, view.top, view.left + view.measuredWidth, view.top + view.measuredHeight)
            }
        }
    }

    fun removeStickers() {
        // Keeps the first child and removes every later child.
        if (childCount > 1) {
            removeViews(1, childCount - 1)
        }
    }

    fun addWaterMark(mark: String) {
        val view = LayoutInflater.from(this.context).inflate(R.layout.view_sicker_mark, null)
        val sickerMarkBinding = ViewSickerMarkBinding.bind(view)
        val typeFace = Typeface.createFromAsset(this.context.assets, "fonts/xiaomilanting.ttf")
        // The plate number comes from the saved KEY_CREATION_PLATE value and falls back to the
        // current task's plate only when that is blank.
        val task = AppCache.get().task
        var plateNo = SPUtil.getObject(SPUtil.KEY_CREATION_PLATE, "")
        if (plateNo.isBlank()) {
            plateNo = task?.licensePlateNo.toString()
        }
        VinUtil.getPlateNo(plateNo.toString())
        sickerMarkBinding.plateNo.typeface = typeFace
        sickerMarkBinding.siteName.typeface = typeFace
        sickerMarkBinding.techanName.typeface = typeFace
        sickerMarkBinding.time.typeface = typeFace
        sickerMarkBinding.store.typeface = typeFace
        sickerMarkBinding.plateNo.text = plateNo
        sickerMarkBinding.siteName.text = mark
        sickerMarkBinding.techanName.text = "检测人：" + UserCache.cache.user?.name.toString()
        // The timestamp row is shown only when the KEY_WATER_TIME preference is true, which is
        // also the default.
        if (SPUtil.getObject(SPUtil.KEY_WATER_TIME, true)) {
            sickerMarkBinding.time.visibility = VISIBLE
            sickerMarkBinding.time.text = TimeUtil.formatTime2(System.currentTimeMillis())
        }
        val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
        sickerMarkBinding.store.text = store?.name
        val options = RequestOptions()
        options.transform(GlideCircleTransform())
        // The logo is loaded with a circular transform, and only when the saved store has a logo
        // URL.
        store?.organizationLogoImgUrl?.let {
            GlideUtil.instance.glideLoad(this.context, it, sickerMarkBinding.brandlogo, options)
        }
        // The watermark is added as a normal child, so onLayout places it in the default slot for
        // its index.
        addView(view, p)
    }

    fun hideAllBorder() {
        for (i in 0 until childCount) {
            // Index 0 is skipped, and every later child is cast to TextSticker.
            if (i > 0) {
                val childView = getChildAt(i)
                (childView as TextSticker).hideBorder()
            }
        }
    }

    fun createBitmap(): Bitmap {
        // Uses the core-ktx helper to draw this view and its children into an ARGB_8888 bitmap.
        // The view must already be laid out.
        return drawToBitmap(Bitmap.Config.ARGB_8888)
    }

    fun buildAnnotationMetadata(originUri: String = ""): ImageAnnotationMetadata? {
        // Stickers are taken in child order, and each object id is its position in this list
        // rather than its child index.
        val stickers = (0 until childCount).mapNotNull { index -> getChildAt(index) as? TextSticker }
        if (stickers.isEmpty()) {
            return null
        }

        // The colors field is filled with the distinct label strings. Tag coordinates are pixel
        // edges in this view's space, with the canvas set to the view's current size.
        val colors = stickers.map(TextSticker::getLabel).distinct()
        val canvas = AnnotationCanvas(width, height)
        val objects = stickers.mapIndexed { index, sticker ->
            AnnotationObject(
                coords = AnnotationCoordinates(
                    x1 = sticker.left.toFloat(),
                    y1 = sticker.top.toFloat(),
                    x2 = sticker.right.toFloat(),
                    y2 = sticker.bottom.toFloat(),
                ),
                id = index,
                fill = AnnotationMetadataCodec.colorToHex(sticker.getLabelColor()),
                stroke = AnnotationMetadataCodec.colorToHex(sticker.getLabelColor()),
                name = AnnotationName(text = sticker.getLabel()),
                option = sticker.tagOption?.toMetadataOption(),
            )
        }
        // Fill and stroke both carry the tag view's current color as hex.
        return ImageAnnotationMetadata(
            originUri = originUri,
            colors = colors,
            canvas = canvas,
            objects = objects,
        )
    }

    fun restoreAnnotationMetadata(value: String) {
        // A string that decodes to null restores nothing.
        val metadata = AnnotationMetadataCodec.decode(value) ?: return
        // Only objects whose type is "tag" become stickers.
        metadata.objects.filter { it.type == "tag" }.forEach { tag ->
            val option = tag.option?.let {
                (AnnotationTagOption(
                    id = it.id,
                    label = it.label,
                    abnormalLevel = it.abnormalLevel,
                    severityLevel = it.severityLevel,
                ))
            }
            // Uses fill first and then stroke; a value that fails to parse, including when both
            // are missing, falls back to green.
            val color = runCatching {
                Color.parseColor(tag.fill ?: tag.stroke)
            }.getOrDefault(Color.GREEN)
            val sticker = TextSticker(context, tag.name.text, color, option)
            addSticker(sticker)
            // The sticker has no size until it is laid out, so positioning waits for a posted
            // callback. The corner is clamped so the sticker stays inside this view: with width
            // 1000, a 200-wide sticker and x1 = 950, left becomes 800. coerceAtLeast(0) keeps the
            // range valid when the sticker is larger than the view.
            sticker.post {
                val l = tag.coords.x1.coerceIn(0f, (width - sticker.width).coerceAtLeast(0).toFloat()).toInt()
                val t = tag.coords.y1.coerceIn(0f, (height - sticker.height).coerceAtLeast(0).toFloat()).toInt()
                sticker.layout(l, t, l + sticker.width, t + sticker.height)
            }
        }
    }
}
