package com.cyterio.inspectionkit.composeUI.zhicheai.home

/** The four AI-home workshop tools; each row in the tools grid corresponds to exactly one kind. */
enum class AiWorkshopToolKind {
  /**
   * The KDoc counts four tools; update it if an entry is added or removed.
   */
  Order,

  Ongoing,

  Finished,

  Plans,
}
