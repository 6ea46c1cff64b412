/*
 * A step is marked Done, Active or Waiting.
 */
package com.cyterio.inspectionkit.coaching.practice.report

private enum class StepMark { Done, Active, Waiting }
