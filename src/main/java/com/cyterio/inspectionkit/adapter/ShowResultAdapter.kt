/*
 * Renders an inspection report as a list with two kinds of rows: severity header rows and per-site
 * result rows. Each result row shows its items sorted by severity, a swipeable media gallery, and
 * a product list. The product list comes from `productItemsProvider` when that is set, and
 * otherwise from the `confirmations` list. Expanding a row flips `expand` on the item and rebinds
 * that position. A partial rebind carrying the `DELETE_PRODUCT` payload refreshes only the product
 * list.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.databinding.ItemResultBinding
import com.cyterio.inspectionkit.databinding.ViewReportItemBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.DataResultOrg
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.ProductManifestReport
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.product.domain.ProductManifestItem
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestCapability
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.product.ui.toProductManifestUiItem
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.IndicatorView
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * `history` hides the add-product button. `isIssue` numbers rows by adapter position, keeps every
 * result row expanded and disables the product section.
 */
class ShowResultAdapter(
    data: List<DataResultOrg>,
    val history: Boolean = false,
    val isIssue: Boolean = false
) : BaseMultiItemQuickAdapter<DataResultOrg, BaseViewHolder>(data) {

    /**
     * View-type values that `DataResultOrg.type` is compared against. `convert` and
     * `onCreateDefViewHolder` both branch on them.
     */
    val VIEW_SEVERITY = 1
    val VIEW_DATA = 2

    /**
     * When set, this takes priority over `confirmations` in `initProduct`. Its items are filtered
     * by subject on every bind.
     */
    var productItemsProvider: (() -> List<ProductManifestItem>)? = null
    /**
     * Receives the product, the chosen action and the adapter position captured when the row was
     * last bound.
     */
    var onProductAction: ((ProductManifestUiItem, ProductManifestAction, Int) -> Unit)? = null

    var confirmations: List<ProductManifestReport>? = null

    init {
        // Layout id 0 is registered because `onCreateDefViewHolder` inflates and binds the real
        // layouts itself.
        addItemType(VIEW_SEVERITY, 0)
        addItemType(VIEW_DATA, 0)
    }

    fun setConfirmation(data: List<ProductManifestReport>) {
        this.confirmations = data
    }

    /**
     * The cast depends on `item.type` agreeing with the view type that created the holder, since
     * both come from the same field.
     */
    override fun convert(helper: BaseViewHolder, item: DataResultOrg) {
        if (item.type == VIEW_SEVERITY)
            (helper as SeverityHolder).initData(item)
        else
            (helper as DataHolder).initData(item)
    }

    /**
     * An empty payload list means a full bind. Otherwise only the first payload is read, and it
     * must be a Bundle whose "payload" string picks the partial update.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else {
            val bundle = payloads[0] as Bundle
            when (bundle.getString("payload")) {
                DELETE_PRODUCT -> {
                    // The item is read one slot before the bound position, so position 3 reads
                    // `mData[2]`.
                    val data = mData[position - 1]
                    // This subject rule matches `initData`, so `initProduct` filters on the same
                    // subject string the full bind used.
                    val subject = if (data.abnormalLevel == 10) {
                        data.siteName ?: UserCache.cache.sites[data.siteId]?.name
                    } else {
                        data.label
                    }
                    (holder as DataHolder).initProduct("$subject")
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = if (viewType == VIEW_SEVERITY) R.layout.view_report_item else R.layout.item_result
        val view = LayoutInflater.from(mContext).inflate(layout, parent, false)
        return if (viewType == VIEW_SEVERITY)
            SeverityHolder(ViewReportItemBinding.bind(view))
        else
            DataHolder(ItemResultBinding.bind(view))
    }

    /**
     * This is shared by all holders and overwritten on every `initData`. It holds the text color
     * of the row bound most recently.
     */
    var backRes = 0

    inner class DataHolder(val binding: ItemResultBinding) : BaseViewHolder(binding.root) {
        /**
         * The callback is kept so a reused holder can unregister it before registering a new one.
         */
        private var pageCallback: ViewPager2.OnPageChangeCallback? = null

        fun initData(item: DataResultOrg) {
            val siteBean = UserCache.cache.sites[item.siteId]
            backRes = getColor(item.severityLevel)
            val siteName = if (item.abnormalLevel == 10){
                item.siteName ?: siteBean?.name
            }else {
                item.label
            }
            binding.siteName.text = siteName
            binding.siteName.setTextColor(backRes)
            // In issue mode the number follows the row's place in the list. Otherwise it uses the
            // item's own `pos`, so `pos` 0 shows "1.".
            binding.position.text =
                if (isIssue) "${adapterPosition + 1}." else "${item.pos + 1}."
            binding.position.setTextColor(getColor(item.severityLevel))
            binding.openBtn.setColorFilter(getColor(item.severityLevel), PorterDuff.Mode.MULTIPLY)
            binding.rvSiteItem.layoutManager = LinearLayoutManager(mContext)
            val items = ArrayList<ItemResult>()
            // Items from every org are flattened into one list. Each org's items are sorted by
            // descending `severityLevel` first, so 100 comes before 80, which comes before 10.
            // Orgs keep their map iteration order.
            if (item.siteOrgs != null) {
                val orgs = item.siteOrgs!!.values
                orgs.forEach { org ->
                    org.item.siteId = org.siteId
                    org.items?.sortWith { o1, o2 -> o2.severityLevel - o1.severityLevel }
                    org.items?.let { items.addAll(it) }
                }
            }
            setImages(items)
            val reportItemAdapter = ReportItemAdapter(R.layout.item_report, items)
            binding.rvSiteItem.adapter = reportItemAdapter
            val itemDecoration =
                RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(10f), Color.WHITE)
            // Holders are reused, so the divider is added only on the first bind. Otherwise each
            // rebind would stack another decoration.
            if (binding.rvSiteItem.itemDecorationCount == 0)
                binding.rvSiteItem.addItemDecoration(itemDecoration)
            // Toggling the flag and notifying the position makes the adapter rebind this row,
            // which then picks the arrow icon and content visibility below.
            itemView.delayClick {
                item.expand = !item.expand
                notifyItemChanged(adapterPosition)
            }
            binding.editBtn.visibility = View.GONE
            binding.container.background = getBgDrawable(item.severityLevel)
            if (item.expand || isIssue) {
                binding.openBtn.setImageResource(R.mipmap.icon_xiangshang)
                binding.dataContent.visibility = View.VISIBLE
            } else {
                binding.openBtn.setImageResource(R.mipmap.icon_xiangxia)
                binding.dataContent.visibility = View.GONE
            }
            addOnClickListener(R.id.editBtn)
            // Products are bound only when the app cache reports product support and the list is
            // not in issue mode. A severity of 10 or history mode still binds the list but hides
            // the add button.
            if (AppCache.get().hasProduct && !isIssue) {
                if (history || (item.severityLevel == 10))
                    binding.addProduct.visibility = View.GONE
                else
                    binding.addProduct.visibility = View.VISIBLE
                initProduct("$siteName")
            }
        }

        /**
         * Products are matched by exact `subject` equality. The click handler and `onAction`
         * capture the adapter position at bind time, so they report that value even if the row
         * moves later.
         */
        fun initProduct(subject: String) {
            binding.addProduct.delayClick {
                ProductActivity.startActivity(mContext, subject, "inspection_preview", adapterPosition)
            }
            // REMOVE is offered only when the item has no job references. OPEN_DETAIL is always
            // offered. When the provider is non-null, its result replaces the confirmation path
            // entirely, even if no item matches.
            val productUiList = productItemsProvider?.invoke()?.filter { it.subject == subject }?.map { item ->
                val capabilities = buildSet {
                    add(ProductManifestCapability.OPEN_DETAIL)
                    if (item.jobRefs.isEmpty()) add(ProductManifestCapability.REMOVE)
                }
                item.toProductManifestUiItem(capabilities = capabilities)
            }
            if (productUiList != null) {
                val adapterPos = adapterPosition
                binding.rvProduct.onAction = { product, action ->
                    onProductAction?.invoke(product, action, adapterPos)
                }
                binding.rvProduct.submitList(productUiList)
                return
            }
            val confirmationList = confirmations?.filter { it.subject == subject }
            // Reports without a product are dropped. Each product object is changed in place to
            // carry the report's id, subject and job references.
            val products = confirmationList?.mapNotNull {
                it.product?.apply {
                    manifestItemId = it.id
                    this.subject = it.subject
                    jobRefs = it.jobRefs
                }
            } ?: emptyList()
            // For each product, the first report with the same subject and product id wins. Its
            // job references overwrite the product's own, and its matching confirmation sets
            // `adopted` as the string "true" or "false". The field is left untouched when there is
            // no match.
            products.forEach { product ->
                val confirmation = confirmations?.filter { it.subject == subject }?.firstOrNull { item ->
                    product.id == item.product?.id
                }
                if (confirmation != null) {
                    product.jobRefs = confirmation.jobRefs
                    val firstOrNull = confirmation.confirmations?.firstOrNull { it.productId == product.id }
                    if (firstOrNull != null)
                        product.adopted = if (firstOrNull.adopted) "true" else "false"
                }
            }
            val uiItems = products.map { product ->
                val report = (confirmations ?: emptyList()).firstOrNull {
                    it.subject == subject && it.product?.id == product.id
                }
                // The recommender is built only when the matched report has an author. A missing
                // author name becomes an empty string.
                val author = report?.author
                val addedBy = if (report != null && author != null)
                    ProductMember(
                        author.id,
                        author.name ?: "",
                        author.type
                    ) else null
                val capabilities = buildSet {
                    add(ProductManifestCapability.OPEN_DETAIL)
                    // This uses a null-or-empty check here, so a product with null `jobRefs` is
                    // still removable.
                    if (product.jobRefs.isNullOrEmpty()) add(ProductManifestCapability.REMOVE)
                }
                product.toProductManifestUiItem(recommendedBy = addedBy, capabilities = capabilities)
            }
            val pos = adapterPosition
            binding.rvProduct.onAction = { product, action ->
                onProductAction?.invoke(product, action, pos)
            }
            binding.rvProduct.submitList(uiItems)
        }

        private fun setImages(items: MutableList<ItemResult>) {
            val images = binding.pictures
            val mediaList = mutableListOf<MediaBase>()
            items.forEach { item ->
                var title: String? = item.optionLabel
                if (title == null)
                    title = item.abnormalResultLabel
                if (title == null)
                    title = item.maintenanceAdvice
                item.medias?.forEach { media ->
                    media.title = title
                    media.index = item.severityLevel
                    // Each video after the first media is inserted at the front. Image A, then
                    // video V1, then video V2 gives [V2, V1, A]. A video arriving first is simply
                    // appended.
                    if (PictureMimeType.isHasVideo(media.type) && mediaList.size > 0)
                        mediaList.add(0, media)
                    else
                        mediaList.add(media)
                }
            }
            // With no media the gallery is hidden and its container is sized to the screen width
            // minus 40dp.
            if (mediaList.isEmpty()) {
                binding.llImage.visibility = View.GONE
                images.isNestedScrollingEnabled = false
                val layoutParams = binding.llImage.layoutParams
                layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(40f)
                binding.llImage.layoutParams = layoutParams
            } else {
                images.isNestedScrollingEnabled = true
                val indicatorView = IndicatorView(mContext, mediaList.size)
                binding.flIndicator.removeAllViews()
                binding.flIndicator.addView(indicatorView)
                binding.llImage.visibility = View.VISIBLE
                val layoutParams = images.layoutParams as FrameLayout.LayoutParams
                // The gallery height is 3/4 of the screen width minus 20dp. A 1080px screen at
                // density 3 gives (1080 - 60) * 3 / 4 = 765px.
                layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20f)) * 3 / 4
                images.layoutParams = layoutParams
                images.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                images.adapter = ReportImageAdapter(mContext, mediaList.map { UIMedia.fromNetwork(it) })
                // Unregistering the previous callback keeps a rebound holder to one listener.
                // Otherwise stale callbacks would keep driving old indicators.
                pageCallback?.let { images.unregisterOnPageChangeCallback(it) }
                val callback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                        // The modulo keeps the indicator index within the media count.
                        val pos = position % mediaList.size
                        indicatorView.setCurrentIndex(pos)
                    }
                }
                pageCallback = callback
                images.registerOnPageChangeCallback(callback)
                images.currentItem = 0
            }
        }
    }

    /**
     * The color ranges are checked separately from `getColor`. Levels 80, 100 and 10 each get
     * their own tint with alpha 0x1A. Every other level, 20 and 40 included, gets the default
     * tint. The result is a shape with 5dp corners.
     */
    private fun getBgDrawable(level: Int): Drawable {
        return DrawableUtils.getShape(when (level) {
            80 -> Color.parseColor("#1AFF8A00")
            100 -> Color.parseColor("#1AE0463D")
            10 -> Color.parseColor("#1A00AA55")
            else -> Color.parseColor("#1AD9B01E")
        }, DensityUtil.dp2px(5f))
    }

    /**
     * Level 100 maps to the strongest color, 80 to the lighter one, and 20 or 40 to the attention
     * color. Every other level, 10 included, is green.
     */
    private fun getColor(level: Int): Int {
        return when (level) {
            100 -> mContext.resources.getColor(R.color.exception)
            80 -> mContext.resources.getColor(R.color.lightException)
            20, 40 -> mContext.resources.getColor(R.color.needFocus)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
    }

    inner class SeverityHolder(val binding: ViewReportItemBinding) : BaseViewHolder(binding.root) {
        /**
         * Color and description are chosen by the first keyword found in the title, checked in the
         * order written. If no keyword matches, the color stays 0, so it is fully transparent, and
         * `tvTitle` keeps whatever text a previous bind left on this reused holder.
         */
        fun initData(item: DataResultOrg) {
            var color = 0
            val content = "${item.title}"
            binding.label.text = item.title
            // The count is the item count followed by a fixed suffix. A null title still produces
            // the text "null" in `content`, which matches no keyword.
            binding.count.text = "${item.itemCount}项"
            when {
                content.contains("急需") -> {
                    color = mContext.resources.getColor(R.color.exception)
                    binding.tvTitle.text = "明显异常或损坏,影响正常行驶(影响行驶安全)或后续增加维修成本部件"
                }
                content.contains("建议") -> {
                    color = mContext.resources.getColor(R.color.lightException)
                    binding.tvTitle.text = "明显异常或损坏,不影响当前行驶,不会造成更严重的后果(非行驶安全部件)"
                }
                content.contains("轻微") -> {
                    color = mContext.resources.getColor(R.color.needFocus)
                    binding.tvTitle.text = "轻微异常或损坏,可修(换)可不修(换),不影响正常驾驶"
                }
                content.contains("良好") -> {
                    color = mContext.resources.getColor(R.color.circle_green)
                    binding.tvTitle.text = "以下部位经检测均正常，请持续关注爱车健康状况"
                }
            }
            binding.label.setTextColor(color)
            binding.count.setTextColor(color)
            binding.icon.setBackgroundColor(color)
        }
    }

    companion object{
        /**
         * This value is sent under the "payload" key of a Bundle so that `onBindViewHolder`
         * rebuilds only the product list.
         */
        const val DELETE_PRODUCT = "deleteProduct"

    }
}
