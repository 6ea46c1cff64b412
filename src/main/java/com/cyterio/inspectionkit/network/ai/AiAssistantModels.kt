/*
 * Holds shared constants for the AI assistant models, such as the workshop session type.
 */
package com.cyterio.inspectionkit.network.ai

const val AI_SESSION_TYPE_WORKSHOP = "workshop_assistant"
