package com.cyterio.inspectionkit.fragment

import android.os.Bundle

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentConfirmIssueBinding

/**
 * Fragment built on BaseFragment with its binding type; the layout comes from getLayoutResId.
 */
class ConfirmIssueFragment : BaseFragment<FragmentConfirmIssueBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_confirm_issue
    }

    override fun finishCreateView(state: Bundle?) {

    }

    companion object {
        const val ARG_PARAM1 = "param1"
        const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ConfirmIssueFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ConfirmIssueFragment().apply {
                // Values go into the arguments bundle rather than fields, so Android keeps them
                // when it recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
