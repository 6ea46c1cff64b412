/*
 * Builds a plain RecyclerView for one category tab and keeps it in step with a selection list held
 * on LiveDataBus under kSelected. Row taps call toggleSubject, which publishes a new list. Every
 * observer of that LiveData, including QuotationSearchFragment, then redraws all its rows. The
 * companion functions are shared, so both screens edit one selection.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.adapter.QuotationSubsAdapter
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.model.QuotationTempCategory
import com.cyterio.inspectionkit.model.QuotationTempSubject
import com.cyterio.inspectionkit.rxbus.LiveDataBus

/**
 * One tab of QuotationSubjectsFragment: the subjects of one template category (every group, in
 * order). Tapping a subject adds it to, or takes it out of, the shared selection (kSelected).
 */
class QuotationCategoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val category = arguments?.getParcelable<QuotationTempCategory>(QuotationSubjectsFragment.kParam)
        val subjects = ArrayList<QuotationTempSubject>()
        // Groups are flattened in order. A missing category, groups list or subjects list adds
        // nothing, so the tab can end up empty.
        category?.groups?.forEach { group -> group.subjects?.let { subjects.addAll(it) } }
        val adapter = QuotationSubsAdapter(subjects)
        // getOrNull ignores a position outside the list.
        adapter.setOnItemChildClickListener { _, _, position ->
            subjects.getOrNull(position)?.let { toggleSubject(it) }
        }
        // Tied to the view lifecycle, so the observer goes away with the view. Any change, from
        // this tab or another screen, redraws every row.
        selection().observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
        }
    }

    companion object {
        fun newInstance(args: Bundle) = QuotationCategoryFragment().apply { arguments = args }

        @Suppress("UNCHECKED_CAST")
        internal fun selection() =
            LiveDataBus.get.with<ArrayList<QuotationSubject>>(QuotationSubjectsFragment.kSelected)

        /** A selected subject (matched by name) is removed; any other is added from the template. */
        internal fun toggleSubject(subject: QuotationTempSubject) {
            val liveData: MutableLiveData<ArrayList<QuotationSubject>> = selection()
            // Copies the current list, or starts empty, and then sets the copy. Observers receive
            // a new instance rather than a list changed in place. setValue must run on the main
            // thread.
            val list = ArrayList(liveData.value ?: ArrayList())
            // Only the first subject with a matching name is removed.
            val selected = list.firstOrNull { it.name == subject.name }
            if (selected != null) list.remove(selected) else list.add(QuotationSubject.getByTempSubject(subject))
            liveData.value = list
        }
    }
}
