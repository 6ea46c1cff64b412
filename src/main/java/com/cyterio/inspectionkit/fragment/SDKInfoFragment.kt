package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import com.cyterio.inspectionkit.R

/**
 * All content comes from R.layout.fragment_sdk_info; nothing is bound in code.
 */
class SDKInfoFragment : LazyFragment() {
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment SDKInfoFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            SDKInfoFragment().apply {
                // Only ARG_PARAM1 is put into the arguments.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sdk_info
    }

    override fun finishCreateView(state: Bundle?) {

    }
}
