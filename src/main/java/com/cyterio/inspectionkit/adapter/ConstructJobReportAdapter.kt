/*
 * Turns each construction job into a report card with a numbered title, a detail count, the
 * technician, a colored status badge, media grouped by procedure in a nested list, a remark,
 * detail views and adopted products. convert hands each job to Holder.initData, which fills the
 * card and then calls initDetail and initProduct. Products come from productItemsProvider when it
 * is set, or else from the cached task manifest. They are filtered against job-scoped keys in
 * removedProductKeys; removeProduct adds a key and redraws the list. Product actions go out
 * through onProductAction together with the owning job.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemConstructReportBinding
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.product.domain.ConstructionProductStateResolver
import com.cyterio.inspectionkit.product.domain.ProductManifestItem
import com.cyterio.inspectionkit.product.domain.toDomain
import com.cyterio.inspectionkit.product.ui.ProductAdoptionStatus
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestCapability
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.product.ui.forConstructionJob
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.view.ConstructReportDetailView
import com.cyterio.inspectionkit.view_model.AppCache

class ConstructJobReportAdapter(
    data: List<ConstructJob>,
    val singlePreview: Boolean
) : BaseQuickAdapter<ConstructJob, ConstructJobReportAdapter.Holder>(data) {
    /**
     * Keys take the form "jobId:productKey", so removing a product from one job leaves the same
     * product visible under other jobs. The set lives only as long as this adapter.
     */
    private val removedProductKeys = mutableSetOf<String>()
    var onProductAction: ((ProductManifestUiItem, ProductManifestAction, ConstructJob) -> Unit)? = null
    /**
     * When set, this replaces the cached task manifest as the product source for every card.
     */
    var productItemsProvider: (() -> List<ProductManifestItem>)? = null

    inner class Holder(val binding: ItemConstructReportBinding) : BaseViewHolder(binding.root) {

        fun initData(item: ConstructJob) {
            // A job without a name shows the empty-state image as the card background, and all
            // other binding is skipped.
            if (item.name.isNullOrEmpty()) {
                binding.rvGongxu.visibility = View.GONE
                (binding.rvGongxu.parent as View).setBackgroundResource(R.mipmap.img_null)
            } else {
                (binding.rvGongxu.parent as View).setBackgroundResource(0)
                binding.position.text = "$adapterPosition"
                binding.title.text = ".${item.name}"
                // The detail count is shown as both numerator and denominator, so 3 details gives
                // "3/3"; a null details list shows "1/1".
                binding.count.text = item.details?.size?.let { "$it/$it" } ?: "1/1"
                binding.techain.text = "施工技师：${item.technicianName}"

                // Status 1, 2 and 3 map to dispatched, in-progress and completed badges. Any other
                // status leaves the badge as it is.
                when (item.status) {
                    1 -> {
                        binding.status.background =
                            DrawableUtils.getShape(mContext.getColor(R.color.needFocus), DensityUtil.dp_5 * 6)
                        binding.status.text = "已派工"
                    }
                    2 -> {
                        binding.status.background =
                            DrawableUtils.getShape(mContext.getColor(R.color.lightException), DensityUtil.dp_5 * 6)
                        binding.status.text = "施工中"
                    }
                    3 -> {
                        binding.status.background =
                            DrawableUtils.getShape(mContext.getColor(R.color.circle_green), DensityUtil.dp_5 * 6)
                        binding.status.text = "已完成"
                    }
                }

                val list = mutableListOf<GongXBean>()
                // The sort works in place on the job's own media list, so groups are created in
                // procedureOrder order.
                item.medias?.sortWith { o1, o2 ->  o1.procedureOrder - o2.procedureOrder }
                item.medias?.forEach {
                    val gongxu = it.procedure
                    var has = false
                    // Each media joins the group whose name equals its procedure, or starts a new
                    // "custom" group. A new "检查情况" group is put at the front: procedures A, 检查情况,
                    // A give the groups [检查情况, A with 2 media].
                    list.forEach { bean ->
                        if (it.procedure == bean.name) {
                            bean.medias.add(JobData.toUIMedia(it))
                            has = true
                        }
                    }
                    if (!has) {
                        val bean = GongXBean(name = gongxu, category = "custom")
                        bean.medias.add(JobData.toUIMedia(it))
                        if (gongxu == "检查情况") {
                            list.add(0, bean)
                        } else list.add(bean)
                    }
                }

                if(list.isEmpty()){
                    binding.rvGongxu.visibility = View.GONE
                }else{
                    binding.rvGongxu.visibility = View.VISIBLE
                    // The nested adapter and its layout manager are created only on the first bind
                    // of a view; later binds reuse that adapter and swap in the new list with
                    // setNewData.
                    val isRegisted = binding.rvGongxu.adapter != null
                    val gongxusAdapter = if (isRegisted) {
                        binding.rvGongxu.adapter as? ReportGongXuAdapter
                    } else ReportGongXuAdapter(R.layout.item_report_gongxu, list).apply {
                        binding.rvGongxu.layoutManager = LinearLayoutManager(mContext)
                        binding.rvGongxu.adapter = this
                    }
                    if (isRegisted) {
                        gongxusAdapter?.setNewData(list)
                    }
                    // Child clicks inside procedure rows go to this adapter's own item-child
                    // listener, read at bind time. That listener must be set before rows are
                    // bound.
                    gongxusAdapter?.setOnItemChildClickListener(this@ConstructJobReportAdapter.onItemChildClickListener)
                }

                if (item.remark.isNullOrEmpty()) {
                    binding.remark.visibility = View.GONE
                } else {
                    binding.remark.visibility = View.VISIBLE
                    binding.remark.text = "备注：${item.remark}"
                }

                initDetail(item)
                initProduct(item)
            }
        }

        private fun initProduct(item: ConstructJob) {
            // The job context may be a raw JSON string or an object. An object is serialized to
            // JSON first, so both forms go through the same parse into JobContext.
            val jobContext = Convert.fromJson<JobContext>(
                if (item.context is String) item.context.toString()
                else Convert.toJson(item.context),
                object : TypeToken<JobContext>() {
                }.type
            )
            val products = ArrayList<ProductManifestUiItem>()
            val manifestItems = productItemsProvider?.invoke()
                ?: AppCache.get().task?.productManifest.orEmpty()
                    .mapNotNull(ProductManifest::toDomain)
            // Products match the job when their subject equals the job name. Each one is resolved
            // against the job id, the status and the confirmations stored in the context.
            manifestItems.filter { it.subject == item.name }.forEach { product ->
                val resolvedState = ConstructionProductStateResolver.resolve(
                    manifest = product,
                    jobId = item.id,
                    jobStatus = item.status,
                    contextConfirmations = jobContext.productConfirmation?.items.orEmpty()
                )
                // Only products whose resolved state has an adopted confirmation are shown.
                val confirmation = resolvedState.confirmation ?: return@forEach
                if (!confirmation.adopted) return@forEach
                // Confirmation values override the manifest's own. The contract id falls back to
                // the manifest's source contract when the confirmation has none.
                val uiItem = product.forConstructionJob(item.id).copy(
                    contractId = confirmation.contractId ?: product.sourceContractId,
                    quantity = confirmation.quantity,
                    adoptionStatus = ProductAdoptionStatus.ADOPTED,
                    applyMode = confirmation.applyMode,
                    adopter = confirmation.confirmedBy,
                    capabilities = buildSet {
                        // Each shown product can open its detail, but removal is offered only when
                        // the manifest item has no job references.
                        add(ProductManifestCapability.OPEN_DETAIL)
                        if (product.jobRefs.isEmpty()) {
                            add(ProductManifestCapability.REMOVE)
                        }
                    }
                )
                // This uses the same key format as removeProduct, so removed products stay hidden
                // across rebinds.
                if ("${item.id}:${uiItem.key}" !in removedProductKeys) products.add(uiItem)
            }
            if (products.isEmpty()) {
                binding.rlProduct.visibility = View.GONE
            } else {
                binding.rlProduct.visibility = View.VISIBLE
                // The callback is set again on every bind, so it captures the job now shown in
                // this recycled holder.
                binding.rvProduct.onAction = { product, action ->
                    onProductAction?.invoke(product, action, item)
                }
                binding.rvProduct.submitList(products)
            }
        }

        private fun initDetail(item: ConstructJob) {
            // Clearing first stops detail views from a previously bound job from piling up in a
            // reused card.
            binding.llItem.removeAllViews()
            item.details?.forEach {
                val rv = ConstructReportDetailView(mContext, it)
                binding.llItem.addView(rv)
            }
        }

    }

    override fun convert(helper: Holder, item: ConstructJob) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemConstructReportBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return Holder(binding)
    }

    fun removeProduct(job: ConstructJob, product: ProductManifestUiItem) {
        removedProductKeys.add("${job.id}:${product.key}")
        // The whole list is redrawn because only the job and product are known here, not the
        // card's position.
        notifyDataSetChanged()
    }
}
