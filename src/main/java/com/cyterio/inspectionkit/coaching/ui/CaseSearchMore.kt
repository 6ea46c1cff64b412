package com.cyterio.inspectionkit.coaching.ui

/**
 * The append-more row's sub-state, kept separate from the initial-load [CaseSearchState.Loading]
 * / [CaseSearchState.Failed], so that a failed further page leaves `Ready.cases` untouched.
 */
enum class CaseSearchMore {
    /** Nothing in flight and nothing failed. */
    Idle,

    /** A further page is being loaded. */
    Loading,

    /** Loading a further page failed. */
    Failed,
}
