package com.cyterio.inspectionkit.view_model

/** The kinds of team-chat threads in the message center. */
enum class MessageThreadKind { Private, InternalOrderGroup, CustomerGroup }
