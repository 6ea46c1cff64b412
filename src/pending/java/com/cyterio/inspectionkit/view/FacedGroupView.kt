/*
 * Vertical group of a title row above a four-column image grid. Only the constructor that takes a
 * title and an item-child listener builds this content; the two XML-style constructors just set
 * the orientation and leave adapter null.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.adapter.FacedImageAdapter
import com.cyterio.inspectionkit.databinding.ViewFacedGroupBinding
import com.cyterio.inspectionkit.utils.DensityUtil

class FacedGroupView : LinearLayout {
    var title:String? = null
    var adapter: FacedImageAdapter?= null
    constructor(context: Context?,attrs: AttributeSet?) : super(context!!, attrs){
        orientation = VERTICAL
    }
    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr:Int) : super(context!!, attrs,defStyleAttr){
        orientation = VERTICAL
    }
    /**
     * A null context throws here because of the !! assertion, as it does in all three
     * constructors.
     */
    constructor(context: Context?,title:String? = null,listener: BaseQuickAdapter.OnItemChildClickListener) : super(context!!){
        orientation = VERTICAL
        init(title,listener)
    }


    private fun init(title:String?,listener: BaseQuickAdapter.OnItemChildClickListener) {
        // The binding is inflated without a parent, so the root's XML layout parameters are not
        // applied, and addView gives it the vertical LinearLayout default of match-parent width
        // and wrap-content height.
        val binding = ViewFacedGroupBinding.inflate(LayoutInflater.from(context))
        binding.title.text = title
        this.title = title
        addView(binding.root)
        val recycleView = MyRecycleView(context).apply {
            var p = DensityUtil.dp2px(10f)
            setPadding(p,DensityUtil.dp2px(8f),p,DensityUtil.dp2px(8f))
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(
                GridSpaceItemDecoration(
                    4,
                    DensityUtil.dp2px(10f),
                    DensityUtil.dp2px(5f)
                )
            )
        }

        // The adapter starts with an empty list and is exposed through the public adapter field,
        // so items can be supplied after construction.
        adapter = FacedImageAdapter(ArrayList())
        recycleView.adapter = adapter
        adapter?.setOnItemChildClickListener(listener)
        addView(recycleView)
    }

}
