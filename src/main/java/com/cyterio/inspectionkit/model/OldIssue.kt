package com.cyterio.inspectionkit.model

/**
 * An issue still open on the vehicle from an earlier service (/api/vehicle-info/issues); the app
 * only keeps the list for the current task.
 */
class OldIssue
