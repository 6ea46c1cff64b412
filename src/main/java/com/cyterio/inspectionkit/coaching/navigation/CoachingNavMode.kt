/*
 * Three plain navigation modes that carry no data or behaviour of their own.
 */
package com.cyterio.inspectionkit.coaching.navigation

enum class CoachingNavMode { Navigate, Push, Replace }
