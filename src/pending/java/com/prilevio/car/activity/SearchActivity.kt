/*
 * Searches inspection tasks by license plate. The user types a key or taps a saved history label,
 * and search() checks the key and saves it. getData() then asks the server for tasks with the
 * launch status and keeps only those whose plate contains the key. Both the keyboard action and
 * the history labels go through search(), so history, keyboard and history panel are updated
 * before every request. The status must arrive through the companion's startActivity, because
 * onCreate reads it before any request is built.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.valnoro.jcamera.util.ScreenUtil
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.CarsAdapter
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.SearchHistoryUtils
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.LabelsView
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : AppCompatActivity(), TextView.OnEditorActionListener, View.OnClickListener {
    // Sent unchanged as the status query parameter; it is null when the launch intent carries no
    // status extra.
    private var status: String? = null
    private var loading: LoadingDialog? = null
    // Sent as the request offset; the empty-response branch of getData clears the list only while
    // this is 0.
    private var page = 0
    private lateinit var adapter: CarsAdapter
    private var key = ""
    private val datas = ArrayList<TaskInfo>()
    private val KEY_TAG = "car_key"

    companion object {
        const val PARAM1 = "status"

        /**
         * Passes the task status under PARAM1, the key that onCreate reads back.
         */
        fun startActivity(status: String, mActivity: Context) {
            val intent = Intent(mActivity, SearchActivity::class.java)
            intent.putExtra(SearchActivity.PARAM1, status)
            mActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        status = intent.getStringExtra(SearchActivity.PARAM1)
        initView(savedInstanceState)
    }

    // Stretches the window to the full screen width and to the height ScreenUtil reports. It wires
    // the listeners and binds the adapter that each result later replaces via setNewData.
    private fun initView(onSaveInstance: Bundle?){
        loading = LoadingDialog(this)
        val display = windowManager.defaultDisplay
        val window = window
        val lp = window.attributes
        lp.width = display.width //宽度为屏幕宽度
        lp.height = ScreenUtil.getScreenHeight(this)
        lp.gravity = Gravity.CENTER_VERTICAL // 垂直居中显示
        window.attributes = lp
        et_goods_key.setOnEditorActionListener(this)
        //点击输入框时显示搜索历史
        et_goods_key.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                historyPanel.visibility = View.VISIBLE
            }
        })
        searchHistory.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                et_goods_key.setText(data.toString())
                search()
            }
        })
        // History labels are loaded once here and reloaded after every search and after the clear
        // button.
        searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        clearBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SearchHistoryUtils.getSearchList(KEY_TAG).clear()
                searchHistory.setLabels(SearchHistoryUtils.getSearchList(KEY_TAG))
            }
        })
        back_btn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        adapter = CarsAdapter(R.layout.item_car_info, datas)
        val manager = LinearLayoutManager(this)
        recycleView.layoutManager = manager
        recycleView.adapter = adapter
    }

    // Rejects a blank key with a toast and sends no request. Otherwise the trimmed key is stored
    // in the key field, saved to history, and used for the request after the keyboard and history
    // panel are hidden.
    private fun search() {
        key = et_goods_key.text.toString().trim()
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

    // Treats both Search and Done as a search and consumes them; any other action returns false
    // and is left to the system.
    override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_DONE
        ) {
            search()
            return true
        }
        return false
    }

    // Fetches at most 100 tasks for the current status and offset, then filters them on the client
    // rather than on the server.
    private fun getData(key: String) {
        OkGo.get<Base<List<TaskInfo>>>("/api/inspection-tasks")
            .params("status", status)
            .params("limit", 100)
            .params("offset", page)
            .execute(object : JsonCallback<Base<List<TaskInfo>>>(loading) {
                override fun onSuccess(response: Response<Base<List<TaskInfo>>>) {
                    val data = response.body().response
                    if (!data.isNullOrEmpty()) {
                        val results = ArrayList<TaskInfo>()
                        for (info in data) {
                            // Matching ignores case. For example, key "ab" keeps plate "XAB123". A
                            // null plate gives null == true, which is false, so that task is
                            // dropped.
                            if (info.licensePlateNo?.contains(key, true) == true) {
                                results.add(info)
                            }
                        }
                        // Any match gives a plain background colour; no match shows the
                        // empty-state image behind the list.
                        if (results.isNotEmpty()) {
                            recycleView.setBackgroundColor(Color.parseColor("#f5f5f5"))
                        } else {
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        }
                        adapter.setNewData(results)
                    } else {
                        // An empty or null response clears the list and shows the empty-state
                        // image only on the first page; on later pages the shown list is left as
                        // it is.
                        if (page == 0) {
                            adapter.setNewData(data)
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        }
                    }
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }
}
