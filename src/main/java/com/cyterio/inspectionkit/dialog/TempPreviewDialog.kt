/*
 * Previews a template in a bottom dialog as a list of groups, each with its sites. Only the first
 * category of the template's configuration is read. Every group becomes an ExpandTemplate, and its
 * site ids are resolved against the cached site map into UISite rows. The finished list goes to a
 * TempAdapter created with true.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.TempAdapter
import com.cyterio.inspectionkit.databinding.DialogPreviewTempBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.utils.UserCache

class TempPreviewDialog(val mContext: Context, val temp: Template) :
    BaseDialog(mContext, R.style.SizeDialog) {
    private lateinit var binding: DialogPreviewTempBinding
    override fun getLayoutId(): Int {
        return R.layout.dialog_preview_temp
    }

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()

        binding = DialogPreviewTempBinding.bind(view)

        binding.toolbar.backBtn.delayClick {
            dismiss()
        }
        binding.toolbar.barTitle.text = temp.name

        binding.rvSites.layoutManager = LinearLayoutManager(mContext)
        val adapter = TempAdapter(mContext, true)
        binding.rvSites.adapter = adapter

        val list = ArrayList<ExpandTemplate>()
        // If conf, categories or the first category's groups is null, nothing is added and the
        // adapter receives an empty list.
        temp.conf?.categories?.firstOrNull()?.groups?.forEach {
            val lst = ArrayList<UISite>()
            // Ids missing from the cache are skipped, so a group can end up with fewer rows than
            // it has ids, or none.
            it.siteIds?.forEach { id ->
                UserCache.cache.sites[id]?.let { site ->
                    site.requireCheck = it.requiredSiteIds?.contains(site.id) ?: false
                    lst.add(UISite.from(site))
                }
            }
            list.add(
                ExpandTemplate(it.name ?: "", lst)
            )
        }
        adapter.setNewData(list)
    }
}
