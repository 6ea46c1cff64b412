package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.adapter.QuotationSubsAdapter
import com.cyterio.inspectionkit.model.QuotationTempSubject

/**
 * Searches the template subjects of QuotationSubjectsFragment by name or pinyin initials; a tap
 * adds the subject to (or takes it out of) the shared selection, as the category tabs do.
 */
class QuotationSearchFragment() : DialogFragment() {

    // The subjects go into the arguments, so the dialog the framework rebuilds with the no-arg
    // constructor after a configuration change or process restore still has them.
    constructor(items: ArrayList<QuotationTempSubject>) : this() {
        arguments = Bundle().apply { putParcelableArrayList(ITEMS, items) }
    }

    private val items: List<QuotationTempSubject>
        get() = arguments?.getParcelableArrayList<QuotationTempSubject>(ITEMS).orEmpty()

    companion object {
        const val ITEMS = "items"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val shown = ArrayList<QuotationTempSubject>()
        val adapter = QuotationSubsAdapter(shown, true)
        adapter.setOnItemChildClickListener { _, _, position ->
            shown.getOrNull(position)?.let { QuotationCategoryFragment.toggleSubject(it) }
        }
        QuotationCategoryFragment.selection().observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        val input = EditText(context).apply { hint = "搜索项目" }
        input.doAfterTextChanged { text ->
            val query = text?.toString()?.trim().orEmpty()
            shown.clear()
            if (query.isNotEmpty()) {
                shown.addAll(items.filter {
                    it.name.orEmpty().contains(query, true) || it.pyInitial.orEmpty().contains(query, true)
                })
            }
            adapter.notifyDataSetChanged()
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            })
        }
    }
}
