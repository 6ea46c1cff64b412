/*
 * Two customer gender values, held as plain string constants.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

object CoachingCustomerGender {
    const val Male = "male"
    const val Female = "female"
}
