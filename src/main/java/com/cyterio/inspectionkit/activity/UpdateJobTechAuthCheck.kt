/*
 * Stateless check that reports whether the current user passes AuthCheckUtil's update_job_tech
 * check.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.types.AuthCheckUtil

internal object UpdateJobTechAuthCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return AuthCheckUtil.checkAuth("update_job_tech")
    }
}
