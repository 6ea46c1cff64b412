/*
 * Names the two tabs the message center screen switches between.
 */
package com.cyterio.inspectionkit.view_model

enum class MessageCenterTab { Notice, Chat }
