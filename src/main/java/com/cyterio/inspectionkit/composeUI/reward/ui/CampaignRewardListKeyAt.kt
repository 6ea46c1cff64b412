/*
 * Turns an (index, item) key function into an index-only lookup that fetches the item from the
 * captured list.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup

private data class CampaignRewardListKeyAt(
    private val key: (Int, CampaignRewardOrderGroup) -> Any,
    private val items: List<CampaignRewardOrderGroup>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
