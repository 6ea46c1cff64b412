/*
 * Kinds of media that a timeline item can carry.
 */
package com.cyterio.inspectionkit.timeline

enum class TaskTimelineMediaType { Image, Video }
