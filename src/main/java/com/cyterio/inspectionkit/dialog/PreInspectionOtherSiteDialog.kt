/*
 * Presents a bottom sheet that lists sites in a four-column grid and reports the id of a tapped
 * site through the onClick callback. initView binds the layout, wires the back button to close the
 * sheet and hands the site list to the adapter.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SitePreAdapter
import com.cyterio.inspectionkit.databinding.DialogFacadeOtherSitesBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.SiteBean

class PreInspectionOtherSiteDialog(
    val mContext: Context,
    val data: List<SiteBean>,
    val onClick: (Int) -> Unit
) :
    BaseDialog(mContext, R.style.SizeDialog) {
    private lateinit var binding: DialogFacadeOtherSitesBinding

    override fun getLayoutId(): Int = R.layout.dialog_facade_other_sites

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogFacadeOtherSitesBinding.bind(getView())
        binding.rvSites.setPadding(0, 0, 0, 50)
        // The back button closes the sheet without invoking onClick, so the caller gets no id.
        binding.toolbar.backBtn.delayClick {
            dismiss()
        }
        binding.toolbar.barTitle.text = "其他部位"
        // Four columns per row: a list of 9 sites fills two full rows and puts one site on a third
        // row.
        binding.rvSites.layoutManager = GridLayoutManager(mContext, 4)
        val adapter = SitePreAdapter(R.layout.item_sites_new_vision, data)
        binding.rvSites.adapter = adapter
        adapter.setNewData(data)
        // Report the id of the tapped site to the caller
        adapter.setOnItemChildClickListener { _, _, i ->
            val bean = adapter.data[i]
            onClick.invoke(bean.id)
        }
    }
}
