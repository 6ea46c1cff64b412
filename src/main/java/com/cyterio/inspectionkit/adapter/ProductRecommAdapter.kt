/*
 * Shows a list of products as cards with a switch between two layouts: the selected flag picks
 * both the binding inflated in onCreateDefViewHolder and the branch in Holder.initData that casts
 * it, so the two must agree. The adapter calls convert, which fills the holder and registers the
 * product_item click. In the recommend layout, tapping the check area flips the item's select flag
 * and sends a payload refresh that only resets the checkbox. getSelected then collects the flagged
 * items. In the selected layout, type decides whether the count and delete button show.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemProductRecommendBinding
import com.cyterio.inspectionkit.databinding.ItemProductSelectedBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.GlideUtil

/**
 * selected is fixed for the adapter's life, so every row uses the same layout; type only matters
 * when selected is true.
 */
class ProductRecommAdapter(data:MutableList<ProductDTO>,val selected:Boolean=false,val type:Int=ORIGIN) :
    BaseQuickAdapter<ProductDTO, ProductRecommAdapter.Holder>(data) {

    companion object{
        //产品推荐列表
        const val ORIGIN = -1
        //添加到报价单列表
        const val REPORT_TYPE = 1
        //产品推荐列表，已选中的
        const val LIST_TYPE = 2
        //添加到检测工单
        const val INSPECT = 3

        const val INSPECT_REPORT = 4
    }

    /**
     * Holds either binding type as ViewDataBinding; initData casts it back based on selected.
     */
    inner class Holder(val binding:ViewDataBinding) : BaseViewHolder(binding.root) {
        fun initData(temp:ProductDTO){
           // Selected layout: a card with a tag and a colored content area, whose look depends on
           // type and adopted.
           if (selected){
                val bindingTemp = binding as ItemProductSelectedBinding
                val radius = DensityUtil.dp2px(5f).toFloat()
                // leftCorner and rightCorner put the radius in opposite pairs of the eight values,
                // so the picture and the content area round opposite sides.
                val leftCorner = floatArrayOf(0f,0f,radius,radius,radius,radius,0f,0f)
                bindingTemp.mainPic.setRadius(leftCorner)
               val rightCorner = floatArrayOf(radius,radius,0f,0f,0f,0f,radius,radius)
               // For example, INSPECT hides the count and shows delete only when jobRefs is null
               // or empty; REPORT_TYPE keeps the count under the same delete rule; ORIGIN shows
               // delete and LIST_TYPE hides it.
               when(type){
                   INSPECT,INSPECT_REPORT ->{
                       bindingTemp.productCount.visibility = View.GONE
                        setVisible(R.id.deleteBtn,temp.jobRefs.isNullOrEmpty())
                   }
                   REPORT_TYPE ->{
                       setVisible(R.id.deleteBtn,temp.jobRefs.isNullOrEmpty())
                   }
                   else ->{
                       setVisible(R.id.deleteBtn,type != LIST_TYPE)
                   }
               }
               // adopted is compared as a string: "true" and "false" get their own colors, and
               // null or any other value falls to the third.
               val bgColor = when(temp.adopted){
                   "true" -> {
                       Color.parseColor("#0AC355")
                   }
                   "false" -> {
                       Color.parseColor("#939393")
                   }
                   else -> {
                       Color.parseColor("#0A3C88")
                   }
               }
                bindingTemp.llContent.background = DrawableUtils.getMultiShape(bgColor,rightCorner)
               val leftCorner1 = floatArrayOf(radius,radius,0f,0f,radius,radius,0f,0f)
               // Same three cases as bgColor, with a second set of colors for the tag.
               val bgColor1 = when(temp.adopted){
                   "true" -> {
                       Color.parseColor("#097130")
                   }
                   "false" -> {
                       Color.parseColor("#3B3B3C")
                   }
                   else -> {
                       Color.parseColor("#400693")
                   }
               }
               bindingTemp.productCount.text ="x"+ temp.qty
               bindingTemp.tvTag.background = DrawableUtils.getMultiShape(bgColor1,leftCorner1)
               bindingTemp.product = temp
                GlideUtil.instance.glideLoad(mContext,temp.coverUrl,bindingTemp.mainPic)
               // Routes delete taps to the adapter's child-click listener.
               addOnClickListener(R.id.deleteBtn)
           }else{
                val bindingTemp = binding as ItemProductRecommendBinding
                val lp = ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT)
                bindingTemp.root.layoutParams = lp
                bindingTemp.product = temp
                GlideUtil.instance.glideLoad(bindingTemp.root.context,temp.coverUrl,bindingTemp.mainPic)
               bindingTemp.llCheck.delayClick {
                   // The flag lives on the ProductDTO itself, which is what getSelected reads
                   // later.
                   temp.select = !temp.select
                   // A non-empty payload sends the refresh through the partial branch of
                   // onBindViewHolder, so the image is not reloaded.
                   notifyItemChanged(adapterPosition,"checkOrNo")

               }
               bindingTemp.checkBox.isChecked = temp.select
           }

        }
    }

    override fun convert(helper: Holder, item: ProductDTO) {
        helper.initData(item)
        helper.addOnClickListener(R.id.product_item)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // A plain rebind runs convert; any non-empty payload only syncs the checkbox with select.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            val binding = holder.binding as ItemProductRecommendBinding
            val temp = getData().get(position)
            (holder.binding as ItemProductRecommendBinding).checkBox.isChecked = temp.select
        }

    }
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val binding:ViewDataBinding = if (selected){
            ItemProductSelectedBinding.inflate(mLayoutInflater,parent,false)
        }else{
            ItemProductRecommendBinding.inflate(mLayoutInflater,parent,false)
        }
        return Holder(binding)
    }


    /**
     * Holds only items whose select flag is set, in list order; the list is empty when none are.
     */
    fun getSelected(): ArrayList<ProductDTO> =
        data.filter {
            it.select
        } as ArrayList<ProductDTO>
}
