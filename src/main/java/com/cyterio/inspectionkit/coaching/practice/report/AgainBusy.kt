/*
 * Declares two constants, Again and LevelUp, with no fields or methods.
 */
package com.cyterio.inspectionkit.coaching.practice.report

enum class AgainBusy { Again, LevelUp }
