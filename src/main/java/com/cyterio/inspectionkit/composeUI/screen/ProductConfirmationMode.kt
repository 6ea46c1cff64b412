/*
 * A mode enum with exactly two cases: AUTO_CONFIRM and EDIT.
 */
package com.cyterio.inspectionkit.composeUI.screen

enum class ProductConfirmationMode {
    AUTO_CONFIRM,

    EDIT
}
