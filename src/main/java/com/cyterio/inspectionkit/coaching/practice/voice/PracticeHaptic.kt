package com.cyterio.inspectionkit.coaching.practice.voice

/** A haptic feedback pattern. */
enum class PracticeHaptic { Selection, NotificationError, NotificationSuccess }
