/*
 * Declares a closed set of five upload appearance options as enum constants.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

enum class ApdmUploadAppearance { Button, Icon, Chip, Row, Primary }
