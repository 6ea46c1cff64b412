package com.cyterio.inspectionkit.composeUI.zhicheai.home

/** Which page opened the upgrade dialog. */
enum class AiUpgradeFrom {
  /**
   * Public, unlike most home types here, so it can be named outside this module.
   */
  Workshop,
  Ai,
}
