package com.cyterio.inspectionkit.model

/**
 * The service agent the store belongs to (login and profile "agent"), kept under
 * SPUtil.KEY_AGENT: its branding (name, short name, logo, launch image) and service phone.
 */
class AgentConfig {
    var id: Int = 0
    var name: String? = null
    var shortName: String? = null
    var logoUrl: String? = null
    var launchImageUrl: String? = null
    var servicePhone: String? = null
}
