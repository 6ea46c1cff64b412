/*
 * Shows the saved store's details and the organization logo on a lazily created screen.
 * finishCreateView binds the layout to the inflated view. It then reads the Store and DevOrg
 * models saved under SPUtil keys, fills the text fields and loads the logo through GlideUtil.
 * onResume sets the host activity's title each time the fragment is shown again.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.databinding.FragmentStoreBinding
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil

class StoreFragment : LazyFragment() {

    private lateinit var binding: FragmentStoreBinding

    companion object {
        @JvmStatic
        fun newInstance(): StoreFragment {
            val fragment = StoreFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentStoreBinding.bind(it)
        }
        // When no Store model is saved, none of the text fields are filled and they keep the
        // layout's text.
        SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)?.let {
            binding.orgName.text = it.organizationName
            binding.storeName.text = it.name
            // Only the text before the first hyphen is kept, so an edition "A-B" shows as "A".
            val versionName = it.editionName?.split("-")?.get(0)
            val accountName =
                if (it.userAccountLimit == 0) "无限账号" else "-${it.userAccountLimit}账号"
            // The trial flag is checked before the free flag, and a store with neither flag counts
            // as paid.
            val typeName = when {
                it.isTrialEdition -> {
                    "试用门店"
                }
                it.isFree -> {
                    "赠送门店"
                }
                else -> {
                    "付费门店"
                }
            }
            binding.version.text = "$versionName($typeName)"
            binding.address.text = it.address
            binding.memberCount.text = accountName
            binding.createTime.text = it.createdAt
            binding.endTime.text = it.serviceRenewTime
            binding.chargePerson.text = it.contactName ?: "暂无"
            binding.chargePersonNum.text = it.contactPhone ?: "暂无"
        }

        SPUtil.getModel(SPUtil.KEY_ORG, DevOrg::class.java)?.let {
            GlideUtil.getInstance().glideLoad(mActivity, it.logoImgUrl, binding.mainPic)
        }
    }

    override fun onResume() {
        super.onResume()
        (mActivity as BaseActivity).setTitle("门店信息")
    }

    override fun getLayoutResId(): Int = R.layout.fragment_store
}
