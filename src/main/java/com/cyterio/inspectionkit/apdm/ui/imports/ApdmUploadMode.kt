/*
 * Declares the two upload modes, History and Image, as a closed enum.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

enum class ApdmUploadMode { History, Image }
