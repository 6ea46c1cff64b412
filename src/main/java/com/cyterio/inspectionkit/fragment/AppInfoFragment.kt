package com.cyterio.inspectionkit.fragment

import android.os.Bundle

import com.cyterio.inspectionkit.R

import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [AppInfoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AppInfoFragment : LazyFragment() {


    /**
     * Nothing needs setting up after the view is created.
     */
    override fun finishCreateView(state: Bundle?) {

    }

    override fun getLayoutResId() = R.layout.fragment_app_info

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment AppInfoFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            AppInfoFragment().apply {
                // param1 is stored in arguments under ARG_PARAM1, which the framework restores
                // when the fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
