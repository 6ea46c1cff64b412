/*
 * Lets the user enter a keyword and page through the matching tasks in a list. A search can start
 * from the keyboard action or from a tapped history label. It saves the keyword to the search
 * history under one tag, hides the history panel and passes the keyword to the view model. The
 * paged results the view model emits go into the adapter, and the adapter's load states decide
 * whether the empty-result image shows. finishCreateView must run before any search, because it
 * creates the view model and the adapter.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.TaskListAdapter
import com.cyterio.inspectionkit.databinding.FragmentSearchOrderBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.paging.TaskLoadStateAdapter
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SearchHistoryUtils
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchOrderFragment(isBlue: Boolean = false) : BaseFragment<FragmentSearchOrderBinding>(isBlue),
    TextView.OnEditorActionListener {
    private lateinit var searchVM: SearchOrderViewModel
    private lateinit var adapter: TaskListAdapter
    /**
     * Set from the "status" argument. Only the exact value "inprogress" turns on the flag sent
     * with each keyword, and null or any other value turns it off.
     */
    private var status: String? = null
    private var page = 0
    private var key: String = ""
    private val datas: MutableList<TaskInfo> = ArrayList()
    /**
     * Every read and write of the search history in this fragment uses this one tag.
     */
    private val KEY_TAG: String = "car_key"

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_order
    }

    override fun finishCreateView(state: Bundle?) {
        status = arguments?.getString("status")
        searchVM = ViewModelProvider(this).get(SearchOrderViewModel::class.java)

        binding.etGoodsKey.setOnEditorActionListener(this)
        binding.etGoodsKey.setOnClickListener {
            binding.historyPanel.visibility = View.VISIBLE
        }
        binding.searchHistory.setOnLabelClickListener { v, label, position ->
            binding.etGoodsKey.setText(label.toString())
            search()
        }
        binding.filterSearchBtn.delayClick {
            CommUtil.hideKeyboard(requireActivity())
            customNavigate(R.id.filter_search)
        }
        binding.searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        binding.clearBtn.setOnClickListener {
            SearchHistoryUtils.getSearchList(KEY_TAG).clear()
            binding.searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
        }
        binding.backBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        binding.cancelBtn.setOnClickListener {
            CommUtil.hideKeyboard(requireActivity())
            onBackPressed()
        }

        adapter = TaskListAdapter()
        val manager = LinearLayoutManager(mContext)
        binding.rvCars.layoutManager = manager
        // The footer shows the paging load state, and its retry callback asks the adapter to
        // reload the failed page.
        binding.rvCars.adapter =
            adapter.withLoadStateFooter(TaskLoadStateAdapter { adapter.retry() })

        lifecycleScope.launch {
            // Show the empty-result image only when loading finished with no items
            adapter.loadStateFlow.collectLatest { states ->
                if (adapter.itemCount == 0) {
                    // During the first load, refresh is Loading, so the background is cleared.
                    // Once refresh is NotLoading and append has reached the end with zero items,
                    // the image appears.
                    if (states.refresh is LoadState.NotLoading && states.append.endOfPaginationReached) {
                        binding.rvCars.setBackgroundResource(R.mipmap.img_null)
                    } else {
                        binding.rvCars.background = null
                    }
                } else {
                    binding.rvCars.background = null
                }
            }
        }
        lifecycleScope.launch {

            // collectLatest cancels an unfinished submitData when a newer result arrives, so only
            // the latest search fills the list.
            searchVM.searchResult.collectLatest { data ->
                adapter.submitData(data)
            }

        }
    }

    private fun search(){
        // Because of trim(), input of only spaces counts as empty: it shows the toast and saves no
        // history.
        key = binding.etGoodsKey.text.toString().trim()
        if (TextUtils.isEmpty(key)) {
            CommUtil.showToastInfo("搜索关键字不能为空")
            return
        }
        SearchHistoryUtils.saveHistory(key, KEY_TAG)
        // The labels are reloaded after saving so that the new keyword appears in the history
        // panel.
        binding.searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
        CommUtil.hideKeyboard(requireActivity())
        binding.historyPanel.visibility = View.GONE
        page = 0
        getData(key)
    }
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Both the search and done IME actions run a search, and returning true consumes the
        // event. Any other action is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            search()
            return true
        }
        return false
    }

    private fun getData(search: String) {
        // The view model produces results for this keyword and flag. They reach the list through
        // the searchResult collector set up in finishCreateView.
        searchVM.setKeyword(search, status == "inprogress")
    }


}
