/*
 * Binds the text layout and shows the cached user's mobile number with its middle characters
 * masked. newInstance builds an instance carrying a single string argument.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentTextBinding
import com.cyterio.inspectionkit.utils.UserCache

/**
 * A simple [Fragment] subclass.
 * Use the [MemberInfoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MemberInfoFragment: LazyFragment() {

    private lateinit var binding: FragmentTextBinding
    override fun finishCreateView(savedInstanceState: Bundle?) {

        // Relies on finishCreateView running after the root view exists; a null view throws here.
        binding = FragmentTextBinding.bind(view!!)
        // Indices 3 to 6 are replaced, so 13812345678 becomes 138****5678. A missing user or
        // mobile leaves the field as the layout set it.
        UserCache.getCache().user?.mobile?.replaceRange(3,7,"****")?.let {
            binding.phone.setText(it)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_text
    }
    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(param1: String) =
            MemberInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
