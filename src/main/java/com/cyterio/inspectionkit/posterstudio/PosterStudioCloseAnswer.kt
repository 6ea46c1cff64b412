package com.cyterio.inspectionkit.posterstudio

/** The studio's answer to a close request: close now, or refused with a message for the user. */
sealed interface PosterStudioCloseAnswer {
    data object Close : PosterStudioCloseAnswer
    data class Refused(val message: String) : PosterStudioCloseAnswer
}
