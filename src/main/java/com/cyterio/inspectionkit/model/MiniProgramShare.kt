package com.cyterio.inspectionkit.model

/**
 * The mini-program card a report is shared as; the app sets its title and description before
 * sharing.
 */
class MiniProgramShare {
    var title: String? = null
    var description: String? = null
    /** The mini-program's original id (gh_...), the page path in it, and the web page shown where mini-programs can't open. */
    var userName: String? = null
    var path: String? = null
    var webpageUrl: String? = null
}
