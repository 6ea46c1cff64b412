package com.cyterio.inspectionkit.coaching.practice.session

/** Notices a voice take can end with. */
enum class VoiceNotice { Unheard, Microphone, Credits, Busy, TooLong, NotEnabled, Failed }
