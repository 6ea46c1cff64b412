/*
 * Customer profile holding a name, a relationship stage and a nested voice record.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeCustomer(val name: String, val relationshipStage: String, val voice: CoachingCustomerVoice)
