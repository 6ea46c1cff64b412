package com.cyterio.inspectionkit.composeUI.screen

// ╔══════════════════════════════════════════════════════════╗
// ║  ContactPickerScreen                                     ║
// ║  单选 / 多选 共用                                         ║
// ╚══════════════════════════════════════════════════════════╝

enum class ContactPickerMode { Single, Multiple }
