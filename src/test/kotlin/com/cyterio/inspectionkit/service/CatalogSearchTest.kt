/*
 * Checks that CatalogPinyinInitials turns Han characters into their upper-case pinyin initials,
 * keeps A and 4 and drops the space. It also checks that ServiceCatalogSearch finds an item by its
 * initials.
 */
package com.cyterio.inspectionkit.service

import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogPinyinInitials
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchDocument
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.ServiceCatalogSearch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Service items are found by their pinyin initials as well as by name. */
@RunWith(RobolectricTestRunner::class)
class CatalogSearchTest {

    @Test
    fun initialsOfHanziKeepAsciiAndDropTheRest() {
        assertEquals("JYGH", CatalogPinyinInitials.of("机油更换"))
        assertEquals("A4SCP", CatalogPinyinInitials.of("A4 刹车片"))
    }

    @Test
    fun queryByInitialsFindsTheItem() {
        val names = listOf("更换空调滤芯", "机油更换", "四轮定位")
        val documents = names.map { CatalogSearchDocument(name = it, pyInitials = CatalogPinyinInitials.of(it)) }
        // The lower-case query matches the stored JYGH; each hit carries an index into documents,
        // and names shares that order.
        val hits = ServiceCatalogSearch.search(documents, "jygh", construction = true)
        assertEquals("机油更换", names[hits.first().index])
    }
}
