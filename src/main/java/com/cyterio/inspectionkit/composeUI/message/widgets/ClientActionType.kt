/*
 * Lists the four kinds of action a ClientAction can carry.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

enum class ClientActionType {    Navigate,
    Copy,
    Call,
    Share, }
