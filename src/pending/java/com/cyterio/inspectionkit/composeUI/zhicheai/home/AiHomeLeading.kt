package com.cyterio.inspectionkit.composeUI.zhicheai.home

/** Which action the screen top-bar leading slot carries. */
internal enum class AiHomeLeading { Menu, Back }
