/*
 * Predicate that keeps a User only when its isTechnician flag is true.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.model.User

internal val MemberPickerTechnicianFilter: (User) -> Boolean = { member -> member.isTechnician }
