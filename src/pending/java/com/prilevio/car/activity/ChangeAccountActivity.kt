/*
 * Lets the user switch accounts from a horizontal list of every locally stored user. A repository
 * loads the users from the database on the IO thread and delivers them on the main thread. A blank
 * user is appended after the stored ones, and tapping that last entry sends the user to login.
 */
package com.prilevio.car.activity

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilevio.car.R
import com.prilevio.car.adapter.AccountsAdapter
import com.prilevio.car.database.CarDB
import com.prilevio.car.database.UserRepository
import com.prilevio.car.model.User
import com.prilevio.car.utils.ViewUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_change_account.*

class ChangeAccountActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_change_account
    }

    // This backing list is shared with the adapter and refilled in place on each emission.
    private val data = ArrayList<User>()

    private lateinit var adapter: AccountsAdapter

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("切换账号")
        adapter = AccountsAdapter(R.layout.item_account, data)
        accountList.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        accountList.adapter = adapter

        UserRepository.getInstance(CarDB.getInstance(mActivity).userDao())
                .all.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<User>> {
                    override fun onSubscribe(d: Disposable) {
                        rxManager.add(d)
                    }

                    override fun onNext(t: List<User>) {
                        for (user in t) {
                            Log.e("onNext", user.name + user.userId)
                        }
                        data.clear()
                        data.addAll(t)
                        // The trailing blank user becomes the last row, which the click handler
                        // below treats as the way to log in.
                        data.add(User())
                        adapter.setNewData(data)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}

                })

        // Only the last position reacts; taps on stored users do nothing here. Before the data
        // arrives the list is empty, so nothing can be clicked.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position == adapter.itemCount - 1) {
                ViewUtils.goLogin(mActivity, false)
            }
        }
    }

}
