/*
 * Fragment that shows the process layout and stores one string argument under param1.
 * finishCreateView does nothing.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import com.cyterio.inspectionkit.R

class ProcessInfoFragment : LazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(param1: String): ProcessInfoFragment {
            // Setting arguments before attachment lets the system restore param1 when it recreates
            // the fragment.
            return ProcessInfoFragment().apply {
                val args = Bundle()
                args.putString(ARG_PARAM1, param1)
                this.arguments = args
            }
        }

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }

    override fun finishCreateView(state: Bundle?) {
    }

    override fun getLayoutResId() = R.layout.fragment_process
}
