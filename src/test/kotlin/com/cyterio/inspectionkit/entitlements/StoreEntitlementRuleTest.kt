/*
 * Checks how entitlement rows become feature gates: an unknown list locks nothing, a present row
 * enables its feature, a missing row turns it off, and a trial row is enabled but marked with its
 * end. A second test checks that rows loaded through EntitlementsRefresher are read back by a new
 * PersistentStoreEntitlementsRepository.
 */
package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.Results
import com.cyterio.inspectionkit.model.StoreEntitlement
import com.cyterio.inspectionkit.model.StoreFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreEntitlementRuleTest {

    /**
     * Null rows are dropped, so callers can pass optional rows without filtering them first.
     */
    private fun profile(vararg rows: StoreEntitlement?) =
        Results(app = null, org = null, store = null, user = null, entitlements = rows.filterNotNull())

    @Test
    fun unknownAllowsMissingRowRefusesTrialRowAllowsWithEnd() {
        // null means the entitlements are not known yet, which the assertion below expects to lock
        // nothing.
        StoreEntitlements.repository.update(null)
        assertTrue("unknown entitlements lock nothing", EulerFeatureGates.quotationEnabled())

        EntitlementsRefresher.onProfile(
            profile(StoreEntitlement("quotation"), StoreEntitlement("voice-input", trialEndsAt = "2030-01-01T00:00:00Z"))
        )
        assertTrue(EulerFeatureGates.quotationEnabled())
        assertFalse("no row for the feature", EulerFeatureGates.preInspectionEnabled())
        // The trial row reports enabled and trial together, with its end kept as the exact string.
        val trial = StoreEntitlements.repository.entitlements.value.storeFeatureAccessOf(StoreFeature.VoiceInput)
        assertTrue(trial.enabled && trial.isTrial)
        assertEquals("2030-01-01T00:00:00Z", trial.trialEndsAt)
    }

    @Test
    fun loadedRowsOutliveARestart() {
        // install comes first so the rows from onProfile are kept; a new repository then reads
        // them back as a restart would.
        EntitlementsRefresher.install()
        EntitlementsRefresher.onProfile(profile(StoreEntitlement("bi")))

        val afterRestart = PersistentStoreEntitlementsRepository().entitlements.value
        assertTrue(EulerFeatureGates.biToolOpensBi(afterRestart))
        assertFalse(EulerFeatureGates.quotationEnabled(afterRestart))
    }
}
