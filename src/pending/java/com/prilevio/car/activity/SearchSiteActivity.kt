/*
 * Finds sites in the locally cached site list, not over the network, and opens the one the user
 * taps. Every text change runs getData() directly. The keyboard Search and Done actions and the
 * history labels go through search(), which also saves the key to history first. getData() turns
 * the key into an uppercase letter code and matches it against site codes when the key holds a
 * Latin letter; otherwise it matches the key against site names. A tapped result opens
 * SiteInfoActivity with the site and the task number given at launch.
 */
package com.prilevio.car.activity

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
import com.prilevio.car.R
import com.prilevio.car.adapter.SitePreAdapter
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.ChineseToFirstCharUtil
import com.prilevio.car.utils.SearchHistoryUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.LabelsView
import kotlinx.android.synthetic.main.activity_search_site.*
import java.util.Locale
import java.util.regex.Pattern

class SearchSiteActivity : BaseActivity(), TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemChildClickListener {
    private lateinit var adapter: SitePreAdapter
    /**
     * Position of the last tapped result and its site's parentPos, both recorded in
     * onItemChildClick.
     */
    private var clickPos = 0
    private var parentPos = 0
    private val KEY_TAG = "siteKey"
    var taskNo: String = ""

    companion object {
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, SearchSiteActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_site
    }

    override fun initView(onSaveInstance: Bundle?) {
        // taskNo is a non-null String; a missing "taskNo" extra becomes an empty string.
        taskNo = intent.getStringExtra("taskNo") ?: ""
        initSearchView()
        adapter = SitePreAdapter(R.layout.item_sites_new_vision, ArrayList())
        // Shows the results four to a row.
        rvSite.layoutManager = GridLayoutManager(mActivity, 4)
        adapter.setOnItemChildClickListener(this)
        rvSite.adapter = adapter
    }

    /**
     *初始化搜索视图
     * */
    private fun initSearchView() {
        et_goods_key.setOnEditorActionListener(this)
        et_goods_key.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                historyPanel.visibility = View.VISIBLE
            }
        })
        searchHistory.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                // Setting the text also fires the TextWatcher, so getData runs once from the
                // watcher and again from search().
                et_goods_key.setText(data.toString())
                search()
            }
        })
        searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        clearBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SearchHistoryUtils.getSearchList(KEY_TAG).clear()
                searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
            }
        })
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Filters live as the user types, without saving history. When the field becomes empty,
        // the list is cleared and getData is not called.
        et_goods_key.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    historyPanel.visibility = View.GONE
                    // For example, a field holding only spaces is non-empty here but trims to "".
                    // Every name contains "", so every cached site is listed.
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

    /**
     * Builds sb. Latin letters are uppercased, and each other character is replaced by the
     * uppercased text ChineseToFirstCharUtil returns for it. isCharacter records whether any Latin
     * letter appeared.
     */
    private fun getData(key: String) {
        val p = Pattern.compile("[a-zA-Z]")//正则表达式
        val sb = StringBuilder()
        var isCharacter = false
        for (ch in key) {
            if (p.matcher(ch.toString()).matches()) {
                sb.append(ch.uppercaseChar())
                isCharacter = true
            } else {
                //汉字 获取到首字母
                val str = ChineseToFirstCharUtil.getSpells(ch.toString())
                // getSpells receives only the current character.
                sb.append(str!!.uppercase(Locale.getDefault()))
            }
        }

        val results = ArrayList<SiteBean>()
        val sites = UserCache.getInstance().sites
        val totalSize = sites.size()
        for (i in 0 until totalSize) {
            val key1 = sites.keyAt(i)
            val bean = sites.valueAt(i)
            // For example, key "ab" gives sb "AB" and keeps sites whose code contains "AB". A key
            // mixing letters with other characters also takes this branch, with their converted
            // initials in sb. A key with no Latin letter ignores sb and matches the name against
            // the key as typed, case-sensitively.
            if (isCharacter) {
                if (bean.code!!.contains(sb.toString())) {
                    results.add(bean)
                }
            } else {
                if (bean.name!!.contains(key)) {
                    results.add(bean)
                }
            }
        }

        // Any match gives a plain background colour; no match shows the empty-state image.
        if (results.isNotEmpty()) {
            rvSite.setBackgroundColor(Color.parseColor("#f5f5f5"))
        } else {
            rvSite.setBackgroundResource(R.mipmap.img_null)
        }
        adapter.setNewData(results)
    }

    private fun search() {
        val key = et_goods_key.text.toString().trim()
        if (TextUtils.isEmpty(key)) {
            ViewUtils.showToastInfo("\u641c\u7d22\u5173\u952e\u5b57\u4e0d\u80fd\u4e3a\u7a7a")
            return
        }
        //保存搜索历史
        SearchHistoryUtils.saveHistory(key, KEY_TAG)
        searchHistory.labels = SearchHistoryUtils.getSearchList(KEY_TAG)
        ViewUtils.hideKeyboard(this)
        historyPanel.visibility = View.GONE
        getData(key)
    }

    override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_DONE
        ) {
            search()
            return true
        }
        return false
    }

    /**
     * Reads the site from the adapter's own data at pos, so pos must index the results currently
     * shown.
     */
    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, v: View?, pos: Int) {
        clickPos = pos
        val bean = adp.data[pos] as SiteBean
        parentPos = bean.parentPos
        // Opens site details with the bean, the taskNo from the launch intent (empty if none was
        // passed) and the constant 1.
        SiteInfoActivity.startActivity(mActivity, bean, taskNo, 1)
    }
}
