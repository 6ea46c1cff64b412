/*
 * Lists the locally stored users horizontally for switching accounts, reading them through
 * UserRepository on lifecycleScope. A blank User is added after the stored users and acts as the
 * last item; tapping it opens the login screen. getRootView creates the view binding, so it has to
 * run before initView, which uses binding.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.AccountsAdapter
import com.cyterio.inspectionkit.database.CarDB
import com.cyterio.inspectionkit.database.UserRepository
import com.cyterio.inspectionkit.databinding.ActivityChangeAccountBinding
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.CommUtil

import kotlinx.coroutines.launch

class ChangeAccountActivity : VBaseActivity() {
    private lateinit var binding: ActivityChangeAccountBinding
    lateinit var  adapter: AccountsAdapter
    /**
     * The same list instance backs the adapter and is refilled, then passed to setNewData.
     */
    val data = mutableListOf<User>()
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("切换账号")
        adapter = AccountsAdapter(R.layout.item_account, data)
        binding.accountList.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.accountList.adapter = adapter
        val repository = UserRepository.getInstance(CarDB.getInstance(mActivity).userDao())

        // The read runs in a coroutine tied to the activity's lifecycle. A null result leaves the
        // list empty, with no add entry shown.
        lifecycleScope.launch {
            val users = repository.getAll()
            // The trailing empty user is the "add account" entry
            if (users != null) {
                data.clear()
                data.addAll(users)
                data.add(User())
                adapter.setNewData(data)
            }
        }

        // Only the last position responds. With two stored users itemCount is 3, so position 2
        // opens login and taps on the existing accounts do nothing here.
        adapter.setOnItemClickListener { _, _, position ->
           if (position == adapter.itemCount - 1) {
               CommUtil.goLogin(mActivity, false)
           }
        }
    }

    override fun getRootView(): View {
        binding = ActivityChangeAccountBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_account
    }
}
