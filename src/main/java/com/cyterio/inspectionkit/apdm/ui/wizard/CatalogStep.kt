/*
 * Folds a fetched catalog page into wizard state. It either appends the page to the lists captured
 * earlier or replaces them, and it clears preview and review because the lists changed.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import com.cyterio.inspectionkit.apdm.data.ApdmImportViewListDto
import com.cyterio.inspectionkit.apdm.data.ApdmWizardOptionsDto

internal class CatalogStep(
    private val moreCoupons: Boolean,
    private val captured: ApdmWizardState,
    private val options: ApdmWizardOptionsDto,
    private val moreImports: Boolean,
    private val published: List<WizardImport>,
    private val page: ApdmImportViewListDto
) : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // The captured coupons come first, then the page's coupons. The merge is skipped when the
        // captured state has no options.
        val couponOptions = if (moreCoupons && captured.options != null) {
            options.copy(coupons = captured.options.couponList + options.couponList)
        } else {
            options
        }
        // When appending a page, imports repeated on the new page replace the earlier entries
        val importList = if (moreImports) {
            // For example, captured [a, b] plus published [b, c] gives [a, b, c], with b taken
            // from the new page.
            captured.imports.filter { prev -> published.none { it.id == prev.id } } + published
        } else {
            published
        }
        return it.copy(
            options = couponOptions,
            imports = importList,
            nextImportId = page.nextAfterImportId,
            preview = null,
            reviewed = false
        )
    }
}
