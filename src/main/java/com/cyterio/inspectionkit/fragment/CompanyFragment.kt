/*
 * Lets the user keep a list of company accounts, switch the active one, remove one, or add one
 * through a dialog. The list is stored as JSON under the TAG key through SPUtil and mirrored in
 * the adapter. Each change to the adapter's data is followed by writing adapter.data back to that
 * key. Switching stores the chosen item's token as the current token and asks userVM for the
 * profile. The userInfo collector started in finishCreateView then passes the result to
 * onInfoView, which saves the user's details and restarts MainActivity in a fresh task.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.adapter.CompanyUserAdapter
import com.cyterio.inspectionkit.database.CarDB
import com.cyterio.inspectionkit.database.UserRepository
import com.cyterio.inspectionkit.databinding.FragmentCompanyBinding
import com.cyterio.inspectionkit.dialog.AddCompanyDialog
import com.cyterio.inspectionkit.model.CompanyInfo
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.types.AuthProviderType
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.LoginViewModel
import com.cyterio.inspectionkit.view_model.UserViewModel
import java.lang.reflect.Type
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CompanyFragment : LazyFragment(), View.OnClickListener {

    /**
     * Kept so that removing the active account can turn back-blocking on again after its token has
     * been cleared.
     */
    private var backCallback: OnBackPressedCallback? = null
    private lateinit var binding: FragmentCompanyBinding
    private lateinit var adapter: CompanyUserAdapter
    var dialog: AddCompanyDialog? = null

    private val userVM by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    /**
     * Set only when a row is tapped to switch accounts; onInfoView does nothing while this is
     * null, so profile emissions from before a switch are ignored.
     */
    private var token: String? =null

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentCompanyBinding.bind(it)
        }

        // initRecyclerView creates the adapter, so it has to run before loadData, which fills it.
        initRecyclerView()

        loadData()

        binding.logoutBtn.setOnClickListener(this)

        // The callback starts enabled only when no token is stored. While it is enabled and there
        // is still no token, back shows a tip instead of leaving. If a token exists by then, back
        // finishes the activity. It is tied to viewLifecycleOwner, so it is removed together with
        // the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(SPUtil.getToken().isNullOrEmpty()) {
                override fun handleOnBackPressed() {
                    if (SPUtil.getToken().isNullOrEmpty()) {
                        showTips("你退出了登录的企业,请选择企业后进入")
                    } else {
                        requireActivity().finish()
                    }
                }
            }.also { backCallback = it })

        lifecycleScope.launch {
            // collectLatest drops work for an older emission when a newer one arrives, and null
            // values are skipped.
            userVM.userInfo.collectLatest {
                it?.let {
                    onInfoView(it)
                }
            }
        }

    }

    companion object {
        const val TAG = "CompanyFragment"

        @JvmStatic
        fun newInstance(): CompanyFragment {
            val fragment = CompanyFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * If the stored list is missing or empty, only an entry built from the current user is shown.
     */
    private fun loadData() {
        val str = SPUtil.getObject(TAG, "")
        val type: Type = object : TypeToken<ArrayList<CompanyInfo?>?>() {}.type
        val list: ArrayList<CompanyInfo>? = Convert.fromJson(str, type)
        if (!list.isNullOrEmpty()) {
            adapter.setNewData(list)
            // Example: stored entries for users A and B with cached user B give B's entry the
            // current token, and the list is saved again. With cached user C instead, an entry for
            // C is appended.
            val info = list.firstOrNull { it.userId == UserCache.cache.getUser()?.userId }
            info?.token = SPUtil.getToken()
            if(info==null){
                adapter.addData(setCompany())
            }else{
                val json = Convert.toJson(adapter.data)
                SPUtil.putObject(TAG,json)
            }
            return
        }
        adapter.addData(setCompany())
    }

    /**
     * Throws if no user is cached because of the !!. Fields are filled only when a Store model is
     * stored; otherwise an empty CompanyInfo is returned. storeIcon stays null when no DevOrg is
     * stored.
     */
    private fun setCompany():CompanyInfo{
        val user = UserCache.cache.getUser()!!
        val store = SPUtil.getModel(SPUtil.KEY_STORE,Store::class.java)
        val org = SPUtil.getModel(SPUtil.KEY_ORG,DevOrg::class.java)
        return CompanyInfo().also {
            if(store!=null){
                it.storeId = store.id
                it.userId = user.userId
                it.avatar = user.avatar
                it.role = user.role
                it.nickName = user.name
                it.storeName = store.name
                it.storeIcon = org?.logoImgUrl
                it.token = SPUtil.getToken()
            }
        }
    }

    override fun initRecyclerView() {
        adapter = CompanyUserAdapter(ArrayList())
        binding.rvAccount.layoutManager = LinearLayoutManager(mActivity)
        val itemDecoration = RecycleViewDivider(
            mActivity,
            LinearLayoutManager.VERTICAL,
            DensityUtil.dp2px(15F),
            mActivity.resources.getColor(R.color.main_bg)
        )
        binding.rvAccount.addItemDecoration(itemDecoration)
        binding.rvAccount.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position] as CompanyInfo
            when (view.id) {
                R.id.nextBtn -> {
                    showAlert("确定要退出此企业吗？退出后需要重新添加账号", "退出") {
                        // Removing the entry that holds the active token also clears the stored
                        // token and memberId. It then re-enables the back callback, so the user
                        // cannot back out without choosing a company.
                        if (item.token == SPUtil.getToken()) {
                            SPUtil.remove(SPUtil.KEY_TOKEN)
                            SPUtil.remove("memberId")
                            backCallback?.isEnabled = true
                        }
                        adapter.remove(position)
                        val json = Convert.toJson(adapter.data)
                        SPUtil.putObject(TAG, json)
                    }

                }
                R.id.container -> {
                    // The item's token is written as the current token before the profile request.
                    // The profile result comes back through the userInfo flow, not through a
                    // return value.
                    token = item.token
                    SPUtil.putObject(SPUtil.KEY_TOKEN,item.token)
                    userVM.getUserProfile()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as BaseActivity).setTitle("切换工作企业")
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_company
    }

    override fun onClick(v: View) {
        // Ignores repeated taps that isFastClick reports as too close together.
        if(isFastClick(v)){
            return
        }
        when (v.id) {
            R.id.logoutBtn -> {
                dialog = AddCompanyDialog(mActivity, object : AddCompanyDialog.OnConfirmListener {
                    override fun onConfirm(data: CompanyInfo) {
                        // Accounts are de-duplicated by userId. On a duplicate the dialog stays
                        // open; otherwise the entry is added, the list is saved and the dialog is
                        // dismissed.
                        if (adapter.data.any { it.userId == data.userId}) {
                            showTips("此帐号已添加")
                        } else {
                            adapter.addData(data)
                            val json = Convert.toJson(adapter.data)
                            SPUtil.putObject(TAG,json)
                            ToastUtil.showShort("添加成功")
                            dialog?.dismiss()
                        }

                    }

                }).also { it.show() }
            }
        }
    }

    /**
     * Runs only after a row tap has set token. It activates push with the phone provider type and
     * the user's uid, saves the token and memberId, and inserts the user into the local database.
     * It also stores the mobile number under lastCount.
     */
    private fun onInfoView(user: User) {
        run {
            token?.let {
                ViewModelProvider(this).get(LoginViewModel::class.java)
                        .activePush(AuthProviderType.Phone.value, user.uid)
                SPUtil.putObject(SPUtil.KEY_TOKEN,it)
                SPUtil.putObject("memberId", user.memberId)
                lifecycleScope.launch {
                    UserRepository.getInstance(CarDB.getInstance(requireActivity()).userDao())
                        .insertUser(user)
                }

                SPUtil.putObject("lastCount", user.mobile)

                val intent = Intent(context, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes the existing activity stack, so
                // MainActivity starts fresh for the switched account.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context?.startActivity(intent)

                // This activity is finished as well, leaving only the new MainActivity task.
                requireActivity().finish()
            }

        }
    }




}
