/*
 * Shows a searchable product list, saves the products the user selects, then reports them through
 * RxBus and goes back. finishCreateView binds the view and takes an activity-scoped ProductVM. It
 * makes keyword edits and search actions call getProducts, and renders the products LiveData into
 * ProductRecommAdapter. The confirm button sends the selection to addInspectionDraftProducts or
 * saveProductTask depending on the savedType argument. The savedState LiveData drives the loading,
 * success and retry handling.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ProductRecommAdapter
import com.cyterio.inspectionkit.databinding.FragmentProductBinding
import com.cyterio.inspectionkit.ktx.hideKeyBoard
import com.cyterio.inspectionkit.ktx.openKeyBoard
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.ProductVM

class ProductFragment : BaseImgFragment(), View.OnClickListener {
    private lateinit var productVM: ProductVM
    /**
     * Taken from the SUBJECT argument and copied onto every confirmed product; it is also the
     * draft key, where null becomes an empty string.
     */
    private var subject: String? = null
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: FragmentProductBinding
    private lateinit var adapter: ProductRecommAdapter

    companion object {
        const val SUBJECT = "name"
    }

    /**
     * Expects the view to exist already: binding is assigned only inside view?.let, yet every
     * later step uses it.
     */
    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentProductBinding.bind(it)
            binding.fragment = this
            binding.titleBar.title.text = "产品推荐"
            binding.titleBar.backBtn.setOnClickListener(this)
            binding.titleBar.addBtn.setOnClickListener(this)
            binding.titleBar.addBtn.visibility = View.VISIBLE
        }
        // Scoped to the activity, so savedState outlives this fragment; onBackPressed resets it
        // for that reason.
        productVM = ViewModelProvider(requireActivity()).get(ProductVM::class.java)

        // The block always returns true, so takeIf only acts as a null check. The text watcher is
        // not attached yet, so this explicit call does the initial load with an empty keyword.
        arguments?.takeIf {
            it.getString(SUBJECT)?.let { arg_name ->
                subject = arg_name
                binding.etGoodsKey.setText("")
                productVM.getProducts(binding.etGoodsKey.text.toString())
            }
            true
        }

        // Every editor action is consumed by returning true, but only the search action runs a
        // query.
        binding.etGoodsKey.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                productVM.getProducts(v.text.toString())
            }
            return@setOnEditorActionListener true
        }

        binding.etGoodsKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text queries with null. Other text is trimmed, so "  tea " becomes "tea"
                // and all-blank input becomes an empty string.
                productVM.getProducts(if (s.isNullOrEmpty()) null else s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Must run before the observers below, because they use the lateinit adapter.
        initRecycleView()

        //监听产品列表数据
        productVM.products.observe(this, {
            adapter.setNewData(it)
        })

        // State codes are 1 loading, 2 saved and 3 failed; 0 is the reset value set on back.
        productVM.savedState.observe(this, {
            when (it) {
                1 -> showLoading()
                // On success, posts the whole argument bundle as the confirm event and then goes
                // back; both steps happen only when arguments are non-null.
                2 -> {
                    hideLoading()
                    //保存产品成功后,发送通知并返回
                    arguments?.also { arg ->
                        RxBus.getDefault().post(EventType.TYPE_CONFIRM_PRODUCT, arg)
                    }?.run {
                        onBackPressed()
                    }
                }
                3 -> {
                    hideLoading()
                    showAlert("保存产品失败，请重试！！", "再次保存") {
                        // The retry saves the current selection with the type and constructJobId
                        // from the arguments.
                        productVM.saveProductTask(
                            adapter.getSelected(),
                            arguments?.getString("savedType"),
                            arguments?.getString("constructJobId")
                        )
                    }
                }
            }
        })

    }

    override fun onBackPressed() {
        // Cleared before leaving because LiveData replays its last value to a new observer, and a
        // leftover 2 would make the next visit post and pop at once.
        productVM.savedState.value = 0
        super.onBackPressed()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_product
    }

    private fun initRecycleView() {
        adapter = ProductRecommAdapter(arrayListOf())
        val dividerItemDecoration =
            RecycleViewDivider(
                mActivity,
                0,
                DensityUtil.dp2px(1f),
                resources.getColor(R.color.main_bg)
            )
        binding.rvProduct.addItemDecoration(dividerItemDecoration)
        binding.rvProduct.layoutManager = LinearLayoutManager(context)
        binding.rvProduct.adapter = adapter

        // Only taps on the product_item child open details, passing the item's id as productId.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.product_item) {
                val productDTO = adapter.data[position] as ProductDTO
                val bundle = Bundle()
                bundle.putString("productId", productDTO.id)
                customNavigate(R.id.productDetailFragment, bundle)
            }
        }
    }

    override fun onClick(v: View?) {
        if (isFastClick(v)) {
            return
        }

        when (v?.id) {
            R.id.back_btn -> {
                onBackPressed()
            }

            R.id.clearBtn -> {
                // Clearing fires the text watcher, which reloads with a null keyword.
                binding.etGoodsKey.setText("")
                openKeyBoard(binding.etGoodsKey)
            }

            R.id.confirmBtn -> {
                arguments?.also { bundle ->
                    //当前界面已选择产品列表
                    val selectedProduct: MutableList<ProductDTO> = adapter.getSelected()
                    // With nothing selected, hides the keyboard and shows a tip instead of saving.
                    selectedProduct.takeIf { it.isNotEmpty() }?.also { list ->

                        list.forEach { dto -> dto.subject = subject }

                        val constructJobId: String? = bundle.getString("constructJobId")

                        val type: String? = bundle.getString("savedType")
                        // Inspection drafts are stored through the view model and marked saved
                        // directly, which runs the observer's success branch with no loading
                        // state.
                        if (type == "inspection") {
                            productVM.addInspectionDraftProducts(subject ?: "", list)
                            productVM.savedState.value = 2
                        } else {
                            productVM.saveProductTask(list, type, constructJobId)
                        }
                    } ?: run {
                        hideKeyBoard(binding.etGoodsKey)
                        showTips("尚未选择任何产品")
                    }
                }
            }

            R.id.addBtn -> {
                customNavigate(R.id.productSelectedFragment)
            }
        }
    }
}
