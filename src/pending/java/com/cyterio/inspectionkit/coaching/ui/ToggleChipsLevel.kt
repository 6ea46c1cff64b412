/*
 * Names two levels, Section and Group, for toggle chips.
 */
package com.cyterio.inspectionkit.coaching.ui

enum class ToggleChipsLevel { Section, Group }
