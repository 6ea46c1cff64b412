/*
 * Shows a list of SiteBean items as a four-column grid in a bottom dialog and passes item child
 * clicks to the caller's listener. Before each click is forwarded, the tapped view's id is set to
 * dialog_adapter_click. Taps outside the dialog do not close it; only the close button dismisses
 * it.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SitePreAdapter
import com.cyterio.inspectionkit.databinding.DialogHideSiteBinding
import com.cyterio.inspectionkit.model.SiteBean

class HideSiteDialog(context: Context, val data: List<SiteBean>, val listener: BaseQuickAdapter.OnItemChildClickListener) : BaseDialog(context,R.style.SizeDialog) {
    private lateinit var adapter: SitePreAdapter
    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        adapter = SitePreAdapter(R.layout.item_sites_new_vision, data)
        val binding = DialogHideSiteBinding.bind(view)
        binding.rvSite.layoutManager = GridLayoutManager(context, 4)
        binding.rvSite.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            view.id = R.id.dialog_adapter_click
            listener.onItemChildClick(adapter, view, position)
        }
        setCanceledOnTouchOutside(false)
        binding.closeBtn.setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
       return  R.layout.dialog_hide_site
    }
}
