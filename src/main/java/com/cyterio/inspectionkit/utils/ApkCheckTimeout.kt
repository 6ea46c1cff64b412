package com.cyterio.inspectionkit.utils

import java.io.IOException

/** APK 安装包检查超时。 */
class ApkCheckTimeout : IOException("安装包检查超时，请重试")
