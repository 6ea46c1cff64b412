/*
 * Positions one PointView per FacedConfig entry over a drawing 1100 units wide, scaling every
 * coordinate to the view's current width. addViews creates the children, tags each with its config
 * and records it in viewMap by site id. onLayout then reads that tag to place the child, and
 * invalidChild and the click listener reach children by the same id.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.SiteBean

class FacedView : ViewGroup {
    private val KEY_NAME = R.id.tag_first


    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
    var listener:OnViewClick? = null
    var viewMap = mutableMapOf<Int,PointView>()
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 子view的数量
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // Every child must carry a FacedConfig under KEY_NAME, as addViews sets; a child added
            // any other way makes this cast throw.
            val config = childAt.getTag(KEY_NAME) as FacedConfig
            val coordsPoint = config.coords
            val offsetPoint  = config.offset
            val left = coordsPoint[0] + offsetPoint[0]
            val top = coordsPoint[1] + offsetPoint[1]
            childAt.layout(
                getScaleInt(left),
                getScaleInt(top),
                getScaleInt(left + coordsPoint[2]),
                getScaleInt(top + coordsPoint[3])
            )
        }
    }

    fun addViews(siteMap:Map<Int,SiteBean>, faceds: List<MediaGroup>) {
        val conf = FacedConfig.getConfig()
        conf.forEach {
            // When no site has this code, id is 0 and groupName is null, so has is true only if
            // some media group also has a null groupName; several unmatched parts all get id 0,
            // and viewMap keeps only the last of them.
            val site = siteMap.values.find { s->s.code==it.code }
            val groupName = site?.name
            val id = site?.id?:0
            val has = faceds.find { f->f.groupName == groupName  }!=null
            val child = PointView(context,has).apply {
                setId(id)
                setTag(KEY_NAME,it)
                layoutParams = RelativeLayout.LayoutParams(
                    getScaleInt(it.coords[2]),
                    getScaleInt(it.coords[3])
                )
            }
            viewMap[id] = child
            addView(child)
            child.delayClick {
                listener?.onClick(id,child)
            }
        }
    }
    private fun getScaleInt(v:Int):Int{
        // Integer scaling that truncates: with a width of 550, a coordinate of 356 becomes 178;
        // with a width of 0, before the first layout, every result is 0.
        return  (v * width)/1100
    }
    fun setClickListener(l:OnViewClick){
        listener = l
    }

    fun invalidChild(siteId:Int?,hasPic:Boolean){
        viewMap[siteId]?.invalidColor(hasPic)
    }

    interface OnViewClick {
        fun onClick(siteId:Int?,v: PointView)
    }
}
