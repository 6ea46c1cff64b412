/*
 * Bundles a File with a separate name string and MIME type string.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

import java.io.File

class PickedFile(val file: File, val name: String, val mimeType: String)
