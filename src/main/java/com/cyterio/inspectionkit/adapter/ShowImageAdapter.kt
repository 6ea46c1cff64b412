package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.databinding.ItemShowImageBinding

/** Pages the images at the given URLs, one item_show_image page per URL. */
class ShowImageAdapter(private val context: Context) : PagerAdapter() {
    private val data = mutableListOf<String>()

    fun setData(urls: List<String>) {
        data.clear()
        data.addAll(urls)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemShowImageBinding.inflate(LayoutInflater.from(context), container, false)
        binding.iconMovie.visibility = View.GONE
        Glide.with(context).load(data[position]).into(binding.ivImg)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
