/*
 * Browses the coaching case library from the tab openCoachingTab opens; the counts and case names
 * asserted below come from the seeded data. Every test begins on the coaching home once its 查看全部案例
 * → link is shown, and close shuts the probe and then calls forgetTokenRefreshes.
 */
package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Browsing the case library from the coaching home (the app's 战教 tab), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoachingBrowseTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openTab() {
        screen = openCoachingTab()
        // Waiting here lets each test click the link without a wait of its own.
        screen.waitFor("查看全部案例 →")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun theCatalogueOpensACaseWithItsRelatedCases() {
        screen.click("查看全部案例 →")
        // The seeded catalogue holds three scenes before any filter.
        screen.waitFor("共 3 个场景")
        screen.click("客户嫌刹车片贵")
        screen.waitFor("你知道的情况")
        screen.waitFor("车型：卡罗拉")
        screen.waitFor("服务顾问")
        screen.waitFor("门店前台")
        screen.waitFor("客户怀疑质保不管用")
        // Opens a related case from the first case's page.
        screen.click("客户怀疑质保不管用")
        screen.waitFor("电话")
    }

    /** A case's 开始练习 asks the AI chat for it; the setup card answered for that case starts its practice. */
    @Test
    fun aCasesPracticeIsSetUpInTheAiChatAndStarts() {
        screen.click("查看全部案例 →")
        screen.click("保养时推荐换轮胎")
        screen.waitFor("花纹深度 1.8mm")
        screen.click("开始练习")
        screen.waitFor("好的，练习已经准备好了。")
        // The first 开始练习 was on the case page; this one is on the setup card the chat answers
        // with.
        screen.click("开始练习")
        screen.waitFor("保养做完了吧？我赶时间。")
    }

    @Test
    fun aKeywordNarrowsTheCatalogueAndNoMatchSaysSo() {
        screen.click("查看全部案例 →")
        screen.waitFor("共 3 个场景")
        screen.type("案例检索框", "轮胎")
        // With 轮胎 only one scene is left; the next keyword matches nothing and brings up the
        // no-match prompt.
        screen.waitFor("共 1 个场景")
        screen.type("案例检索框", "变速箱")
        screen.waitFor("没找到？清空筛选，或者回到上一页直接说说你遇到的情况")
    }

    @Test
    fun aCollectionListsItsCases() {
        screen.click("查看全部案例 →")
        screen.waitFor("全部合集 →")
        screen.click("全部合集 →")
        screen.waitFor("价格攻防")
        screen.click("价格攻防")
        screen.waitFor("客户怀疑质保不管用")
        screen.waitFor("客户嫌刹车片贵")
    }
}
