/*
 * Shows one task's product manifest in a list where each product can be opened in its detail
 * screen or removed. Once the view exists, it works out the task number, gets that task's manager
 * from the registry and routes list actions to the manager. It then collects the manager's state
 * flow and rebuilds the whole list on each emission, and only after that starts loading. A removal
 * goes only to the manager, and the list changes when the manager's new state is collected.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.databinding.FragmentProductSelectedBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.product.domain.InspectionProductIdentity
import com.cyterio.inspectionkit.product.manager.ProductOperationOrigin
import com.cyterio.inspectionkit.product.manager.TaskProductManager
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestCapability
import com.cyterio.inspectionkit.product.ui.toProductManifestUiItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProductSelectedFragment : LazyFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: FragmentProductSelectedBinding

    override fun getLayoutResId(): Int {
        return R.layout.fragment_product_selected
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentProductSelectedBinding.bind(it)
            binding.titleBar.title.text = "产品清单"
            binding.titleBar.backBtn.delayClick {
                onBackPressed()
            }
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        // A missing or blank "taskNo" argument falls back to the current task's number, and a null
        // number becomes an empty string, so the registry always gets a non-null key.
        val taskNo = arguments?.getString("taskNo")?.takeIf(String::isNotBlank) ?: getTask().taskNo.orEmpty()
        // A missing "readOnly" argument means the list is editable, because getBoolean returns
        // false for an absent key.
        val isCompleteDetail = arguments?.getBoolean("readOnly") == true
        val manager = TaskProductManagerRegistry.get(taskNo)
        binding.rvProduct.showSubjectHeaders = true
        binding.rvProduct.onAction = { product, action ->
            when (action) {
                ProductManifestAction.OpenDetail -> {
                    ProductActivity.startActivity(requireActivity(), product.productId)
                }

                ProductManifestAction.Remove -> {
                    // The list is not edited here; it refreshes when the manager's state changes
                    // and the collector below runs.
                    lifecycleScope.launch {
                        manager.removeProduct(
                            InspectionProductIdentity(
                                manifestItemId = product.manifestItemId,
                                subject = product.subject.orEmpty(),
                                productId = product.productId,
                                contractId = product.contractId,
                            ),
                            ProductOperationOrigin.TaskDetail,
                        )
                    }
                }

                else -> Unit
            }
        }
        // This collector is launched before load, so state changes caused by loading reach it.
        lifecycleScope.launch {
            manager.state.collectLatest {
                // The emitted value is ignored, and renderProducts reads the manager's current
                // items instead.
                renderProducts(manager, this@ProductSelectedFragment, isCompleteDetail)
            }
        }
        lifecycleScope.launch { manager.load() }
    }

    private fun renderProducts(
        manager: TaskProductManager,
        fragment: ProductSelectedFragment,
        isCompleteDetail: Boolean,
    ) {
        val products = manager.currentItems().map { item ->
            val capabilities = buildSet {
                add(ProductManifestCapability.OPEN_DETAIL)
                // Removal is offered only in editable mode and only for items with no job refs.
                // For example, an item with one job ref gets only OPEN_DETAIL.
                if (!isCompleteDetail && item.jobRefs.isEmpty()) add(ProductManifestCapability.REMOVE)
            }
            item.toProductManifestUiItem(capabilities = capabilities)
        }

        if (products.isEmpty()) {
            fragment.binding.rvProduct.setBackgroundResource(R.mipmap.img_null)
        } else {
            // The background is cleared so the empty-list image does not stay once items arrive.
            fragment.binding.rvProduct.background = null
        }

        fragment.binding.rvProduct.submitList(products)
    }

    companion object {

        fun newInstance(param1: String, param2: String) =
            ProductSelectedFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
