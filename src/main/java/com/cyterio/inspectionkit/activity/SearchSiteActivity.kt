/*
 * Searches the sites held in UserCache as the user types, shows the matches in a four-column grid
 * and, on a tap, posts the chosen site over RxBus and closes. Clicking the field shows a panel of
 * past keywords stored under KEY_TAG. Choosing a label, or pressing the keyboard's search or done
 * key, saves the keyword and filters again. Non-blank text hides the panel and filters on every
 * edit, and blank text empties the grid.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SitePreAdapter
import com.cyterio.inspectionkit.databinding.ActivitySearchSiteBinding
import com.cyterio.inspectionkit.model.CategoryBean
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SearchHistoryUtils
import com.cyterio.inspectionkit.utils.UserCache

class SearchSiteActivity : VBaseActivity(), TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemChildClickListener {

    private val KEY_TAG = "siteKey";

    private lateinit var adapter: SitePreAdapter

    private lateinit var binding: ActivitySearchSiteBinding

    /**
     * If the extra is missing, getStringExtra gives null, and Kotlin's toString() on null turns it
     * into the text "null", not an empty string.
     */
    var taskNo = ""
    /**
     * Both values are recorded on a click, just before the activity finishes.
     */
    private var clickPos = 0
    private var parentPos = 0

    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo").toString()
        initSearchView()
        adapter = SitePreAdapter(R.layout.item_sites_new_vision, ArrayList())
        binding.rvSite.layoutManager = GridLayoutManager(mActivity, 4)
        adapter.onItemChildClickListener = this
        binding.rvSite.adapter = adapter
    }

    override fun getRootView(): View {
        binding = ActivitySearchSiteBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun initSearchView() {
        binding.etGoodsKey.setOnEditorActionListener(this)
        // Showing the history empties the grid until the text changes again.
        binding.etGoodsKey.setOnClickListener {
            binding.historyPanel.visibility = View.VISIBLE
            adapter.setNewData(ArrayList())
        }
        // setText already fires afterTextChanged, which filters once. search() then saves the
        // label as history and filters a second time.
        binding.searchHistory.setOnLabelClickListener { tv, data, pos ->
            binding.etGoodsKey.setText(data.toString())
            search()
        }
        binding.searchHistory.labels = SearchHistoryUtils.getSearchList(KEY_TAG)
        binding.backBtn.setOnClickListener { finish() }
        // Clears the list returned for KEY_TAG, then reloads the labels from the same source so
        // the panel redraws.
        binding.clearBtn.setOnClickListener {
            SearchHistoryUtils.getSearchList(KEY_TAG).clear()
            binding.searchHistory.labels = SearchHistoryUtils.getSearchList(KEY_TAG)
        }
        binding.cancelBtn.setOnClickListener { finish() }
        binding.etGoodsKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimmed, so text made only of spaces counts as blank and just clears the grid.
                if (s.toString().trim().isNotEmpty()) {
                    binding.historyPanel.visibility = View.GONE
                    getData(s.toString().trim())
                } else {
                    adapter.setNewData(ArrayList())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    // Only sites belonging to a group of the first category are matched, by name or pinyin initials
    private fun getData(key: String) {
        val categories = appCache.flow?.template?.conf?.categories
        // With no categories, parent stays null and no site can match, so the grid shows the
        // empty-state background.
        val parent: CategoryBean? = if (categories != null) {
            categories[0]
        } else {
            null
        }
        val datas = arrayListOf<SiteBean>()
        val allSites = UserCache.cache.sites
        // Walks the cache by index through valueAt, so results keep the cache's order.
        for (i in 0 until allSites.size()) {
            val site = allSites.valueAt(i)
            if (parent != null) {
                val mulGroups = parent.groups
                mulGroups?.forEach { group ->
                    val siteIds = group.siteIds
                    siteIds?.let {
                        if (it.contains(site.id)) {
                            // A case-sensitive substring test on either field. For example, key
                            // "ab" matches a pyInitial of "xabc". The !! requires both fields to
                            // be set on every site in a matching group.
                            if (site.name!!.contains(key) || site.pyInitial!!.contains(key)) {
                                datas.add(site)
                            }
                        }
                    }
                }
            }
        }

        // An empty result swaps the grid background for the empty-state image, and any hit
        // restores the plain colour.
        if (datas.isNotEmpty()) {
            binding.rvSite.setBackgroundColor(Color.parseColor("#f5f5f5"))
        } else {
            binding.rvSite.setBackgroundResource(R.mipmap.img_null)
        }
        adapter.setNewData(datas)
    }

    private fun search() {
        val key = binding.etGoodsKey.text.toString().trim()
        // A blank key only shows a toast, and history stays as it was.
        if (TextUtils.isEmpty(key)) {
            CommUtil.showToastInfo("搜索关键字不能为空")
            return
        }
        // Saved before the labels are reloaded, so the new keyword appears in the panel straight
        // away.
        SearchHistoryUtils.saveHistory(key, KEY_TAG);
        binding.searchHistory.labels = SearchHistoryUtils.getSearchList(KEY_TAG)
        CommUtil.hideKeyboard(this)
        binding.historyPanel.visibility = View.GONE
        getData(key)
    }

    companion object {
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, SearchSiteActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Search and done both run search(), and returning true consumes the action. Any other
        // action falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            search()
            return true
        }
        return false
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        clickPos = pos
        // The adapter's data holds only SiteBean items built by getData, so the cast picks the
        // tapped site.
        val siteBean = adp.data[pos] as SiteBean
        parentPos = siteBean.parentPos
        // Subscribers to TYPE_CLICK_BY_SEARCH_SITE receive the full SiteBean. The screen finishes
        // right after posting.
        RxBus.getDefault().post(EventType.TYPE_CLICK_BY_SEARCH_SITE, siteBean)
        finish()
    }

}
