/*
 * File-private empty callback with its () -> Unit type written out.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

private val PreviewNoop2: () -> Unit = {}
