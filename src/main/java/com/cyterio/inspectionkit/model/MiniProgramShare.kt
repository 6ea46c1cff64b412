package com.cyterio.inspectionkit.model

/**
 * The mini-program card a report is shared as; the app sets its title and description before
 * sharing.
 */
class MiniProgramShare {
    var title: String? = null
    var description: String? = null
}
