package com.cyterio.inspectionkit.fragment

import android.view.View
import com.cyterio.inspectionkit.databinding.ViewIndepenceDeliverycheckBinding

internal class IndependenceDeliveryStateObserver(
    private val bin: ViewIndepenceDeliverycheckBinding,
    private val fragment: TechCarDetailFragment
) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        // Tips show for every state except 2, null included; button state is set afterwards when non-null.
        if (it != 2) {
            bin.samplingTips.visibility = View.VISIBLE
        } else {
            bin.samplingTips.visibility = View.GONE
        }
        if (it != null) {
            fragment.setButtonState(it, bin.deliveryState)
        }
    }
}
