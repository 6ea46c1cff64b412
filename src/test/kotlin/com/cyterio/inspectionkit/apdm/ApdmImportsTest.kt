package com.cyterio.inspectionkit.apdm

import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportsScreen
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A customer import that asks where its service dates are, answered and started, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApdmImportsTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openImport() {
        StandIn.reset()
        signInSeededManager()
        screen = ComposeProbe.show { ApdmImportsScreen(importId = "pdi_1", onBack = {}) }
        screen.waitFor("服务日期在哪一列？")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun answeredImportIsStartedAndPublished() {
        screen.click("结算时间 (2024-03-01、2024-03-05)")
        screen.click("确认")
        screen.waitFor("已整理好，确认无误后开始导入。")
        screen.click("开始导入")
        screen.waitFor("已导入，这些客户已经在营销名单里了。")
        // The list below reads the import again, now published.
        screen.waitFor("已导入")
        assertTrue(screen.has("2024服务记录.xlsx"))
    }
}
