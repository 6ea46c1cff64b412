/*
 * File-private empty lambda whose type is inferred as () -> Unit.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

private val PreviewNoop = {}
