/*
 * Shows a product's detail as a vertical list of full-width images that come from ProductVM.
 * finishCreateView binds the layout, asks the view model for the detail using the "productId"
 * argument, and builds the list. It then observes two LiveData streams: one puts image entries
 * into the adapter, and the other switches between the loading, list and empty views.
 * initRecycleView has to run before either observer fires, because adapter is lateinit. Each row's
 * height is set once its bitmap arrives, from the screen width and the bitmap's aspect ratio.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentProductDetailBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ProductDetail
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.view_model.ProductDetailUiState
import com.cyterio.inspectionkit.view_model.ProductVM

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProductDetailFragment : LazyFragment() {
    private lateinit var binding: FragmentProductDetailBinding
    private lateinit var productVM: ProductVM
    inner class ImagesAdapter(data: List<ProductDetail.ContentsDTO.ImagesDTO>) :
        BaseQuickAdapter<ProductDetail.ContentsDTO.ImagesDTO, BaseViewHolder>(data) {
        override fun convert(helper: BaseViewHolder, item: ProductDetail.ContentsDTO.ImagesDTO) {
            val imageView = helper.getView<ImageView>(R.id.container)
            loadLargeImage(item.url, imageView)
        }

        /**
         * Builds each row view in code instead of inflating a layout. It sets the id to
         * R.id.container so convert's getView lookup finds the ImageView, and the height stays
         * WRAP_CONTENT until a bitmap sets it.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val imageView = ImageView(mContext)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            imageView.id = R.id.container
            return BaseViewHolder(imageView)
        }

        private fun loadLargeImage(res: String?, imageView: ImageView) {
            // Records which URL this view currently expects, so a late result for a recycled row
            // is dropped in onResourceReady.
            imageView.tag = res
            Glide.with(mContext).asBitmap().load(res).into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The view may have been rebound to another row while this load ran
                    if (imageView.tag != res) return
                    // Scale the height so the image fills the screen width at its aspect ratio
                    val params = imageView.layoutParams
                    // The multiplication runs before the integer division, which keeps precision.
                    // For example, a screen 1080 wide and a bitmap 800x1200 give 1080*1200/800 =
                    // 1620.
                    params.height =
                        ScreenUtil.getScreenWidth(mContext) * resource.height / resource.width
                    // FIT_XY stretches the bitmap to the computed box, and the box already matches
                    // the bitmap's aspect ratio.
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    imageView.layoutParams = params
                    imageView.setImageBitmap(resource)
                }

                // Nothing is removed here, so the view keeps whatever bitmap it last showed.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private lateinit var adapter: ImagesAdapter
    override fun getLayoutResId(): Int {
        return R.layout.fragment_product_detail
    }

    override fun finishCreateView(state: Bundle?) {
        // binding is assigned only when the view exists, yet initRecycleView and the state
        // observer below use it unconditionally.
        view?.let {
            binding = FragmentProductDetailBinding.bind(it)
            binding.titleBar.title.text = "产品详情"
            binding.titleBar.backBtn.delayClick { onBackPressed() }
        }
        productVM = ViewModelProvider(this)[ProductVM::class.java]
        // The request starts before the observers attach. LiveData hands the latest value to an
        // observer when it becomes active, so an early result still reaches the UI.
        arguments?.getString("productId")?.let {
            productVM.getProductDetail(it)
        }
        initRecycleView()
        // The list is replaced only when images is non-null, so a response without images keeps
        // the current rows.
        productVM.productDetailInfo.observe(this) { dto ->
            dto.detail?.contents?.images?.let {
                adapter.setNewData(it)
            }
        }
        // Loading, Content, Empty and Error each show exactly one view. Empty and Error share
        // emptyState and differ only in its text.
        productVM.productDetailState.observe(this) { state ->
            binding.loading.visibility =
                if (state == ProductDetailUiState.Loading) View.VISIBLE else View.GONE
            binding.productDetail.visibility =
                if (state == ProductDetailUiState.Content) View.VISIBLE else View.GONE
            binding.emptyState.visibility =
                if (state == ProductDetailUiState.Empty || state == ProductDetailUiState.Error) View.VISIBLE else View.GONE
            binding.emptyState.text =
                if (state == ProductDetailUiState.Error) "产品详情加载失败，请稍后重试" else "暂无产品详情"
        }
    }

    private fun initRecycleView() {
        adapter = ImagesAdapter(ArrayList())
        // A staggered grid with one span lays the rows out as a single vertical column of varying
        // heights.
        binding.productDetail.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        binding.productDetail.adapter = adapter
    }


    companion object {
        fun newInstance(param1: String, param2: String) =
            ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
