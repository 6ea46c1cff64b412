package com.cyterio.inspectionkit.composeUI.zhicheai.home

/** Which action the screen top-bar leading slot carries. */
enum class AiHomeLeading { Menu, Back }
