/*
 * Edit text that shows a clear icon at its end while it is focused and non-empty, and empties the
 * text when that icon's area is touched. The icon comes from the view's styled attribute. Text
 * changes and focus changes both call toggleClearIcon to show or hide it.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.DensityUtil

class ClearEditText @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

      var iconDrawable: Drawable? = null

      init {
          context.theme.obtainStyledAttributes(attrs, R.styleable.ClearEditText,0,0).apply {
              try {
                  // Reads index 0 of the ClearEditText styleable; a zero resource id leaves
                  // iconDrawable null, which turns off both the icon and touch clearing.
                  getResourceId(0,0).apply {
                      if (this != 0)
                          ContextCompat.getDrawable(context, this)?.apply {
                              iconDrawable = this
                              iconDrawable?.setBounds(0, 0, DensityUtil.dp2px(14f), DensityUtil.dp2px(14f));
                          }
                  }
              } finally {
                  recycle()
              }
          }
      }
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        toggleClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // a touch inside the clear icon's area at the right edge clears the text
        if (event != null && iconDrawable != null&&event.x > width - iconDrawable!!.intrinsicWidth && event.x < width &&
                event.y > (height/2 - iconDrawable!!.intrinsicHeight/2) &&
                event.y < (height/2 + iconDrawable!!.intrinsicHeight/2)
        ) {
            text?.clear()
        }

        // The event still goes to super, so focus and cursor handling run after clearing.
        return super.onTouchEvent(event)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        toggleClearIcon()
    }

    private fun toggleClearIcon() {
        var iconDrawable: Drawable? = null
        if (isFocused && text != null && text!!.isNotEmpty()) {
            iconDrawable = this.iconDrawable
        }
        // Passing null for start, top and bottom replaces any other compound drawables on this
        // view.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconDrawable, null)
    }
}
